/*
 * Feeds battery level and charging state to native code. start() pushes the current sticky state
 * at once, then registers a receiver that sends each later change through applyStatus to
 * updateBatteryInfo with the stored native handle. start and stop are synchronized and guarded by
 * started, so repeated calls do nothing and one receiver is registered per start.
 */
package com.sellerex.titan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.guard.StringLookup;

import unnamed.BatteryStatus;

public class BatteryMonitor {

    public final Context context;
    public final long nativeHandle;
    public BroadcastReceiver receiver;
    public boolean started = false;

    public BatteryMonitor(Context context, long nativeHandle)
    {
        this.context = context.getApplicationContext();
        this.nativeHandle = nativeHandle;
    }

    public static BatteryStatus parseBatteryIntent(Intent intent)
    {
        int level = intent.getIntExtra(StringLookup.get(288080816), -1);
        int scale = intent.getIntExtra(StringLookup.get(564984081), -1);
        int status = intent.getIntExtra(StringLookup.get(1138975112), -1);

        // Stays -1 when level or scale is missing or scale is not positive; otherwise it is
        // rounded, so level 37 of scale 50 gives 74.
        int percent = -1;
        if (level >= 0 && scale > 0) {
            percent = Math.round(100f * level / scale);
        }

        // A full battery counts as charging.
        boolean charging = (status == BatteryManager.BATTERY_STATUS_CHARGING)
                || (status == BatteryManager.BATTERY_STATUS_FULL);

        return new BatteryStatus(percent, charging);
    }

    public final void applyStatus(BatteryStatus polledStatus)
    {
        updateBatteryInfo(nativeHandle, polledStatus.level, polledStatus.charging);
    }

    private static native void updateBatteryInfo(long nativeHandle, int batteryLevel, boolean plugged);

    // Reads the current battery state immediately, then listens for changes.
    public synchronized void start()
    {
        if (started) return;
        started = true;

        IntentFilter ifilter = new IntentFilter(StringLookup.get(1232137814));
        // With a null receiver, registerReceiver only returns the current sticky intent matching
        // the filter, or null if there is none.
        Intent batteryIntent = context.registerReceiver(null, ifilter);
        if (batteryIntent != null)
        {
            BatteryStatus polled = parseBatteryIntent(batteryIntent);
            applyStatus(polled);
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                applyStatus(parseBatteryIntent(intent));
            }
        };
        context.registerReceiver(receiver, ifilter);
    }

    public synchronized void stop()
    {
        if (!started)
            return;
        started = false;
        if (receiver != null)
        {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
