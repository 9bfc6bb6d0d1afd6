package unnamed;

import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;

import com.sellerex.titan.ScExternalWebView;

/**
 * Custom Tabs navigation events of the external web view: the URL being opened finished or failed.
 */
public final class WebViewCallback extends CustomTabsCallback {
	public final ScExternalWebView webView;
	public String url;
	public boolean completed;

	public WebViewCallback(ScExternalWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onNavigationEvent(int navigationEvent, Bundle extras) {
		if (completed) {
			return;
		}
		if (navigationEvent == NAVIGATION_FINISHED) {
			completed = true;
			webView.cancelTimeout();
			webView.onPageFinished(url);
		} else if (navigationEvent == NAVIGATION_FAILED) {
			completed = true;
			webView.cancelTimeout();
			webView.onPageFailed(url);
		}
	}
}
