/*
 * Checks that ThermalMonitor follows the PowerManager's thermal status while an activity is in the
 * foreground. The monitor that the initializer returns reads the status once an activity starts. A
 * later change updates the current status and keeps the one before it as the last status.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.PowerManager;

import androidx.startup.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robolectric starts no startup provider, so the test has androidx.startup run the initializer. */
@RunWith(RobolectricTestRunner.class)
public class ThermalMonitorTest {
    @Test
    public void reportsTheThermalStatusWhileInTheForeground() {
        PowerManager power = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);
        // Set before initialization, so the status is already moderate when the monitor first
        // reads it.
        shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        ThermalMonitor monitor = AppInitializer.getInstance(RuntimeEnvironment.getApplication())
                .initializeComponent(ThermalMonitorInitializer.class);

        // A plain Activity starting is enough to count as the foreground, so GameApp is not needed
        // here.
        Robolectric.buildActivity(Activity.class).create().start();
        assertEquals(PowerManager.THERMAL_STATUS_MODERATE, monitor.currentThermalStatus);

        // The change is seen without idling the looper, and the previous value moves into
        // lastThermalStatus.
        shadowOf(power).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        assertEquals(PowerManager.THERMAL_STATUS_SEVERE, monitor.currentThermalStatus);
        assertEquals(PowerManager.THERMAL_STATUS_MODERATE, monitor.lastThermalStatus);
    }
}
