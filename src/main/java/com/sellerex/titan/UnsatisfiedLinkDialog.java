/*
 * Shows a reinstall prompt whose message is a string resource with a placeholder replaced by
 * game.gameTitle. It builds and shows a dialog, so run() has to execute on the UI thread.
 */
package com.sellerex.titan;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.guard.StringLookup;


public final class UnsatisfiedLinkDialog implements Runnable {
	public final GameApp game;

	public UnsatisfiedLinkDialog(GameApp game) {
		this.game = game;
	}

	@Override
	public final void run() {
		// The positive button opens the game's store page to reinstall it; either button ends the game.
		DialogInterface.OnClickListener listener = (dialog, which) -> {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				ApplicationUtilBase.openMarketURL();
			}
			this.game.finish();
		};
		GameApp game = this.game;
		String message = game.getResources().getString(R.string.UnsatisfiedLinkErrorReinstallPromptGooglePlayStore).replace(StringLookup.get(918215870), game.gameTitle);
		AlertDialog.Builder builder = new AlertDialog.Builder(game);
		builder.setMessage(message);
		builder.setPositiveButton(StringLookup.get(1207022838), listener);
		builder.setNegativeButton(StringLookup.get(949997779), listener);
		// Not cancelable, so back or an outside tap cannot close it; the game is left only through
		// the listener above.
		builder.setCancelable(false);
		builder.create().show();
	}
}
