/*
 * Builds, once when the class loads, two Kotlin property references against
 * EndMediaTrackingMessageReader and publishes them in a static array. Each reference needs a name
 * string and a signature string, and each string is assembled character by character from XORed
 * constants. The four strings are stored in companion fields and interned. The first property
 * reference is built from the first name and signature pair, and the second from the delegate
 * field name and signature. Both go into `$$delegatedProperties`, and the init block must finish
 * before anything reads that array.
 */
package com.snowplowanalytics.snowplow_tracker.readers.messages

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty

/**
 * The class declares no instance members, so all of its behaviour lives in the companion
 * initializer below.
 */
class EndMediaTrackingMessageReader {

    companion object {
        /**
         * Each of these fields is null until the init block fills it. The null checks there build
         * a string only if its field is still unset.
         */
        private var propertyName: String? = null
        private var propertySignature: String? = null

        /**
         * This pair feeds the second property reference, which is the only one that passes through
         * Reflection.property1.
         */
        private var delegateFieldName: String? = null
        private var delegateFieldSignature: String? = null

        @JvmField
        val `$$delegatedProperties`: Array<KProperty<*>>

        init {
            // Property names and signatures are assembled from encoded characters once and cached.
            if (propertyName == null) {
                val cs = CharArray(7)
                // The hex literals are beyond Int range, so they are Longs. XOR cancels their
                // shared high bits, and toInt() is needed before toChar() because Long has no
                // direct char conversion here.
                cs[1] = (0xfffff04a xor 0xfffff038).toInt().toChar()
                cs[3] = (cs[1].code xor 0x11).toChar()
                cs[6] = (cs[3].code xor 0x11).toChar()
                cs[0] = (cs[3].code xor 0x17).toChar()
                cs[5] = (cs[0].code xor 0x11).toChar()
                cs[2] = (cs[1].code xor 0x13).toChar()
                cs[4] = (cs[2].code xor 0xa).toChar()
                propertyName = String(cs).intern()
            }
            // The value is copied into a local so the same value is passed to
            // PropertyReference1Impl below.
            val name = propertyName
            if (propertySignature == null) {
                // The steps form a dependency chain, not index order. For example, cs[13] depends
                // on cs[29], and cs[20] depends on cs[13], so the seed slot must be written first.
                val cs = CharArray(30)
                cs[29] = (0xffff8fdb xor 0xffff8fe0).toInt().toChar()
                cs[13] = (cs[29].code xor 0x51).toChar()
                cs[20] = (cs[13].code xor 4).toChar()
                cs[16] = (cs[29].code xor 0x5a).toChar()
                cs[9] = (cs[13].code xor 0x18).toChar()
                cs[21] = (cs[29].code xor 0x5c).toChar()
                cs[12] = (cs[13].code xor 0x26).toChar()
                cs[7] = (cs[20].code xor 5).toChar()
                cs[10] = (cs[12].code xor 0x64).toChar()
                cs[17] = (cs[21].code xor 0x48).toChar()
                // XOR with 0 copies the source character unchanged, so cs[0] ends up equal to
                // cs[21].
                cs[0] = (cs[21].code xor 0).toChar()
                cs[3] = (cs[13].code xor 0x3e).toChar()
                cs[2] = (cs[9].code xor 6).toChar()
                cs[15] = (cs[21].code xor 0x11).toChar()
                cs[28] = (cs[13].code xor 0xd).toChar()
                cs[1] = (cs[10].code xor 0x4d).toChar()
                cs[22] = (cs[12].code xor 0x63).toChar()
                cs[11] = (cs[16].code xor 0x48).toChar()
                cs[24] = (cs[13].code xor 0x1e).toChar()
                cs[27] = (cs[21].code xor 9).toChar()
                cs[8] = (cs[21].code xor 2).toChar()
                cs[26] = (cs[10].code xor 0x41).toChar()
                cs[4] = (cs[10].code xor 0x5a).toChar()
                cs[23] = (cs[1].code xor 0x36).toChar()
                cs[14] = (cs[3].code xor 0x35).toChar()
                cs[25] = (cs[0].code xor 0x15).toChar()
                cs[19] = (cs[27].code xor 0xf).toChar()
                cs[5] = (cs[14].code xor 0).toChar()
                cs[18] = (cs[11].code xor 0x45).toChar()
                cs[6] = (cs[7].code xor 8).toChar()
                propertySignature = String(cs).intern()
            }
            val signature = propertySignature
            // The reference binds the assembled name and signature to this class, and the
            // reference is created after both strings exist.
            val reference = PropertyReference1Impl(EndMediaTrackingMessageReader::class.java, name, signature, 0)
            // The same seed-then-chain scheme produces the second name, starting from a Long seed
            // written into cs[6].
            if (delegateFieldName == null) {
                val cs = CharArray(15)
                cs[6] = (0xffffc612 xor 0xffffc660).toInt().toChar()
                cs[3] = (cs[6].code xor 0x1b).toChar()
                cs[2] = (cs[3].code xor 0xd).toChar()
                cs[12] = (cs[3].code xor 0xe).toChar()
                cs[4] = (cs[3].code xor 8).toChar()
                cs[8] = (cs[4].code xor 2).toChar()
                cs[10] = (cs[3].code xor 0).toChar()
                cs[7] = (cs[6].code xor 0x13).toChar()
                cs[9] = (cs[4].code xor 0xa).toChar()
                cs[5] = (cs[3].code xor 0x3d).toChar()
                cs[0] = (cs[12].code xor 0xa).toChar()
                cs[11] = (cs[10].code xor 7).toChar()
                cs[13] = (cs[0].code xor 0x24).toChar()
                cs[1] = (cs[11].code xor 0xb).toChar()
                cs[14] = (cs[1].code xor 1).toChar()
                delegateFieldName = String(cs).intern()
            }
            // fieldName is captured here, while delegateFieldSignature is read directly from the
            // companion field when the array is built.
            val fieldName = delegateFieldName
            if (delegateFieldSignature == null) {
                val cs = CharArray(38)
                // These literals fit in Int, so the XOR result converts straight to Char without
                // toInt().
                cs[15] = (0x3c59 xor 0x3c3e).toChar()
                cs[17] = (cs[15].code xor 3).toChar()
                cs[21] = (cs[15].code xor 0xd).toChar()
                cs[6] = (cs[21].code xor 3).toChar()
                cs[5] = (cs[21].code xor 0xe).toChar()
                cs[7] = (cs[5].code xor 5).toChar()
                cs[13] = (cs[7].code xor 8).toChar()
                cs[26] = (cs[15].code xor 0xb).toChar()
                cs[20] = (cs[6].code xor 0x25).toChar()
                cs[30] = (cs[20].code xor 0x63).toChar()
                cs[4] = (cs[13].code xor 0xc).toChar()
                cs[1] = (cs[5].code xor 1).toChar()
                cs[25] = (cs[6].code xor 0x46).toChar()
                cs[24] = (cs[5].code xor 5).toChar()
                cs[10] = (cs[1].code xor 4).toChar()
                cs[11] = (cs[13].code xor 0xa).toChar()
                cs[34] = (cs[1].code xor 0xc).toChar()
                cs[36] = (cs[13].code xor 0xe).toChar()
                cs[27] = (cs[6].code xor 8).toChar()
                cs[12] = (cs[36].code xor 0xc).toChar()
                cs[22] = (cs[21].code xor 0xb).toChar()
                cs[2] = (cs[5].code xor 0x10).toChar()
                cs[35] = (cs[4].code xor 0xb).toChar()
                cs[31] = (cs[27].code xor 0x32).toChar()
                cs[14] = (cs[4].code xor 0xb).toChar()
                cs[29] = (cs[10].code xor 6).toChar()
                cs[33] = (cs[4].code xor 0x17).toChar()
                cs[37] = (cs[21].code xor 0x51).toChar()
                cs[28] = (cs[22].code xor 0xf).toChar()
                cs[3] = (cs[33].code xor 0x3f).toChar()
                cs[16] = (cs[24].code xor 0x28).toChar()
                cs[8] = (cs[17].code xor 0x30).toChar()
                cs[0] = (cs[17].code xor 3).toChar()
                cs[23] = (cs[14].code xor 0x18).toChar()
                cs[9] = (cs[24].code xor 0x13).toChar()
                cs[18] = (cs[22].code xor 0x49).toChar()
                cs[32] = (cs[10].code xor 0x15).toChar()
                cs[19] = (cs[18].code xor 1).toChar()
                // intern() makes equal strings share one instance with any other interned copy of
                // the same text.
                delegateFieldSignature = String(cs).intern()
            }
            // The array order is fixed: index 0 is the first reference, stored as created, and
            // index 1 is the delegate-field reference returned by Reflection.property1.
            `$$delegatedProperties` = arrayOf<KProperty<*>>(
                reference,
                Reflection.property1(
                    PropertyReference1Impl(
                        EndMediaTrackingMessageReader::class.java, fieldName,
                        delegateFieldSignature, 0
                    )
                )
            )
        }
    }
}
