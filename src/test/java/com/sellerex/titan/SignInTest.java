package com.sellerex.titan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Google Play sign-in as GameApp hosts it. GameApp is attached, not created (its start stops at
 * the secure store before it makes the client), so the test hands it the client as onCreate
 * would. The games service's stand-in has no signed-in player.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private GameApp game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameApp.class).get();
        game.googleServiceClient = new GoogleServiceClient(game);
        GoogleServiceClient.signInFailed = false;
    }

    @Test
    public void startWithoutASignedInPlayerReportsTheFailure() {
        game.googleServiceClient.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GoogleServiceClient.signInFailed);
    }

    @Test
    public void onlyACancelledSignInScreenIsAFailure() {
        game.onActivityResult(GoogleServiceClient.SIGN_IN_REQUEST_CODE, Activity.RESULT_OK, null);
        assertFalse(GoogleServiceClient.signInFailed);
        game.onActivityResult(GoogleServiceClient.SIGN_IN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertTrue(GoogleServiceClient.signInFailed);
    }
}
