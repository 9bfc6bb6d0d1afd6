package unnamed;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import com.sellerex.titan.ScExternalWebView;

/**
 * Connection to the browser's Custom Tabs service; holds its client on the external web view.
 */
public final class WebViewServiceConnection extends CustomTabsServiceConnection {
	public final ScExternalWebView webView;

	public WebViewServiceConnection(ScExternalWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
		webView.client = client;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		webView.client = null;
	}
}
