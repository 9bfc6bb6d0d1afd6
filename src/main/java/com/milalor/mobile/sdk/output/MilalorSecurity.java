/*
 * Reads two device settings through the Context's ContentResolver once, at construction, and keeps
 * them as strings: one from Settings.Secure into android_id and one from Settings.Global into
 * bluetooth_on. Each read sits in its own try block. A failure logs the exception through the
 * class logger under a shared tag and leaves only that field null. The setting names, the log tag
 * and the toString labels are all assembled at runtime from XOR-derived characters. toString joins
 * the labelled values and passes the final step to the c_2.c helper.
 */
package com.milalor.mobile.sdk.output;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.support.v4.media.c_2;

import com.milalor.mobile.sdk.utils.MilalorLogger;

public class MilalorSecurity {

    /**
     * Shared by all instances and used here only to report failures of the two settings reads.
     */
    protected static transient MilalorLogger.TagLogger LOG = MilalorLogger.forCaller();

    public final String android_id;

    public final String bluetooth_on;

    public MilalorSecurity(Context context) {

        // The tag is built before either read so that both catch blocks can log under it.
        char[] cs = new char[8];
        cs[3] = (char) (0x66ec ^ 0x6699);
        cs[7] = (char) (cs[3] ^ 0xc);
        cs[6] = (char) (cs[7] ^ 0xd);
        cs[5] = (char) (cs[3] ^ 0x1c);
        cs[0] = (char) (cs[3] ^ 0x26);
        cs[1] = (char) (cs[5] ^ 0xc);
        cs[4] = (char) (cs[7] ^ 0xb);
        cs[2] = (char) (cs[5] ^ 0xa);
        String s_tag = new String(cs).intern();
        // Stays null if the lookup throws, so the field is assigned in every case.
        // Settings.Secure.getString also returns null when the setting does not exist.
        String android_id_tmp = null;
        try {
            ContentResolver cr = context.getContentResolver();
            char[] cs1 = new char[10];
            cs1[7] = (char) (0x6354 ^ 0x630b);
            cs1[8] = (char) (cs1[7] ^ 0x36);
            cs1[5] = (char) (cs1[7] ^ 0x36);
            cs1[9] = (char) (cs1[8] ^ 0xd);
            cs1[2] = (char) (cs1[7] ^ 0x3b);
            cs1[0] = (char) (cs1[7] ^ 0x3e);
            cs1[4] = (char) (cs1[8] ^ 6);
            cs1[3] = (char) (cs1[5] ^ 0x1b);
            cs1[1] = (char) (cs1[7] ^ 0x31);
            cs1[6] = (char) (cs1[8] ^ 0xd);
            // The key is the ten characters assembled just above; the lookup runs only after all
            // of them are set.
            android_id_tmp = Settings.Secure.getString(cr, new String(cs1).intern());
        } catch (Exception e) {
            LOG.error(s_tag, e);
        }
        this.android_id = android_id_tmp;

        // Independent of the first read: an exception here leaves android_id as already assigned.
        String bluetooth_on_tmp = null;
        try {
            ContentResolver cr = context.getContentResolver();
            char[] cs1 = new char[12];
            // A new local array of a different length, scoped to this try block, with its own XOR
            // chain starting from this element.
            cs1[0] = (char) (0x2fd3 ^ 0x2fb1);
            cs1[4] = (char) (cs1[0] ^ 0x16);
            cs1[7] = (char) (cs1[4] ^ 0);
            cs1[10] = (char) (cs1[4] ^ 0x1b);
            cs1[6] = (char) (cs1[10] ^ 0);
            cs1[5] = (char) (cs1[6] ^ 0);
            cs1[3] = (char) (cs1[5] ^ 0xa);
            cs1[9] = (char) (cs1[5] ^ 0x30);
            cs1[1] = (char) (cs1[5] ^ 3);
            cs1[8] = (char) (cs1[5] ^ 7);
            cs1[2] = (char) (cs1[7] ^ 1);
            cs1[11] = (char) (cs1[7] ^ 0x1a);
            // Reads the Global table, not Secure as above. The stored value is the raw setting
            // string, not parsed into a boolean.
            bluetooth_on_tmp = Settings.Global.getString(cr, new String(cs1).intern());
        } catch (Exception e) {
            LOG.error(s_tag, e);
        }
        this.bluetooth_on = bluetooth_on_tmp;
    }

