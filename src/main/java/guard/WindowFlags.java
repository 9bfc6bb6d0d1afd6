package guard;

import android.view.Window;

/** The protection layer's window-flag helper: sets the flags in mask on the window. */
public final class WindowFlags {
    private WindowFlags() {
    }

    public static void set(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
