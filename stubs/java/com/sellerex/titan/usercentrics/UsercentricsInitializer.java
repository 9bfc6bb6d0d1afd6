package com.sellerex.titan.usercentrics;

import android.content.Context;

import com.usercentrics.sdk.UsercentricsOptions;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Stand-in for the game's consent module start (it wraps the consent SDK, which is not served):
 * it keeps the application context and the options it was started with, and starts nothing else.
 */
public final class UsercentricsInitializer {
    public static Context context;
    public static UsercentricsOptions options;

    private UsercentricsInitializer() {
    }

    public static void initialize(Context context, UsercentricsOptions options) {
        UsercentricsInitializer.context = context.getApplicationContext();
        UsercentricsInitializer.options = options;
        SentryLogcatAdapter.w("Usercentrics", "Consent SDK not present; consent start recorded only");
    }
}