    @Override
    public String toString() {
        char[] cs = new char[26];
        cs[14] = (char) (0x2d87 ^ 0x2de6);
        cs[7] = (char) (cs[14] ^ 2);
        cs[18] = (char) (cs[14] ^ 0xe);
        cs[13] = (char) (cs[14] ^ 0x1a);
        cs[6] = (char) (cs[7] ^ 6);
        cs[24] = (char) (cs[14] ^ 0x5c);
        cs[22] = (char) (cs[13] ^ 0x12);
        cs[23] = (char) (cs[14] ^ 5);
        cs[10] = (char) (cs[6] ^ 0xc);
        cs[5] = (char) (cs[14] ^ 0x32);
        cs[3] = (char) (cs[14] ^ 6);
        cs[8] = (char) (cs[13] ^ 0xe);
        cs[15] = (char) (cs[13] ^ 0x15);
        cs[0] = (char) (cs[15] ^ 0x3f);
        cs[12] = (char) (cs[13] ^ 2);
        cs[9] = (char) (cs[8] ^ 7);
        cs[20] = (char) (cs[12] ^ 0x1d);
        cs[1] = (char) (cs[10] ^ 0x1c);
        cs[11] = (char) (cs[14] ^ 0x15);
        cs[16] = (char) (cs[0] ^ 0x35);
        cs[17] = (char) (cs[5] ^ 0x21);
        cs[19] = (char) (cs[20] ^ 0xd);
        cs[2] = (char) (cs[12] ^ 0x18);
        cs[25] = (char) (cs[11] ^ 0x53);
        cs[21] = (char) (cs[3] ^ 0x38);
        cs[4] = (char) (cs[17] ^ 0x1d);
        // android_id is appended as-is, so a null value prints as "null".
        StringBuilder builder = new StringBuilder(new String(cs).intern()).append(this.android_id);

        char[] cs1 = new char[17];
        // Same sign-extension pattern as elsewhere: only the low 16 bits of the XOR survive the
        // char cast.
        cs1[15] = (char) (0xffff9e46 ^ 0xffff9e7b);
        cs1[2] = (char) (cs1[15] ^ 0x1d);
        cs1[7] = (char) (cs1[15] ^ 0x49);
        cs1[8] = (char) (cs1[15] ^ 0x52);
        cs1[12] = (char) (cs1[8] ^ 0x30);
        cs1[9] = (char) (cs1[15] ^ 0x52);
        cs1[10] = (char) (cs1[2] ^ 0x54);
        cs1[13] = (char) (cs1[10] ^ 0x1b);
        cs1[3] = (char) (cs1[2] ^ 0x42);
        cs1[5] = (char) (cs1[2] ^ 0x55);
        cs1[6] = (char) (cs1[12] ^ 0x3a);
        cs1[14] = (char) (cs1[13] ^ 1);
        cs1[1] = (char) (cs1[5] ^ 0x59);
        cs1[0] = (char) (cs1[13] ^ 0x48);
        cs1[4] = (char) (cs1[6] ^ 9);
        cs1[11] = (char) (cs1[6] ^ 0xd);
        cs1[16] = (char) (cs1[3] ^ 0x45);
        builder.append(new String(cs1).intern());

        char[] cs2 = new char[2];
        cs2[1] = (char) (0xffff9275 ^ 0xffff9208);
        cs2[0] = (char) (cs2[1] ^ 0x5a);
        // The builder, bluetooth_on and a two-character suffix are handed to c_2.c, and its result
        // is the returned string.
        return c_2.c(builder, this.bluetooth_on, new String(cs2).intern());
    }
}
