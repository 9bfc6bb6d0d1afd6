package unnamed;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.sellerex.titan.ScExternalWebView;

/**
 * Connection to the browser's Custom Tabs service; holds its client on the external web view and
 * opens a session with the view's callback, which the tab that loadURL opens carries.
 */
public final class WebViewServiceConnection extends CustomTabsServiceConnection {
	public final ScExternalWebView webView;

	public WebViewServiceConnection(ScExternalWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
		webView.client = client;
		CustomTabsSession session = client.newSession(webView.callback);
		if (session != null) {
			webView.listener = new CustomTabsIntent.Builder(session).setShowTitle(true).build();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		webView.client = null;
	}
}
