/*
 * Gives a self-describing event whose schema depends on an integer fixed at construction and whose
 * payload is always an empty map. Case 0 and all other values other than 1 wrap a short event name
 * in HSLogger.eventSchema, while case 1 returns a full schema string as it is. Each string is
 * rebuilt from XOR-encoded characters on first use, interned and kept in a static field shared by
 * every instance, so later calls skip the decoding. The lazy fill has no lock; concurrent first
 * calls may each build the string, and interning makes them yield the same instance.
 */
package com.snowplowanalytics.core.media.event;

import com.helpshift.log.HSLogger;
import com.snowplowanalytics.snowplow.event.AbstractSelfDescribing;

import java.util.Map;

import kotlin.collections.MapsKt__MapsKt;

public final class MediaPingEvent extends AbstractSelfDescribing {
    /**
     * Only 0 and 1 are named cases; every other value takes the default branch in both methods.
     */
    final public int classId;

    public MediaPingEvent(int classId) {
        this.classId = classId;
    }

    // Schema strings are built once from encoded characters and cached
    private static String selfDescribingSchema;
    /**
     * Null until the first getSchema call with classId 0.
     */
    private static String firstEventSchemaName;
    /**
     * Null until the first getSchema call with a classId other than 0 or 1.
     */
    private static String secondEventSchemaName;

