/*
 * Gives a self-describing event with a fixed schema and an empty payload. getSchema decodes the
 * schema from XOR-encoded characters on its first call, interns it and caches it in a static
 * field, so every instance returns the same string afterwards. getDataPayload returns a new empty
 * HashMap on each call.
 */
package com.snowplowanalytics.snowplow.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Self-describing event with an empty payload, sent when a screen ends.
 */
public final class ScreenEnd extends AbstractSelfDescribing {

    /**
     * Shared by all instances; null until getSchema first runs, with no lock, so concurrent first
     * calls may each decode it.
     */
    private static String schema;

    @Override
    public final String getSchema() {
        // Built once from encoded characters and cached
        if (schema == null) {
            // cs[20] is the seed; every other entry is XORed from one assigned earlier, so moving
            // a line would read a still-zero char.
            char[] cs = new char[61];
            cs[20] = (char) (0xffffbbd2 ^ 0xffffbbbe);
            cs[52] = (char) (cs[20] ^ 9);
            cs[18] = (char) (cs[52] ^ 0xb);
            cs[33] = (char) (cs[52] ^ 0x4a);
            cs[26] = (char) (cs[52] ^ 0x4b);
            cs[6] = (char) (cs[20] ^ 3);
            cs[10] = (char) (cs[6] ^ 1);
            cs[45] = (char) (cs[18] ^ 4);
            cs[49] = (char) (cs[10] ^ 0x1d);
            cs[30] = (char) (cs[52] ^ 0xc);
            cs[32] = (char) (cs[49] ^ 0x16);
            cs[11] = (char) (cs[10] ^ 1);
            cs[28] = (char) (cs[11] ^ 0);
            cs[54] = (char) (cs[10] ^ 0xf);
            cs[57] = (char) (cs[18] ^ 0x43);
            cs[22] = (char) (cs[11] ^ 0x1b);
            cs[60] = (char) (cs[45] ^ 0x5a);
            cs[38] = (char) (cs[22] ^ 0x11);
            cs[27] = (char) (cs[30] ^ 4);
            cs[58] = (char) (cs[54] ^ 0x51);
            cs[47] = (char) (cs[57] ^ 0x42);
            cs[19] = (char) (cs[49] ^ 0x12);
            cs[46] = (char) (cs[28] ^ 0x1c);
            cs[51] = (char) (cs[60] ^ 0x58);
            cs[16] = (char) (cs[27] ^ 0x1a);
            cs[13] = (char) (cs[46] ^ 3);
            cs[31] = (char) (cs[51] ^ 4);
            cs[48] = (char) (cs[51] ^ 6);
            cs[35] = (char) (cs[10] ^ 0xd);
            cs[53] = (char) (cs[28] ^ 2);
            cs[5] = (char) (cs[48] ^ 0xd);
            cs[2] = (char) (cs[57] ^ 0x41);
            cs[7] = (char) (cs[10] ^ 3);
            cs[42] = (char) (cs[7] ^ 3);
            cs[55] = (char) (cs[26] ^ 1);
            cs[23] = (char) (cs[7] ^ 4);
            cs[37] = (char) (cs[20] ^ 9);
            cs[56] = (char) (cs[23] ^ 0x58);
            cs[1] = (char) (cs[19] ^ 6);
            cs[24] = (char) (cs[48] ^ 0xd);
            cs[50] = (char) (cs[30] ^ 0xa);
            cs[21] = (char) (cs[56] ^ 0x48);
            cs[34] = (char) (cs[6] ^ 0x1c);
            cs[15] = (char) (cs[56] ^ 0x5e);
            cs[9] = (char) (cs[53] ^ 0x1e);
            cs[29] = (char) (cs[32] ^ 7);
            cs[12] = (char) (cs[16] ^ 0);
            cs[0] = (char) (cs[57] ^ 0x44);
            cs[3] = (char) (cs[48] ^ 0x1b);
            cs[40] = (char) (cs[19] ^ 0x3e);
            cs[41] = (char) (cs[40] ^ 0x3a);
            cs[25] = (char) (cs[2] ^ 0x1f);
            cs[14] = (char) (cs[58] ^ 0x5c);
            cs[17] = (char) (cs[33] ^ 0x4e);
            cs[44] = (char) (cs[18] ^ 0x41);
            cs[39] = (char) (cs[41] ^ 0xb);
            cs[59] = (char) (cs[3] ^ 0x58);
            cs[36] = (char) (cs[7] ^ 0x1f);
            cs[4] = (char) (cs[53] ^ 0x57);
            cs[8] = (char) (cs[51] ^ 0x46);
            cs[43] = (char) (cs[55] ^ 0x4b);
            // Interning means repeated decodes in a race still give one shared instance.
            schema = new String(cs).intern();
        }
        return schema;
    }

    @Override
    public final Map getDataPayload() {
        // A new mutable map on each call, so one caller adding entries does not change the payload
        // seen by another.
        Map map = new HashMap<>();
        return map;
    }

}
