/*
 * Creates one property reference for MediaPictureInPictureChangeEventReader during companion
 * initialisation and publishes it as a one-element static array. Two private caches hold a
 * 16-character property name and a 22-character getter signature. Each cache is filled by chained
 * XOR steps only while it is null, and the result is interned. Name and signature then go to
 * PropertyReference1Impl, with this class as owner and flags 0. Everything runs inside the
 * companion's init, so it happens once, when the companion is first initialised, before any code
 * can read the array.
 */
package com.snowplowanalytics.snowplow_tracker.readers.events

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty

class MediaPictureInPictureChangeEventReader {

    companion object {

        /**
         * Remains null until the first pass of init stores the decoded name here.
         */
        private var propertyName: String? = null

        private var propertySignature: String? = null

        @JvmField
        val `$$delegatedProperties`: Array<KProperty<*>>

        init {
            // The property name and signature are decoded once and interned.
            if (propertyName == null) {
                // The seed goes in slot 13. Every later slot XORs a constant with a slot set on an
                // earlier line, so these lines cannot be reordered without changing the result.
                val cs = CharArray(16)
                // The Long operands share their upper bits, so the XOR leaves only a low value,
                // and the toInt and toChar calls narrow it to one character.
                cs[13] = (0xffff9bd5 xor 0xffff9ba0).toInt().toChar()
                cs[15] = (cs[13].code xor 0x10).toChar()
                cs[14] = (cs[15].code xor 0x17).toChar()
                cs[10] = (cs[15].code xor 0xc).toChar()
                cs[1] = (cs[10].code xor 0).toChar()
                cs[6] = (cs[1].code xor 0xc).toChar()
                cs[0] = (cs[10].code xor 0x19).toChar()
                cs[12] = (cs[6].code xor 0x11).toChar()
                cs[7] = (cs[15].code xor 0x2c).toChar()
                cs[11] = (cs[12].code xor 0x17).toChar()
                cs[4] = (cs[14].code xor 7).toChar()
                // XOR with 0 copies cs[14] unchanged, so slots 4 and 5 differ only by the constant
                // 7 applied to cs[4].
                cs[5] = (cs[14].code xor 0).toChar()
                cs[9] = (cs[4].code xor 0x25).toChar()
                cs[3] = (cs[11].code xor 0x17).toChar()
                cs[2] = (cs[5].code xor 0x11).toChar()
                cs[8] = (cs[5].code xor 0x1c).toChar()
                propertyName = String(cs).intern()
            }
            val name = propertyName
            if (propertySignature == null) {
                // The signature needs 22 characters; slot 6 is the seed and has to come first,
                // since most other slots derive from it directly or through a chain.
                val cs = CharArray(22)
                cs[6] = (0x5f5d xor 0x5f29).toChar()
                cs[19] = (cs[6].code xor 0x5c).toChar()
                cs[10] = (cs[6].code xor 0x3d).toChar()
                cs[14] = (cs[6].code xor 0x17).toChar()
                cs[12] = (cs[10].code xor 0x19).toChar()
                cs[8] = (cs[19].code xor 0x5a).toChar()
                cs[11] = (cs[12].code xor 0x3e).toChar()
                cs[18] = (cs[12].code xor 0x35).toChar()
                cs[15] = (cs[19].code xor 0x5c).toChar()
                cs[1] = (cs[19].code xor 0x4d).toChar()
                cs[20] = (cs[11].code xor 0x47).toChar()
                cs[2] = (cs[10].code xor 0x3d).toChar()
                cs[21] = (cs[10].code xor 0x13).toChar()
                cs[17] = (cs[2].code xor 6).toChar()
                cs[9] = (cs[11].code xor 0xb).toChar()
                cs[4] = (cs[1].code xor 0xc).toChar()
                cs[7] = (cs[11].code xor 0x1b).toChar()
                cs[0] = (cs[21].code xor 0x3d).toChar()
                // XOR with 0 makes slot 5 an exact copy of slot 14.
                cs[5] = (cs[14].code xor 0).toChar()
                cs[13] = (cs[10].code xor 0x20).toChar()
                cs[16] = (cs[17].code xor 7).toChar()
                cs[3] = (cs[7].code xor 0x25).toChar()
                propertySignature = String(cs).intern()
            }
            val signature = propertySignature
            // The reference combines owner class, decoded name and decoded signature; flags 0 is
            // passed unchanged.
            val impl = PropertyReference1Impl(MediaPictureInPictureChangeEventReader::class.java, name, signature, 0)
            // The array is assigned exactly once, and the val must be initialised by the end of
            // init.
            `$$delegatedProperties` = arrayOf<KProperty<*>>(impl)
        }
    }
}
