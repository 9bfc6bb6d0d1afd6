package com.sellerex.titan;

import android.app.Activity;

/** Releases the Google services that an activity held when it is destroyed. */
public final class GoogleUtils {
    private GoogleUtils() {
    }

    public static void onDestroy(Activity activity) {
        if (activity instanceof GameApp) {
            GameApp game = (GameApp) activity;
            if (game.googleServiceClient != null) {
                game.googleServiceClient.onStop();
                game.googleServiceClient = null;
            }
        }
    }
}
