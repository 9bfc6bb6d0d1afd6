package app.guard;

/**
 * Stand-in for the protection layer's native library loader (its native library is not in the
 * tree). It loads nothing: the classes of app.guard bind their natives through the host, which
 * answers them with defaults.
 */
public final class NativeLoader {
    private static boolean loaded;

    private NativeLoader() {
    }

    public static void init() {
        ensureLoaded();
    }

    public static synchronized void ensureLoaded() {
        loaded = true;
    }

    public static void attachContext(android.content.Context context) {
        ensureLoaded();
    }
}
