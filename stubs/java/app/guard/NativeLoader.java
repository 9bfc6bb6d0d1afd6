package app.guard;

/**
 * Stand-in for the protection layer's native library loader (its native library is not in the
 * tree). It loads nothing: the classes of app.guard bind their natives through the host, which
 * answers them with defaults.
 */
public final class NativeLoader {
    private NativeLoader() {
    }

    public static void init() {
        ensureLoaded();
    }

    public static void ensureLoaded() {
    }

    public static void attachContext(android.content.Context context) {
        ensureLoaded();
    }
}
