/*
 * Runs one of two deferred jobs on a PanelHost, chosen by mode. Mode 0 flushes pending menu
 * invalidations. Any other mode shows the mode popup and brings its view in, fading it when that
 * is allowed.
 */
package unnamed;

import android.view.View;

public final class PopupRunnable implements Runnable {

	public final int mode;

	public final PanelHost host;

	public PopupRunnable(PanelHost panelHost, int runMode) {
		mode = runMode;
		host = panelHost;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		PanelHost host = this.host;
		switch (mode) {
			case 0:
				// Bit 1 triggers invalidateMenu(0) and bit 0x1000 triggers invalidateMenu(108).
				// Any other set bits are dropped when pendingMenuFeatures is cleared below.
				if ((host.pendingMenuFeatures & 1) != 0) {
					host.invalidateMenu(0);
				}
				if ((host.pendingMenuFeatures & 0x1000) != 0) {
					host.invalidateMenu(108);
				}
				host.menuInvalidationPosted = false;
				host.pendingMenuFeatures = 0;
				return;
			default:
				host.modePopup.showAtLocation(host.modeView, 55, 0, 0);
				ViewFadeAnimation running = host.fadeAnimation;
				// A fade that is still running is cancelled before a new fade starts or the alpha
				// is forced.
				if (running != null) {
					running.cancel();
				}
				// Fade the mode view in only once the decor view has been laid out
				if (host.animateModeView) {
					View decorView = host.decorView;
					if (decorView != null && decorView.isLaidOut()) {
						host.modeView.setAlpha(0.0f);
						ViewFadeAnimation fadeIn = ViewAnimations.animate(host.modeView);
						fadeIn.alpha(1.0f);
						host.fadeAnimation = fadeIn;
						fadeIn.setListener(new FadeListener(this, 0));
						return;
					}
				}
				// Without a fade, alpha is set straight to 1.
				host.modeView.setAlpha(1.0f);
				host.modeView.setVisibility(0);
				return;
		}
	}

}
