/*
 * Builds one property reference for MediaFullscreenChangeEventReader when the class is first
 * loaded and exposes it as a one-element array. The companion's init step first fills two private
 * caches: it turns a fixed recipe of character operations into a property name and a getter
 * signature. It then hands both to PropertyReference1Impl, with this class as owner. Each cache is
 * filled only while it is still null, so the name and signature strings are interned once. The
 * public array is the only member other code can reach.
 */
package com.snowplowanalytics.snowplow_tracker.readers.events

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty

class MediaFullscreenChangeEventReader {

    companion object {

        /**
         * Cached name string; null means it has not been decoded yet, which is the only case that
         * triggers the decoding below.
         */
        private var propertyName: String? = null

        private var propertySignature: String? = null

        @JvmField
        val `$$delegatedProperties`: Array<KProperty<*>>

        init {
            // The property name and signature are decoded once and interned.
            if (propertyName == null) {
                val cs = CharArray(10)
                cs[0] = (0x24a3 xor 0x24c5).toChar()
                cs[2] = (cs[0].code xor 0xa).toChar()
                cs[6] = (cs[0].code xor 0x14).toChar()
                cs[4] = (cs[2].code xor 0x1f).toChar()
                cs[3] = (cs[4].code xor 0x1f).toChar()
                cs[5] = (cs[6].code xor 0x11).toChar()
                cs[1] = (cs[2].code xor 0x19).toChar()
                cs[7] = (cs[5].code xor 6).toChar()
                cs[9] = (cs[6].code xor 0x1c).toChar()
                cs[8] = (cs[1].code xor 0x10).toChar()
                // intern() returns the pooled instance, so equal strings built elsewhere share
                // this object.
                propertyName = String(cs).intern()
            }
            val name = propertyName
            if (propertySignature == null) {
                val cs = CharArray(16)
                // Both operands are Long literals whose upper bits match and cancel. toInt and
                // then toChar keep the low 16 bits as the seed character.
                cs[10] = (0xffffd5d4 xor 0xffffd5b1).toInt().toChar()
                cs[11] = (cs[10].code xor 0).toChar()
                cs[4] = (cs[11].code xor 0x10).toChar()
                cs[3] = (cs[10].code xor 0x23).toChar()
                cs[0] = (cs[10].code xor 2).toChar()
                cs[15] = (cs[0].code xor 0x3d).toChar()
                cs[1] = (cs[11].code xor 0).toChar()
                cs[6] = (cs[11].code xor 9).toChar()
                cs[13] = (cs[6].code xor 0x44).toChar()
                cs[8] = (cs[6].code xor 0xf).toChar()
                cs[14] = (cs[11].code xor 0x4c).toChar()
                cs[5] = (cs[0].code xor 0xb).toChar()
                cs[9] = (cs[5].code xor 0x1e).toChar()
                cs[7] = (cs[6].code xor 0x1f).toChar()
                cs[12] = (cs[10].code xor 0xb).toChar()
                cs[2] = (cs[4].code xor 1).toChar()
                propertySignature = String(cs).intern()
            }
            val signature = propertySignature
            // Arguments are owner class, property name, JVM getter signature and flags 0; a null
            // cache here would pass null through.
            val impl = PropertyReference1Impl(MediaFullscreenChangeEventReader::class.java, name, signature, 0)
            `$$delegatedProperties` = arrayOf<KProperty<*>>(impl)
        }
    }
}
