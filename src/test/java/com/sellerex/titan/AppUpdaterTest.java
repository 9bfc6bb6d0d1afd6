package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.InstallErrorCode;

import java.util.List;

import app.guard.StringLookup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

/**
 * The update check as the engine calls it. GameApp is not created (its secure store needs hidden
 * cipher parameters), so the stored check time comes from a GameApp whose key-value read answers
 * the test's value (the code reads the sandbox clock); there is no store app here, so the
 * update request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    private static GameApp gameWithStoredValue(String value) {
        return new GameApp() {
            @Override
            public synchronized String getKeyValue(String key) {
                return value;
            }
        };
    }

    @After
    public void tearDown() {
        GameApp.instance = null;
    }

    @Test
    public void checkIsDueOnlyADayAfterTheLastOne() {
        long now = ShadowSystem.currentTimeMillis();
        GameApp.instance = gameWithStoredValue(String.valueOf(now - 60_000L));
        assertFalse(AppUpdater.shouldCheckUpdate());
        GameApp.instance = gameWithStoredValue(String.valueOf(now - 86_400_001L - 60_000L));
        assertTrue(AppUpdater.shouldCheckUpdate());
    }

    @Test
    public void unreadableStoredTimeCountsAsDue() {
        GameApp.instance = gameWithStoredValue("not a time");
        assertTrue(AppUpdater.shouldCheckUpdate());
    }

    @Test
    public void checkWithoutTheStoreServiceEndsInTheFailureListener() {
        GameApp game = Robolectric.buildActivity(GameApp.class).get();
        AppUpdater.checkUpdate(game);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(AppUpdater.updateManager);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(StringLookup.get(628951256));
        assertEquals(1, logs.size());
        assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND, ((InstallException) logs.get(0).throwable).getErrorCode());
    }
}
