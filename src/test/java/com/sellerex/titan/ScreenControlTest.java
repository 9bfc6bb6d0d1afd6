/*
 * Drives the static entry points the engine calls, each acting on the activity in GameApp.instance
 * and its GL2JNISurfaceView. gameRuns sets that view as content before every test, and forgetApp
 * clears the static instance afterwards. The tests cover haptics, keep-screen-on and orientation,
 * a function handed from another thread to the UI thread through mainHandler, reload and finish,
 * and a permission request whose answer is delivered once through onRequestPermissionsResult.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.HapticFeedbackConstants;

import com.sellerex.shadows.ShadowGameApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screen and app control as the engine calls it, on the game's view. */
@RunWith(RobolectricTestRunner.class)
public class ScreenControlTest {
    /**
     * Built but not created, so onCreate never runs and the fields it would set are filled in by
     * the tests.
     */
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    @Before
    public void gameRuns() {
        GameApp.instance = app;
        // Assigns view and sets it as content in one step, since the static helpers act on
        // app.view.
        app.setContentView(app.view = new GL2JNISurfaceView(app));
    }

    @After
    public void forgetApp() {
        GameApp.instance = null;
    }

    @Test
    public void viewAndWindowFollowTheEngine() {
        GameApp.hapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(app.view).lastHapticFeedbackPerformed());

        ApplicationUtilBase.setKeepScreenOn(true);
        assertTrue(app.view.getKeepScreenOn());

        app.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Takes no argument and applies the value already stored in requestedOrientation, so that
        // field has to be set first.
        ApplicationUtilBase.setRequestedOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.getRequestedOrientation());
    }

    @Test
    public void engineFunctionRunsOnTheUiThread() throws Exception {
        // runInUiThreadFromCpp posts through mainHandler, which onCreate would normally create;
        // without it there is nothing to post to.
        app.mainHandler = new Handler(Looper.getMainLooper()); // as onCreate makes it
        ShadowGameApp.uiThreadCalls.clear();
        Thread engine = new Thread(() -> app.runInUiThreadFromCpp(42L));
        engine.start();
        engine.join();
        // Still empty after join because the call was only posted; it runs only when the main
        // looper is idled.
        assertTrue(ShadowGameApp.uiThreadCalls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // The argument 42 reaches the recorded UI-thread call unchanged.
        assertEquals(Arrays.asList(42L), ShadowGameApp.uiThreadCalls);
    }

    @Test
    public void reloadFinishesTheGameAndStartsItAgain() {
        GameApp.reloadApp();
        assertTrue(app.isFinishing());
        // Reload finishes the activity and starts it again with its own intent.
        assertEquals(app.getIntent(), shadowOf(app).getNextStartedActivity());

        app.requestFinish();
        // requestFinish finishes without starting anything, so no further activity is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void permissionAnswerReachesTheAskerOnce() {
        List<Boolean> answers = new ArrayList<>();
        GameApp.requestPermission(Manifest.permission.POST_NOTIFICATIONS, answers::add);
        // The request goes out under code 980002, and onRequestPermissionsResult must be given the
        // same code to deliver the answer.
        assertEquals(980002, shadowOf(app).getLastRequestedPermission().requestCode);

        String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
        app.onRequestPermissionsResult(980002, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The second answer with the same code is not delivered, so answers holds only the first,
        // granted one.
        app.onRequestPermissionsResult(980002, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(true), answers);
    }

    @Test
    public void emptyPermissionAnswerCountsAsDenied() {
        List<Boolean> answers = new ArrayList<>();
        GameApp.requestPermission(Manifest.permission.POST_NOTIFICATIONS, answers::add);

        // Empty arrays, which Android delivers when a request is interrupted, are counted as a
        // denial rather than ignored.
        app.onRequestPermissionsResult(980002, new String[0], new int[0]);
        assertEquals(Arrays.asList(false), answers);
    }
}