    @Override
    final public String getSchema() {
        switch (classId) {
            case 0:
            if (firstEventSchemaName == null) {
                // cs[2] is the seed; every other entry is XORed from one set earlier, so
                // reordering these lines would read a still-zero char.
                char[] cs = new char[4];
                cs[2] = (char) (0x10c2 ^ 0x10ac);
                cs[3] = (char) (cs[2] ^ 9);
                cs[0] = (char) (cs[2] ^ 0x1e);
                cs[1] = (char) (cs[3] ^ 0xe);
                // Interning makes every instance return the same String object for this name.
                firstEventSchemaName = new String(cs).intern();
            }
            // Only the short name is cached; the wrapper call runs on every getSchema.
            return HSLogger.eventSchema(firstEventSchemaName);
            case 1:
            if (selfDescribingSchema == null) {
                // The seed is cs[7], and each later entry is derived from the seed or from an
                // entry assigned before it, so the statement order must be kept.
                char[] cs = new char[70];
                cs[7] = (char) (0xffffd632 ^ 0xffffd65f);
                cs[33] = (char) (cs[7] ^ 0x42);
                cs[27] = (char) (cs[7] ^ 0);
                cs[56] = (char) (cs[27] ^ 2);
                cs[11] = (char) (cs[7] ^ 2);
                cs[39] = (char) (cs[27] ^ 0xe);
                cs[63] = (char) (cs[11] ^ 0xe);
                cs[13] = (char) (cs[63] ^ 0x11);
                cs[58] = (char) (cs[7] ^ 0x1e);
                cs[55] = (char) (cs[56] ^ 0x1c);
                cs[45] = (char) (cs[63] ^ 0x3e);
                cs[53] = (char) (cs[11] ^ 0x40);
                cs[64] = (char) (cs[27] ^ 0x42);
                cs[47] = (char) (cs[63] ^ 0xf);
                cs[6] = (char) (cs[39] ^ 0xc);
                cs[26] = (char) (cs[7] ^ 0x43);
                cs[28] = (char) (cs[63] ^ 0xe);
                cs[18] = (char) (cs[47] ^ 0);
                cs[44] = (char) (cs[63] ^ 0xf);
                cs[16] = (char) (cs[45] ^ 0x28);
                cs[65] = (char) (cs[58] ^ 0x42);
                cs[31] = (char) (cs[28] ^ 3);
                cs[36] = (char) (cs[27] ^ 0x1d);
                cs[34] = (char) (cs[27] ^ 0xc);
                cs[0] = (char) (cs[56] ^ 6);
                cs[66] = (char) (cs[18] ^ 0x43);
                cs[32] = (char) (cs[0] ^ 0xc);
                cs[23] = (char) (cs[18] ^ 7);
                cs[59] = (char) (cs[55] ^ 0x10);
                cs[54] = (char) (cs[28] ^ 5);
                cs[30] = (char) (cs[33] ^ 0x46);
                cs[61] = (char) (cs[56] ^ 0xa);
                cs[2] = (char) (cs[54] ^ 6);
                cs[62] = (char) (cs[59] ^ 0xe);
                cs[5] = (char) (cs[28] ^ 0xc);
                cs[51] = (char) (cs[28] ^ 3);
                cs[9] = (char) (cs[31] ^ 0x1f);
                cs[1] = (char) (cs[45] ^ 0x38);
                cs[3] = (char) (cs[65] ^ 0x44);
                cs[49] = (char) (cs[18] ^ 0x1a);
                cs[57] = (char) (cs[49] ^ 0x1a);
                cs[12] = (char) (cs[16] ^ 0);
                cs[20] = (char) (cs[44] ^ 2);
                cs[52] = (char) (cs[49] ^ 0x18);
                cs[60] = (char) (cs[57] ^ 6);
                cs[50] = (char) (cs[33] ^ 0x4e);
                cs[21] = (char) (cs[39] ^ 0x1a);
                cs[46] = (char) (cs[58] ^ 0x1a);
                cs[42] = (char) (cs[7] ^ 4);
                cs[67] = (char) (cs[28] ^ 0x5f);
                cs[17] = (char) (cs[21] ^ 0x18);
                cs[10] = (char) (cs[52] ^ 2);
                cs[68] = (char) (cs[12] ^ 0x5a);
                cs[69] = (char) (cs[5] ^ 0x53);
                cs[8] = (char) (cs[61] ^ 0x4b);
                cs[48] = (char) (cs[3] ^ 6);
                cs[4] = (char) (cs[1] ^ 0x5d);
                cs[25] = (char) (cs[36] ^ 3);
                cs[38] = (char) (cs[7] ^ 4);
                cs[15] = (char) (cs[54] ^ 5);
                cs[19] = (char) (cs[3] ^ 0x14);
                cs[29] = (char) (cs[11] ^ 0xd);
                cs[41] = (char) (cs[45] ^ 0x2b);
                cs[24] = (char) (cs[9] ^ 0x10);
                cs[35] = (char) (cs[21] ^ 9);
                cs[37] = (char) (cs[34] ^ 0xd);
                cs[43] = (char) (cs[31] ^ 3);
                cs[14] = (char) (cs[56] ^ 3);
                cs[40] = (char) (cs[55] ^ 0x12);
                cs[22] = (char) (cs[3] ^ 1);
                selfDescribingSchema = new String(cs).intern();
            }
            // Returned as is, unlike the other two cases, which pass their cached name through
            // HSLogger.eventSchema.
            return selfDescribingSchema;
            default:
            if (secondEventSchemaName == null) {
                char[] cs = new char[5];
                // cs[4] is the seed; the remaining four chars chain from it in this order.
                cs[4] = (char) (0xffffd0dc ^ 0xffffd0a5);
                cs[1] = (char) (cs[4] ^ 0x1c);
                cs[3] = (char) (cs[1] ^ 1);
                cs[0] = (char) (cs[4] ^ 0xb);
                cs[2] = (char) (cs[0] ^ 0x13);
                secondEventSchemaName = new String(cs).intern();
            }
            return HSLogger.eventSchema(secondEventSchemaName);
        }
    }

    @Override
    final public Map getDataPayload() {
        switch (classId) {
            case 0:
            // Kotlin's emptyMap is read-only, so a caller that tries to add entries gets an
            // exception.
            return MapsKt__MapsKt.emptyMap();
            case 1:
            return MapsKt__MapsKt.emptyMap();
            default:
            return MapsKt__MapsKt.emptyMap();
        }
    }
}
