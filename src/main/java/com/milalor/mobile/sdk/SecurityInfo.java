package com.milalor.mobile.sdk;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

public final class SecurityInfo {

    /**
     * The device's ANDROID_ID setting, or null if it could not be read.
     */
    public final String androidId;

    /**
     * The global "bluetooth_on" setting, or null if it could not be read.
     */
    public final String bluetoothOn;

    /**
     * True, if the device has been rooted.
     */
    public boolean rooted;

    public static final transient Logger LOG;

    static {
        // Makes sure SdkUtils is initialized before the logger is created.
        Locale locale = SdkUtils.LOCALE;
        LOG = new Logger("MilalorSecurity");
    }

    /**
     * Each setting is read in its own try block, so a failure on one is logged and leaves that
     * field null without affecting the other.
     */
    public SecurityInfo(final Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LOG.error("Security", e);
        }
        // Set once after the try, since assigning a final field in both the try and the catch
        // would not compile.
        this.androidId = androidId;

        String bluetoothOn = null;
        try {
            bluetoothOn = Settings.Global.getString(context.getContentResolver(), Settings.Global.BLUETOOTH_ON);
        } catch (Exception e) {
            LOG.error("Security", e);
        }
        this.bluetoothOn = bluetoothOn;
    }

    @Override
    public String toString() {
        return "MilalorSecurity{" +
                "android_id='" + androidId + '\'' +
                ", bluetooth_on='" + bluetoothOn + '\'' +
                ", rooted='" + rooted +
                "'}";
    }
}
