package org.fmod;

import android.content.Context;

/**
 * Stand-in for the FMOD sound engine's Java part (fmod.jar of the FMOD SDK, not served): init
 * hands the engine the application context, close takes it back.
 */
public final class FMOD {
    private static Context context;

    private FMOD() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void close() {
        context = null;
    }
}
