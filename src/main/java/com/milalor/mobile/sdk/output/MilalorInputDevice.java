/*
 * Captures a snapshot of an Android InputDevice's identity and capability fields into public final
 * fields, tagged with a caller-supplied id. The source bitmask passes through SourceMask.convert
 * before it is stored. Whether the device is external is resolved by isExternal, which uses the
 * public API on SDK 29 and later and reflection below it, giving null when that lookup or call
 * fails.
 */
package com.milalor.mobile.sdk.output;

import android.os.Build;
import android.view.InputDevice;

import java.lang.reflect.Method;

import common.SourceMask;

public class MilalorInputDevice {

    public final int device_id;

    public final String name;

    public final int source;

    public final int keyboard_type;

    /**
     * Boolean rather than boolean so that null can record that the external state could not be
     * determined.
     */
    public final Boolean external;

    public final Boolean virtual;

    public final int vendor_id;

    public final int product_id;

    public final int controller_num;

    public MilalorInputDevice(int id, InputDevice device) {
        this.device_id = id;
        this.name = device.getName();
        this.source = SourceMask.convert(device.getSources());
        this.keyboard_type = device.getKeyboardType();
        this.external = isExternal(device);
        this.virtual = device.isVirtual();
        this.vendor_id = device.getVendorId();
        this.product_id = device.getProductId();
        this.controller_num = device.getControllerNumber();
    }

    /**
     * Returns null instead of throwing when the reflective path fails, for example if the method
     * is absent or not accessible; callers must handle a null result.
     */
    public static Boolean isExternal(InputDevice device) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                return device.isExternal();
            }

            // Older API levels: look the method up by reflection
            char[] cs = new char[10];
            // The method name is built in a ten-character array where each element after this one
            // is XOR-derived from an element already set, so these assignments only work in this
            // order.
            cs[1] = (char) (0x6d48 ^ 0x6d3b);
            cs[8] = (char) (cs[1] ^ 0x12);
            cs[0] = (char) (cs[1] ^ 0x1a);
            cs[7] = (char) (cs[8] ^ 0xf);
            cs[6] = (char) (cs[1] ^ 1);
            cs[2] = (char) (cs[1] ^ 0x36);
            cs[3] = (char) (cs[1] ^ 0xb);
            cs[9] = (char) (cs[1] ^ 0x1f);
            cs[5] = (char) (cs[3] ^ 0x1d);
            cs[4] = (char) (cs[9] ^ 0x18);
            //noinspection JavaReflectionMemberAccess
            Method isExternal = InputDevice.class.getMethod(new String(cs).intern());
            //noinspection UnnecessaryLocalVariable
            Boolean ret = (Boolean) isExternal.invoke(device);
            return ret;
        } catch (Exception e) {
            return null;
        }
    }
}
