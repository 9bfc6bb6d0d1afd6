/*
 * Signals that no storage migration connects two version numbers. The exception carries a message
 * built from an encoded template, the two versions and an encoded suffix. The constructor decodes
 * both text pieces into static fields on first use, combines them with the versions, and stores
 * the result in the public message field, which getMessage returns.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations;

import androidx.window.core.Bounds$$ExternalSyntheticOutline0;

public final class MigrationNotFoundException extends Exception {
    private static String messageSuffix;
    private static String messageTemplate;
    public final String message;

    /**
     * Calls super() with no detail message, so Throwable's own message stays null and the
     * getMessage override is what supplies the text.
     */
    public MigrationNotFoundException(int fromVersion, int toVersion) {
        super();

        // The message parts are rebuilt from encoded character arrays and interned once.
        if (messageTemplate == null) {
            // Only chars[5] is set from literals; every other element is an XOR of an element
            // already assigned. Each line must therefore follow the one it reads, or it would read
            // the array's default zero character.
            char[] chars = new char[40];
            chars[5] = (char) (0x6c4b ^ 0x6c2f);
            chars[8] = (char) (chars[5] ^ 0xb);
            // A zero mask copies chars[8] into chars[28] unchanged.
            chars[28] = (char) (chars[8] ^ 0);
            chars[34] = (char) (chars[5] ^ 0x44);
            chars[24] = (char) (chars[34] ^ 0x4f);
            chars[15] = (char) (chars[8] ^ 0xe);
            chars[11] = (char) (chars[5] ^ 0xd);
            chars[22] = (char) (chars[11] ^ 0x1d);
            chars[35] = (char) (chars[34] ^ 0x46);
            chars[17] = (char) (chars[34] ^ 0x6d);
            chars[39] = (char) (chars[5] ^ 0x44);
            chars[0] = (char) (chars[24] ^ 0x29);
            chars[6] = (char) (chars[0] ^ 0x66);
            chars[4] = (char) (chars[28] ^ 0xa);
            chars[19] = (char) (chars[39] ^ 0x47);
            chars[31] = (char) (chars[24] ^ 6);
            chars[25] = (char) (chars[0] ^ 0x28);
            chars[30] = (char) (chars[31] ^ 0x1d);
            chars[2] = (char) (chars[22] ^ 0x1d);
            chars[29] = (char) (chars[5] ^ 0x11);
            chars[16] = (char) (chars[29] ^ 0x55);
            chars[23] = (char) (chars[16] ^ 0x49);
            chars[18] = (char) (chars[35] ^ 0xf);
            chars[3] = (char) (chars[5] ^ 8);
            chars[7] = (char) (chars[2] ^ 0x1d);
            chars[14] = (char) (chars[0] ^ 0x66);
            chars[26] = (char) (chars[25] ^ 0x4e);
            chars[13] = (char) (chars[8] ^ 0xb);
            chars[20] = (char) (chars[2] ^ 0x1b);
            chars[36] = (char) (chars[18] ^ 0x1b);
            chars[9] = (char) (chars[31] ^ 0x49);
            chars[27] = (char) (chars[15] ^ 0x13);
            chars[32] = (char) (chars[34] ^ 0x4e);
            chars[21] = (char) (chars[18] ^ 8);
            chars[12] = (char) (chars[24] ^ 1);
            chars[1] = (char) (chars[27] ^ 0x13);
            chars[33] = (char) (chars[24] ^ 0xa);
            chars[38] = (char) (chars[5] ^ 9);
            chars[10] = (char) (chars[27] ^ 0x14);
            chars[37] = (char) (chars[28] ^ 0);
            messageTemplate = new String(chars).intern();
        }
        if (messageSuffix == null) {
            char[] chars = new char[4];
            // The suffix chains the same way: chars[1] comes from the literals, and chars[0],
            // chars[2] and chars[3] are derived from it in sequence.
            chars[1] = (char) (0xffffd610 ^ 0xffffd664);
            chars[0] = (char) (chars[1] ^ 0x54);
            chars[2] = (char) (chars[0] ^ 0x4f);
            chars[3] = (char) (chars[1] ^ 0x54);
            messageSuffix = new String(chars).intern();
        }
        // Built once per instance from the static pieces and both version arguments, so the stored
        // text does not change afterwards.
        message = Bounds$$ExternalSyntheticOutline0.m(messageTemplate, fromVersion, toVersion, messageSuffix);
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
