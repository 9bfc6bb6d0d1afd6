package androidx.webkit;

/**
 * Stand-in for androidx.webkit's WebViewFeature (the library is not served here): the features a
 * WebView provider offers beyond the platform API. Without such a provider none is supported.
 */
public final class WebViewFeature {
    public static final String DOCUMENT_START_SCRIPT = "DOCUMENT_START_SCRIPT";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
