/*
 * Wraps an event's value map and creates two property references for
 * MediaPlaybackRateChangeEventReader. The constructor stores the incoming map wrapped with a null
 * default. For a missing key, getValue then gives null instead of throwing. The companion's init
 * fills four private caches in a fixed order: first name, first signature, second name, second
 * signature. Each cache is decoded by chained XOR steps and interned, and only while it is still
 * null. Two PropertyReference1Impl objects are built from these pairs, both owned by this class.
 * They are stored in that order in the public static array, so index 0 is the first pair and index
 * 1 the second.
 */
package com.snowplowanalytics.snowplow_tracker.readers.events

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty

/**
 * The values map is the only constructor input; nothing in the class copies or checks its keys.
 */
class MediaPlaybackRateChangeEventReader(values: Map<Any, Any?>) {

    /**
     * Keys and values are untyped (Any and Any?), so callers must cast what they read.
     */
    val valuesDefault: Map<Any, Any?>

    init {
        // Example: for values = mapOf("a" to 1), valuesDefault.getValue("b") returns null, while
        // getValue("a") returns 1. Plain get behaves as on the source map.
        this.valuesDefault = values.withDefault { null }!!
    }

    companion object {

        /**
         * The four caches below pair up (name with signature). Each one is null until its block in
         * init runs.
         */
        private var firstPropertyName: String? = null

        private var firstPropertySignature: String? = null

        private var secondPropertyName: String? = null

        private var secondPropertySignature: String? = null

        @JvmField
        val `$$delegatedProperties`: Array<KProperty<*>>

        init {
            // Each property name and signature is decoded once and interned.
            if (firstPropertyName == null) {
                // The name has 12 slots. Slot 3 is the seed and every other slot is derived from a
                // slot set above it, so the line order is required.
                val cs = CharArray(12)
                cs[3] = (0xffff8c47 xor 0xffff8c31).toInt().toChar()
                cs[9] = (cs[3].code xor 0x17).toChar()
                cs[11] = (cs[9].code xor 4).toChar()
                cs[8] = (cs[3].code xor 0x24).toChar()
                cs[4] = (cs[9].code xor 8).toChar()
                cs[1] = (cs[8].code xor 0x20).toChar()
                cs[7] = (cs[11].code xor 0x16).toChar()
                cs[6] = (cs[3].code xor 3).toChar()
                cs[10] = (cs[8].code xor 0x26).toChar()
                cs[0] = (cs[3].code xor 6).toChar()
                cs[5] = (cs[11].code xor 0xa).toChar()
                cs[2] = (cs[7].code xor 0x16).toChar()
                firstPropertyName = String(cs).intern()
            }
            val firstName = firstPropertyName
            if (firstPropertySignature == null) {
                // The 35-slot signature starts from slot 26 and branches out from there. Slots 27
                // and 22 both come from cs[6] XOR 0x59, so they always hold the same character.
                val cs = CharArray(35)
                // The two Long constants have matching upper bits, so the XOR result fits in the
                // low 16 bits that toInt and toChar keep.
                cs[26] = (0xffffa93a xor 0xffffa95d).toInt().toChar()
                cs[30] = (cs[26].code xor 0x12).toChar()
                cs[6] = (cs[30].code xor 3).toChar()
                cs[24] = (cs[26].code xor 6).toChar()
                cs[10] = (cs[30].code xor 6).toChar()
                cs[27] = (cs[6].code xor 0x59).toChar()
                cs[33] = (cs[24].code xor 4).toChar()
                cs[22] = (cs[6].code xor 0x59).toChar()
                cs[31] = (cs[10].code xor 0x11).toChar()
                cs[4] = (cs[22].code xor 0x5d).toChar()
                cs[17] = (cs[6].code xor 0x3a).toChar()
                cs[19] = (cs[27].code xor 0x4e).toChar()
                cs[1] = (cs[4].code xor 0x17).toChar()
                cs[20] = (cs[26].code xor 0x11).toChar()
                cs[9] = (cs[31].code xor 0x17).toChar()
                cs[16] = (cs[9].code xor 0x5c).toChar()
                cs[5] = (cs[16].code xor 0x4c).toChar()
                cs[25] = (cs[26].code xor 9).toChar()
                cs[2] = (cs[22].code xor 0x5b).toChar()
                cs[0] = (cs[17].code xor 0x2b).toChar()
                cs[12] = (cs[20].code xor 0x17).toChar()
                cs[15] = (cs[22].code xor 7).toChar()
                cs[11] = (cs[4].code xor 0x20).toChar()
                cs[14] = (cs[15].code xor 0x4d).toChar()
                cs[13] = (cs[6].code xor 2).toChar()
                cs[3] = (cs[20].code xor 0x26).toChar()
                cs[32] = (cs[11].code xor 0x3e).toChar()
                cs[8] = (cs[6].code xor 0x19).toChar()
                cs[7] = (cs[25].code xor 7).toChar()
                cs[29] = (cs[5].code xor 0xa).toChar()
                cs[18] = (cs[6].code xor 0x1c).toChar()
                cs[28] = (cs[24].code xor 0x25).toChar()
                cs[23] = (cs[4].code xor 0x1e).toChar()
                cs[34] = (cs[13].code xor 0x4f).toChar()
                cs[21] = (cs[7].code xor 8).toChar()
                firstPropertySignature = String(cs).intern()
            }
            val firstSignature = firstPropertySignature
            // The first reference is built before the second name is decoded. If decoding the
            // second name failed, this object would be dropped along with the failed init.
            val impl = PropertyReference1Impl(MediaPlaybackRateChangeEventReader::class.java, firstName, firstSignature, 0)
            if (secondPropertyName == null) {
                // The second name has only seven slots, seeded at slot 6 from an Int XOR, so no
                // Long narrowing is needed here.
                val cs = CharArray(7)
                cs[6] = (0x2cce xor 0x2cab).toChar()
                cs[5] = (cs[6].code xor 0x11).toChar()
                cs[4] = (cs[6].code xor 4).toChar()
                cs[1] = (cs[4].code xor 4).toChar()
                cs[0] = (cs[4].code xor 0xf).toChar()
                cs[2] = (cs[4].code xor 0x16).toChar()
                cs[3] = (cs[0].code xor 0x3c).toChar()
                secondPropertyName = String(cs).intern()
            }
            val secondName = secondPropertyName
            if (secondPropertySignature == null) {
                // The 13-slot signature is seeded at slot 12. XOR with 0 on the line for slot 1
                // makes it equal to slot 4.
                val cs = CharArray(13)
                cs[12] = (0x269c xor 0x26d8).toChar()
                cs[11] = (cs[12].code xor 0x6d).toChar()
                cs[6] = (cs[11].code xor 0x7b).toChar()
                cs[5] = (cs[11].code xor 0x5e).toChar()
                cs[4] = (cs[12].code xor 0x21).toChar()
                cs[2] = (cs[12].code xor 0x30).toChar()
                cs[0] = (cs[4].code xor 2).toChar()
                cs[7] = (cs[5].code xor 0x16).toChar()
                cs[10] = (cs[12].code xor 0x6c).toChar()
                cs[1] = (cs[4].code xor 0).toChar()
                cs[3] = (cs[12].code xor 0xa).toChar()
                cs[9] = (cs[6].code xor 0x37).toChar()
                cs[8] = (cs[10].code xor 0x5c).toChar()
                secondPropertySignature = String(cs).intern()
            }
            // The array order fixes the indexes: the first pair is at index 0 and the second at
            // index 1. The second reference is read straight from its cache field rather than from
            // a local copy.
            `$$delegatedProperties` = arrayOf<KProperty<*>>(
                impl,
                PropertyReference1Impl(MediaPlaybackRateChangeEventReader::class.java, secondName, secondPropertySignature, 0)
            )
        }
    }
}
