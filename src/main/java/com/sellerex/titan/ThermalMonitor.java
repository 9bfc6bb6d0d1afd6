/*
 * Keeps one shared copy of the device's thermal status. On Android 10 or later, init fetches the
 * PowerManager and registers a BackgroundObserver, wrapping a ThermalStatusObserver, for the
 * application's activity lifecycle callbacks. On older releases both status fields stay at
 * THERMAL_STATUS_NONE.
 */
package com.sellerex.titan;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * Keeps the device's thermal status (PowerManager.THERMAL_STATUS_*). While the app is in the
 * foreground its ThermalStatusObserver listens for changes.
 */
public class ThermalMonitor {
    private static final ThermalMonitor instance = new ThermalMonitor();

    public PowerManager powerManager;
    public volatile int currentThermalStatus = PowerManager.THERMAL_STATUS_NONE;
    public volatile int lastThermalStatus = PowerManager.THERMAL_STATUS_NONE;

    public static ThermalMonitor getInstance() {
        return instance;
    }

    public static int getCurrentThermalStatus(Context context) {
        return context.getSystemService(PowerManager.class).getCurrentThermalStatus();
    }

    public void init(Context context) {
        // The thermal status API exists from Android 10 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        powerManager = context.getSystemService(PowerManager.class);
        ThermalStatusObserver observer = new ThermalStatusObserver(this, status -> {
            // The previous value is copied first, so lastThermalStatus always trails
            // currentThermalStatus by one change.
            lastThermalStatus = currentThermalStatus;
            currentThermalStatus = status;
        });
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new BackgroundObserver(observer));
    }
}
