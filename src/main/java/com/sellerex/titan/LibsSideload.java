package com.sellerex.titan;

import android.content.Context;

import java.io.File;

/**
 * Loads the game library from the app's own files when a copy was placed there (a side-loaded
 * build); otherwise the caller loads the bundled one.
 */
public final class LibsSideload {
    private LibsSideload() {
    }

    public static boolean loadLibG(Context context) {
        File library = new File(context.getFilesDir(), System.mapLibraryName("g"));
        if (!library.isFile()) {
            return false;
        }
        try {
            System.load(library.getAbsolutePath());
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
