/*
 * Defines the cache-related error type of the SDK, extending UsercentricsException. The
 * no-argument constructor takes its message from a lazily built static string, while the other
 * constructor passes a caller-given message and cause straight through. The default message is
 * created on first use and then reused by every later no-argument construction.
 */
package com.usercentrics.sdk.errors;

public final class CacheException extends UsercentricsException {
    /**
     * Holds the built default message after its first use. It starts as null, and a null value is
     * the only signal that the message has not been built yet.
     */
    private static String cachedMessage;

    public CacheException() {
        // The no-argument form always passes a null cause, so its only contents are the shared
        // default message.
        super(buildCachedMessage(), null);
    }

    /**
     * Passes the message and cause to the superclass unchanged, without using the cached default.
     */
    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }

    // The default message is assembled at runtime from XOR-chained characters.
    private static String buildCachedMessage() {
        // The check is not synchronized, so two threads on a first call may both build the array.
        // Each produces the same characters, and intern() makes them share a single String
        // instance.
        if (cachedMessage == null) {
            // The array size of 138 fixes the message length. Any index that no statement below
            // assigns keeps the default char value of zero.
            char[] chars = new char[138];
            // This is the only seed value. Both constants carry the same 0xffff high half, which
            // cancels under XOR, so the (char) cast keeps just the low 16 bits of a small result.
            chars[76] = (char) (0xffffad94 ^ 0xffffade7);
            // Every later entry is derived from one entry set earlier. The statement order is
            // therefore a dependency order, and moving a line above the line that sets its source
            // would read zero instead.
            chars[129] = (char) (chars[76] ^ 0x1a);
            chars[45] = (char) (chars[129] ^ 0x1b);
            chars[73] = (char) (chars[76] ^ 1);
            chars[105] = (char) (chars[45] ^ 0x13);
            chars[32] = (char) (chars[129] ^ 0x45);
            chars[67] = (char) (chars[32] ^ 0x49);
            // XOR with 0 copies the source entry, so indices 3 and 73 end up holding the same
            // character.
            chars[3] = (char) (chars[73] ^ 0);
            chars[26] = (char) (chars[3] ^ 0x13);
            chars[8] = (char) (chars[26] ^ 0x13);
            chars[90] = (char) (chars[3] ^ 0x55);
            chars[62] = (char) (chars[76] ^ 0x16);
            chars[72] = (char) (chars[73] ^ 6);
            chars[124] = (char) (chars[8] ^ 0);
            chars[65] = (char) (chars[105] ^ 0x34);
            chars[102] = (char) (chars[26] ^ 0x41);
            chars[24] = (char) (chars[26] ^ 0x15);
            chars[81] = (char) (chars[90] ^ 0x53);
            chars[97] = (char) (chars[73] ^ 0x17);
            chars[13] = (char) (chars[90] ^ 0x50);
            chars[83] = (char) (chars[24] ^ 0x15);
            chars[74] = (char) (chars[13] ^ 0x1e);
            chars[21] = (char) (chars[102] ^ 0x49);
            chars[50] = (char) (chars[24] ^ 0x15);
            chars[108] = (char) (chars[124] ^ 0x52);
            chars[79] = (char) (chars[26] ^ 0xf);
            chars[95] = (char) (chars[65] ^ 0x3a);
            chars[57] = (char) (chars[105] ^ 8);
            chars[31] = (char) (chars[62] ^ 1);
            chars[93] = (char) (chars[79] ^ 0xb);
            chars[14] = (char) (chars[32] ^ 0x4d);
            chars[96] = (char) (chars[14] ^ 0x13);
            chars[41] = (char) (chars[32] ^ 0x49);
            chars[117] = (char) (chars[3] ^ 1);
            chars[127] = (char) (chars[73] ^ 1);
            chars[58] = (char) (chars[96] ^ 0x1c);
            chars[101] = (char) (chars[41] ^ 0x10);
            chars[49] = (char) (chars[97] ^ 0xd);
            chars[114] = (char) (chars[127] ^ 0x53);
            chars[20] = (char) (chars[50] ^ 0x41);
            chars[47] = (char) (chars[117] ^ 0x53);
            chars[10] = (char) (chars[65] ^ 0x36);
            chars[77] = (char) (chars[20] ^ 0xe);
            chars[28] = (char) (chars[31] ^ 0xd);
            chars[125] = (char) (chars[24] ^ 0x1d);
            chars[103] = (char) (chars[97] ^ 0x16);
            chars[70] = (char) (chars[129] ^ 0xc);
            chars[75] = (char) (chars[65] ^ 0x36);
            chars[134] = (char) (chars[75] ^ 0xd);
            chars[37] = (char) (chars[83] ^ 0);
            chars[35] = (char) (chars[24] ^ 0x18);
            chars[38] = (char) (chars[97] ^ 0x16);
            chars[15] = (char) (chars[102] ^ 0x53);
            chars[5] = (char) (chars[24] ^ 0x11);
            chars[61] = (char) (chars[21] ^ 2);
            chars[98] = (char) (chars[8] ^ 0x52);
            chars[34] = (char) (chars[26] ^ 0x11);
            chars[120] = (char) (chars[47] ^ 0x43);
            chars[104] = (char) (chars[101] ^ 1);
            chars[107] = (char) (chars[13] ^ 3);
            chars[106] = (char) (chars[79] ^ 0x1c);
            chars[123] = (char) (chars[3] ^ 6);
            chars[30] = (char) (chars[67] ^ 0);
            chars[42] = (char) (chars[129] ^ 7);
            chars[84] = (char) (chars[20] ^ 0x4c);
            chars[51] = (char) (chars[30] ^ 0x11);
            chars[33] = (char) (chars[45] ^ 0x52);
            chars[60] = (char) (chars[98] ^ 0x4f);
            chars[99] = (char) (chars[96] ^ 0xb);
            chars[17] = (char) (chars[103] ^ 0x1d);
            chars[132] = (char) (chars[47] ^ 0x54);
            chars[6] = (char) (chars[5] ^ 0xb);
            chars[23] = (char) (chars[108] ^ 0x49);
            chars[136] = (char) (chars[108] ^ 0x45);
            chars[11] = (char) (chars[123] ^ 7);
            chars[100] = (char) (chars[129] ^ 6);
            chars[71] = (char) (chars[31] ^ 0xa);
            chars[46] = (char) (chars[76] ^ 0x16);
            chars[121] = (char) (chars[6] ^ 0xb);
            chars[0] = (char) (chars[96] ^ 0x27);
            chars[92] = (char) (chars[98] ^ 0x42);
            chars[36] = (char) (chars[83] ^ 4);
            chars[110] = (char) (chars[61] ^ 0x18);
            chars[56] = (char) (chars[77] ^ 0xe);
            chars[48] = (char) (chars[60] ^ 0x1b);
            chars[82] = (char) (chars[26] ^ 8);
            chars[66] = (char) (chars[82] ^ 0x1a);
            chars[118] = (char) (chars[50] ^ 4);
            chars[69] = (char) (chars[96] ^ 0x11);
            chars[19] = (char) (chars[82] ^ 0x1d);
            chars[119] = (char) (chars[69] ^ 0x11);
            chars[9] = (char) (chars[71] ^ 7);
            chars[12] = (char) (chars[74] ^ 0x49);
            chars[78] = (char) (chars[105] ^ 8);
            chars[80] = (char) (chars[62] ^ 0xc);
            chars[54] = (char) (chars[82] ^ 6);
            chars[126] = (char) (chars[48] ^ 0x17);
            chars[86] = (char) (chars[9] ^ 0x13);
            chars[2] = (char) (chars[119] ^ 0x17);
            chars[25] = (char) (chars[13] ^ 0x1e);
            chars[87] = (char) (chars[103] ^ 0x16);
            chars[89] = (char) (chars[25] ^ 0x40);
            chars[39] = (char) (chars[136] ^ 0);
            chars[85] = (char) (chars[119] ^ 0x1b);
            chars[40] = (char) (chars[71] ^ 0x4e);
            chars[122] = (char) (chars[57] ^ 7);
            chars[115] = (char) (chars[47] ^ 7);
            chars[91] = (char) (chars[85] ^ 0x49);
            chars[1] = (char) (chars[17] ^ 0x1d);
            chars[16] = (char) (chars[84] ^ 0x4c);
            chars[88] = (char) (chars[126] ^ 0x4b);
            chars[116] = (char) (chars[82] ^ 0x3c);
            chars[137] = (char) (chars[58] ^ 0x49);
            chars[59] = (char) (chars[56] ^ 0x56);
            chars[55] = (char) (chars[99] ^ 0xc);
            chars[7] = (char) (chars[99] ^ 0xd);
            chars[109] = (char) (chars[26] ^ 0x14);
            chars[130] = (char) (chars[84] ^ 2);
            chars[113] = (char) (chars[8] ^ 0x15);
            chars[27] = (char) (chars[71] ^ 2);
            chars[53] = (char) (chars[25] ^ 0x10);
            chars[111] = (char) (chars[127] ^ 0x1a);
            chars[128] = (char) (chars[106] ^ 0x5c);
            chars[63] = (char) (chars[65] ^ 0x75);
            chars[64] = (char) (chars[28] ^ 0x4e);
            chars[135] = (char) (chars[58] ^ 0xd);
            chars[43] = (char) (chars[88] ^ 0x5b);
            chars[4] = (char) (chars[132] ^ 0x17);
            chars[68] = (char) (chars[55] ^ 7);
            chars[44] = (char) (chars[96] ^ 7);
            chars[18] = (char) (chars[23] ^ 6);
            chars[22] = (char) (chars[67] ^ 0xb);
            chars[131] = (char) (chars[22] ^ 0x1d);
            chars[94] = (char) (chars[66] ^ 0x15);
            chars[112] = (char) (chars[54] ^ 1);
            chars[52] = (char) (chars[64] ^ 7);
            chars[133] = (char) (chars[5] ^ 4);
            chars[29] = (char) (chars[89] ^ 0x53);
            // The string is interned so that repeated calls, and any racing first builds, return
            // the shared pooled instance.
            CacheException.cachedMessage = new String(chars).intern();
        }
        // Later calls skip the build entirely and return the stored reference.
        return CacheException.cachedMessage;
    }
}
