/*
 * Aggregates device metadata: build, version, security and emulation-detection snapshots collected
 * from a Context, plus three input-device arrays. The Context constructor gathers the four
 * snapshots once and leaves the arrays null. clone then produces a new instance that shares those
 * same snapshot objects and attaches the given arrays, so the Context-dependent collection is not
 * repeated. toString concatenates labelled sections for the four snapshots but leaves the
 * input-device arrays out.
 */
package com.milalor.mobile.sdk.output;

import android.content.Context;

public class MilalorMetaInformation {

    public final MilalorBuild build;

    public final MilalorVersion version;

    public final MilalorSecurity security;

    public final MilalorEmulationDetection emulation;

    /**
     * Object[] fixes no element type, so it accepts whatever the caller supplies; it is null on
     * instances built directly from a Context.
     */
    public final Object[] input_devices_keys;

    public final Object[] input_devices_motion;

    public final Object[] input_devices;

    /**
     * Each snapshot's constructor runs here, in this order. The input arrays stay null until a
     * copy is made through clone.
     */
    public MilalorMetaInformation(Context context) {
        this.build = new MilalorBuild();
        this.version = new MilalorVersion();
        this.security = new MilalorSecurity(context);
        this.emulation = new MilalorEmulationDetection(context);
        this.input_devices = null;
        this.input_devices_motion = null;
        this.input_devices_keys = null;
    }

    /**
     * An overload, not an override of Object.clone: it takes the three arrays, delegates to the
     * copy constructor and leaves this instance unchanged.
     */
    public MilalorMetaInformation clone(Object[] input_devices, Object[] input_devices_motion, Object[] input_devices_keys) {
        return new MilalorMetaInformation(this, input_devices, input_devices_motion, input_devices_keys);
    }

    /**
     * Shallow copy: the four snapshot references are shared with source rather than duplicated,
     * and the arrays are stored as passed, so later changes to those arrays show through this
     * instance.
     */
    public MilalorMetaInformation(MilalorMetaInformation source, Object[] input_devices, Object[] input_devices_motion, Object[] input_devices_keys) {
        this.build = source.build;
        this.version = source.version;
        this.security = source.security;
        this.emulation = source.emulation;
        this.input_devices = input_devices;
        this.input_devices_motion = input_devices_motion;
        this.input_devices_keys = input_devices_keys;
    }

    @Override
    public String toString() {
        // Each label is built in a char array where every element after the first is XOR-derived
        // from one already set, so reordering these assignments would change the text.
        char[] cs = new char[27];
        cs[8] = (char) (0x2a2c ^ 0x2a4d);
        cs[16] = (char) (cs[8] ^ 0x15);
        cs[21] = (char) (cs[8] ^ 3);
        cs[22] = (char) (cs[8] ^ 0x14);
        cs[19] = (char) (cs[22] ^ 0x1b);
        cs[15] = (char) (cs[8] ^ 0);
        cs[6] = (char) (cs[19] ^ 0xb);
        cs[1] = (char) (cs[22] ^ 0);
        cs[13] = (char) (cs[6] ^ 0x17);
        cs[14] = (char) (cs[8] ^ 0xc);
        cs[5] = (char) (cs[21] ^ 0x2f);
        cs[23] = (char) (cs[15] ^ 8);
        cs[12] = (char) (cs[23] ^ 6);
        cs[26] = (char) (cs[5] ^ 0x70);
        cs[4] = (char) (cs[26] ^ 0x52);
        cs[2] = (char) (cs[15] ^ 0);
        cs[17] = (char) (cs[16] ^ 0x1d);
        cs[3] = (char) (cs[8] ^ 6);
        cs[10] = (char) (cs[15] ^ 0xf);
        cs[0] = (char) (cs[26] ^ 0x6c);
        cs[25] = (char) (cs[12] ^ 0xb);
        cs[9] = (char) (cs[23] ^ 0x20);
        cs[7] = (char) (cs[12] ^ 0x1b);
        cs[20] = (char) (cs[6] ^ 0x1e);
        cs[18] = (char) (cs[9] ^ 0x26);
        cs[24] = (char) (cs[14] ^ 1);
        cs[11] = (char) (cs[14] ^ 0xb);
        String buildPrefix = new String(cs).intern();

        char[] cs1 = new char[10];
        cs1[2] = (char) (0x5a38 ^ 0x5a4e);
        cs1[1] = (char) (cs1[2] ^ 0x56);
        cs1[4] = (char) (cs1[2] ^ 4);
        cs1[6] = (char) (cs1[1] ^ 0x49);
        cs1[3] = (char) (cs1[6] ^ 0xc);
        cs1[0] = (char) (cs1[2] ^ 0x5a);
        cs1[8] = (char) (cs1[0] ^ 0x42);
        cs1[9] = (char) (cs1[1] ^ 0x1d);
        cs1[7] = (char) (cs1[4] ^ 0x1d);
        cs1[5] = (char) (cs1[2] ^ 5);
        String versionPrefix = new String(cs1).intern();

        char[] cs2 = new char[11];
        cs2[3] = (char) (0x3173 ^ 0x3116);
        cs2[9] = (char) (cs2[3] ^ 0x1c);
        cs2[1] = (char) (cs2[3] ^ 0x45);
        cs2[7] = (char) (cs2[3] ^ 0xc);
        cs2[2] = (char) (cs2[9] ^ 0xa);
        cs2[0] = (char) (cs2[9] ^ 0x55);
        cs2[10] = (char) (cs2[9] ^ 0x44);
        cs2[6] = (char) (cs2[9] ^ 0xb);
        cs2[8] = (char) (cs2[3] ^ 0x11);
        cs2[5] = (char) (cs2[3] ^ 0x10);
        cs2[4] = (char) (cs2[9] ^ 0x1a);
        String securityPrefix = new String(cs2).intern();

        char[] cs3 = new char[12];
        // The int operands are sign-extended constants; the cast to char keeps only the low 16
        // bits of their XOR.
        cs3[0] = (char) (0xffff9e26 ^ 0xffff9e0a);
        cs3[7] = (char) (cs3[0] ^ 0x58);
        cs3[3] = (char) (cs3[0] ^ 0x41);
        cs3[8] = (char) (cs3[3] ^ 4);
        cs3[4] = (char) (cs3[7] ^ 1);
        cs3[9] = (char) (cs3[4] ^ 0x1a);
        cs3[6] = (char) (cs3[4] ^ 0x14);
        cs3[1] = (char) (cs3[6] ^ 0x41);
        cs3[11] = (char) (cs3[8] ^ 0x54);
        cs3[5] = (char) (cs3[7] ^ 0x18);
        cs3[10] = (char) (cs3[7] ^ 0x1a);
        cs3[2] = (char) (cs3[8] ^ 0xc);
        String emulationPrefix = new String(cs3).intern();

        // Concatenation calls toString on each snapshot and prints "null" for any that is null.
        // The trailing '}' is appended after the last section.
        return buildPrefix + this.build + versionPrefix + this.version + securityPrefix + this.security + emulationPrefix + this.emulation + '}';
    }
}
