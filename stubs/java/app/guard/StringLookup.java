package app.guard;

/**
 * Stand-in for the protection layer's hidden-string table (its native side is not here). It
 * decodes nothing: each id gives an opaque token, "sl" followed by the id, never plain text.
 */
public final class StringLookup {
    private StringLookup() {
    }

    public static void init() {
        NativeLoader.ensureLoaded();
    }

    public static String get(int id) {
        return "sl" + id;
    }
}
