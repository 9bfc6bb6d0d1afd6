package app.guard;

/**
 * Stand-in for the protection layer's hidden-string table (its native side is not here). It
 * decodes nothing: each id gives an opaque token, "sl" followed by the id as 16 digits, never plain
 * text. (The fixed width lets code that only needs some bytes, such as an IV, take them.)
 */
public final class StringLookup {
    private StringLookup() {
    }

    public static void init() {
        NativeLoader.ensureLoaded();
    }

    public static String get(int id) {
        return String.format("sl%016d", id);
    }
}
