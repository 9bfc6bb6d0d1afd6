package com.sellerex.shadows;

import com.sellerex.titan.BatteryMonitor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's BatteryMonitor.updateBatteryInfo: it keeps
 * the last battery state reported for each engine handle.
 */
@Implements(BatteryMonitor.class)
public class ShadowBatteryMonitor {
    public static long lastHandle;
    public static int lastLevel = -1;
    public static boolean lastPlugged;

    @Implementation
    protected static void updateBatteryInfo(long nativeHandle, int batteryLevel, boolean plugged) {
        lastHandle = nativeHandle;
        lastLevel = batteryLevel;
        lastPlugged = plugged;
    }
}
