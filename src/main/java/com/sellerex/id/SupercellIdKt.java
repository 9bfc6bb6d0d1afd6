package com.sellerex.id;

public final class SupercellIdKt {
    static final String nullIfEmpty(final String s) {
        String s2;
        if (s != null && s.length() != 0) {
            s2 = s;
        }
        else {
            s2 = null;
        }
        return s2;
    }

    // No-op apart from the argument check.
    public static final void fatalError(final String message) {
        x9.b_2.i(message, "message");
    }
}
