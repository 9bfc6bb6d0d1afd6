/*
 * Checks the static device queries the engine makes on GameApp and ApplicationUtilBase, with
 * GameApp.instance set to an activity that is built but not created. They cover platform details
 * by numeric key, the bundle id, version and APK path, display modes and the preferred mode, and
 * feature flags and named resources. Emulator detection starts in onCreate, so those tests create
 * the activity and expect it to stop with a SecurePreferences exception after detection has begun.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Display;

import com.aldelin.android.emulator.EmulatorDetector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowPackageManager;

/** Device and platform details as the engine asks for them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    /**
     * Built only; each test assigns it to GameApp.instance, and forgetApp clears it afterwards.
     */
    private final GameApp app = Robolectric.buildActivity(GameApp.class).get();

    @After
    public void forgetApp() {
        GameApp.instance = null;
    }

    @Test
    public void platformDetailsComeFromTheBuildTheDisplayAndThePackage() {
        GameApp.instance = app;
        // Key 266 gives Build.MODEL and key 273 gives the display density, both as text.
        assertEquals(Build.MODEL, ApplicationUtilBase.getPlatformDetail(266));
        assertEquals(String.valueOf(app.getResources().getDisplayMetrics().density), ApplicationUtilBase.getPlatformDetail(273));
        assertEquals(app.getPackageName(), ApplicationUtilBase.getBundleID());
        // The version is expected as a fixed string from the build.
        assertEquals("17.456.261206", ApplicationUtilBase.getAppVersion());
        assertEquals(app.getApplicationInfo().sourceDir, GameApp.getAPKPath());
    }

    @Test
    public void displayModeIsChosenFromTheDisplaysModes() {
        GameApp.instance = app;
        // Two modes of the same size that differ only in refresh rate, with ids 1 and 2.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
                ShadowDisplayManager.ModeBuilder.modeBuilder(1).setWidth(1080).setHeight(2400).setRefreshRate(60f).build(),
                ShadowDisplayManager.ModeBuilder.modeBuilder(2).setWidth(1080).setHeight(2400).setRefreshRate(120f).build());
        Display.Mode[] modes = GameApp.getDisplayModes();
        assertEquals(2, modes.length);

        // Choosing the second mode by its id writes 2 into the window's preferredDisplayModeId.
        GameApp.setDisplayMode(modes[1].getModeId());
        assertEquals(2, app.getWindow().getAttributes().preferredDisplayModeId);
    }

    /**
     * The feature list's field, the integer resources' type and the build config's class are named
     * by hidden strings, so these answer off, 0 and nothing.
     */
    @Test
    public void hiddenNamesLeaveFeaturesOffAndNamedValuesUnread() {
        GameApp.instance = app;
        assertFalse(GameApp.isFeatureEnabled("Snowplow"));
        assertEquals(0, app.getIntegerResourceByName("google_play_services_version"));
        assertNull(ApplicationUtilBase.getServerEnvironment());
    }

    private static void createGame() {
        // Cleared so that create sets up detection afresh instead of reusing an earlier detector.
        EmulatorDetector.mEmulatorDetector = null;
        // onCreate starts the detection before it stops at the secure store (see StartTest).
        assertThrows(SecurePreferences.SecurePreferencesException.class, () -> Robolectric.buildActivity(GameApp.class).create());
    }

    @Test
    public void emulatorIsFoundByAnInstalledEmulatorApp() {
        createGame();
        assertFalse(GameApp.isEmulator());

        // The second entry of the detector's package list serves as an emulator app's package.
        String emulatorApp = (String) EmulatorDetector.mEmulatorDetector.mListPackageName.get(1);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName home = new ComponentName(emulatorApp, emulatorApp + ".Home");
        // Registered with the main action and the launcher and default categories, so the package
        // shows up as an installed launchable app.
        packages.addActivityIfNotPresent(home);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(home, launcher);
        // A second creation reruns detection, which now reports an emulator.
        createGame();
        assertTrue(GameApp.isEmulator());
    }
}
