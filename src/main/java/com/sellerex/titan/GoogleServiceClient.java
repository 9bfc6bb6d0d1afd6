package com.sellerex.titan;

import android.app.Activity;
import android.content.Intent;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Google Play sign-in for the game activity: it runs while the activity is started and takes the
 * sign-in screen's result.
 */
public class GoogleServiceClient {
    public static final int SIGN_IN_REQUEST_CODE = 1100043;
    public static boolean signInFailed;
    public final GameApp activity;
    public boolean started;

    public GoogleServiceClient(GameApp activity) {
        this.activity = activity;
    }

    public void onStart() {
        started = true;
    }

    public void onStop() {
        started = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGN_IN_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            onSignInFailed();
        }
    }

    public static void onSignInFailed() {
        signInFailed = true;
        SentryLogcatAdapter.w("GoogleServiceClient", "Google sign-in failed");
    }
}
