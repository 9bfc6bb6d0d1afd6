package androidx.webkit;

import android.webkit.WebView;

import java.util.Set;

/**
 * Stand-in for androidx.webkit's WebViewCompat (the library is not served here): only the call the
 * app makes. Like the library, it refuses when the WebView provider lacks the feature.
 */
public final class WebViewCompat {
    private WebViewCompat() {
    }

    public static void addDocumentStartJavaScript(WebView webView, String script, Set<String> allowedOriginRules) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
    }
}
