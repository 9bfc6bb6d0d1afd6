package com.sellerex.titan;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.PlayGames;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Google Play sign-in for the game activity: it checks the player's sign-in while the activity is
 * started and takes the sign-in screen's result.
 */
public class GoogleServiceClient {
    public static final int SIGN_IN_REQUEST_CODE = 1100043;
    public static boolean signInFailed;
    public final GameApp activity;
    public boolean started;

    public GoogleServiceClient(GameApp activity) {
        this.activity = activity;
    }

    /** A signed-in player lets the store backend go on; a failed check reports the failure. */
    public void onStart() {
        started = true;
        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                PurchaseManager purchaseManager = activity.getPurchaseManager();
                if (purchaseManager != null) {
                    purchaseManager.doSignInAfterGoogleLogin();
                }
            } else {
                onSignInFailed();
            }
        });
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
