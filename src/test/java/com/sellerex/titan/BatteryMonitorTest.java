/*
 * Drives BatteryMonitor with battery broadcasts. start reads the current sticky broadcast and
 * reports level and plugged state to the engine, tagged with the handle given at construction. A
 * later broadcast delivered on the main looper reports again. The engine side is a shadow whose
 * last reported values are read back.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.guard.StringLookup;

import com.sellerex.shadows.ShadowBatteryMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The battery broadcast's action and extras are hidden strings; the stand-in's tokens name them
 * here, so the sticky broadcast and the later change carry the tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
    /**
     * Uses the same StringLookup keys for the action and extras that the monitor looks up, so both
     * sides agree on the names.
     */
    private static Intent battery(int level, int scale, int status) {
        return new Intent(StringLookup.get(1232137814))
                .putExtra(StringLookup.get(288080816), level)
                .putExtra(StringLookup.get(564984081), scale)
                .putExtra(StringLookup.get(1138975112), status);
    }

    @Test
    public void startReportsTheBatteryStateAndItsChangesToTheEngine() {
        Context app = RuntimeEnvironment.getApplication();
        // Sent before start, so the monitor finds it as the current sticky value when it
        // registers.
        app.sendStickyBroadcast(battery(45, 50, BatteryManager.BATTERY_STATUS_FULL));
        BatteryMonitor monitor = new BatteryMonitor(app, 77L);

        monitor.start();
        assertEquals(77L, ShadowBatteryMonitor.lastHandle);
        // The level is scaled to a percentage: 45 of a scale of 50 gives 90.
        assertEquals(90, ShadowBatteryMonitor.lastLevel);
        // A FULL status counts as plugged, and DISCHARGING later counts as unplugged.
        assertTrue(ShadowBatteryMonitor.lastPlugged);

        app.sendBroadcast(battery(10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // The changed broadcast reaches the monitor only once the main looper runs.
        ShadowLooper.idleMainLooper();
        assertEquals(10, ShadowBatteryMonitor.lastLevel);
        assertFalse(ShadowBatteryMonitor.lastPlugged);
        monitor.stop();
    }
}
