/*
 * When request code 41036 returns, the web view's timeout is cancelled, it is marked hidden, its
 * onClosed runs via runOnView, and this listener unregisters.
 */
package com.sellerex.titan;

import android.content.Intent;

public final class WebViewResultListener implements GameApp.OnActivityResultListener {
	public final ScExternalWebView webView;

	public WebViewResultListener(ScExternalWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 41036) {
			this.webView.cancelTimeout();
			this.webView.visible = false;
			GameApp.getInstance().runOnView(this.webView::onClosed);
			GameApp game = GameApp.getInstance();
			game.removeActivityResultListener(this);
		}

	}
}
