/*
 * Wraps a String-keyed configuration map so that lookups made through Kotlin's getValue return
 * null for absent keys, and builds a static table of twenty property references for
 * PlatformContextPropertiesReader. The companion's init block works through twenty index pairs.
 * For each index it runs one private decoder for a property name and one for a JVM signature,
 * turns the returned char arrays into interned strings cached in companion fields, and hands both
 * strings to PropertyReference1Impl. Each decoder fills a fixed-length CharArray by seeding one
 * slot from its key and deriving the other slots by xor from slots already written, so the order
 * of its lines matters. The finished array keeps position i paired with name i and signature i.
 */
package com.snowplowanalytics.snowplow_tracker.readers.configurations

import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty

/**
 * An instance holds only the wrapped map. The property references live in the companion and are
 * shared by every instance.
 */
class PlatformContextPropertiesReader(map: Map<String, Any>) {

    @JvmField
    val valuesDefault: Map<String, Any?> = map.withDefault { null }

    /**
     * Companion state is static. It is set up once per class loader during JVM class
     * initialization, and the JVM serializes that step, so the decoding below never runs on two
     * threads at once.
     */
    companion object {
        // Property names and JVM signatures are stored encoded and decoded once on first use.
        private var propertyName0: String? = null
        private var propertySignature0: String? = null
        private var propertyName1: String? = null
        private var propertySignature1: String? = null
        private var propertyName2: String? = null
        private var propertySignature2: String? = null
        private var propertyName3: String? = null
        private var propertySignature3: String? = null
        private var propertyName4: String? = null
        private var propertySignature4: String? = null
        private var propertyName5: String? = null
        private var propertySignature5: String? = null
        private var propertyName6: String? = null
        private var propertySignature6: String? = null
        private var propertyName7: String? = null
        private var propertySignature7: String? = null
        private var propertyName8: String? = null
        private var propertySignature8: String? = null
        private var propertyName9: String? = null
        private var propertySignature9: String? = null
        private var propertyName10: String? = null
        private var propertySignature10: String? = null
        private var propertyName11: String? = null
        private var propertySignature11: String? = null
        private var propertyName12: String? = null
        private var propertySignature12: String? = null
        private var propertyName13: String? = null
        private var propertySignature13: String? = null
        private var propertyName14: String? = null
        private var propertySignature14: String? = null
        private var propertyName15: String? = null
        private var propertySignature15: String? = null
        private var propertyName16: String? = null
        private var propertySignature16: String? = null
        private var propertyName17: String? = null
        private var propertySignature17: String? = null
        private var propertyName18: String? = null
        private var propertySignature18: String? = null
        private var propertyName19: String? = null
        private var propertySignature19: String? = null

        @JvmField
        val `$$delegatedProperties`: Array<KProperty<*>>

        /**
         * Repeats one three-step pattern for each index: decode name i if it is not cached, decode
         * signature i if it is not cached, then wrap both in a reference. A name and its signature
         * must both be set before their reference is built, because PropertyReference1Impl takes
         * them as constructor arguments.
         */
        init {
            // The fields start null and nothing else in this class assigns them. On the single run
            // of this block each check therefore succeeds, and each decoder is called once.
            if (propertyName0 == null) {
                // The key is a constant Int expression. A hex literal such as 0xd6cd71b8 is above
                // Int.MAX_VALUE, so Kotlin types it as Long and toInt() keeps its low 32 bits,
                // which gives a negative Int. The subtraction and xor are then plain 32-bit
                // operations.
                val chars = decodePropertyName0((-82 - 678661997) xor 0xd6cd71b8.toInt())
                // String(chars) copies the array into a new String. intern() then returns the
                // JVM's pooled instance, so the cached field and any equal string constant share
                // one object.
                propertyName0 = String(chars).intern()
            }
            if (propertySignature0 == null) {
                // Each signature has its own decoder and key, independent of the name decoded just
                // above. The two results are joined only in the reference built next.
                val chars = decodePropertySignature0((0x78f4f794 xor 0x3c012cb1) - 90)
                propertySignature0 = String(chars).intern()
            }
            // PropertyReference1Impl is the kotlin.jvm.internal implementation of a property read
            // from one receiver, here PlatformContextPropertiesReader. It receives the owning Java
            // class, the decoded name, the decoded signature and 0 as its flags argument. All
            // twenty references are built with the same four-argument shape.
            val property0 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName0, propertySignature0, 0)
            if (propertyName1 == null) {
                // The parentheses matter. Kotlin's infix xor binds more loosely than + and -, so
                // without them 63 would be added to the second hex literal before the xor. Both
                // hex literals here fit in Int, so no toInt() is needed.
                val chars = decodePropertyName1((0x644e57d4 xor 0x13a7a127) + 63)
                propertyName1 = String(chars).intern()
            }
            if (propertySignature1 == null) {
                val chars = decodePropertySignature1((0x4e42608f xor 0x399d47e3) - 1)
                propertySignature1 = String(chars).intern()
            }
            // Reference 1 stays in a local until the array is assembled at the end. Together the
            // locals give the final arrayOf its fixed order.
            val property1 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName1, propertySignature1, 0)
            if (propertyName2 == null) {
                // This key is written as plain decimal addition and subtraction. Every
                // intermediate result stays within Int range, so nothing wraps.
                val chars = decodePropertyName2(1318641506 - 1166866692 + 74)
                propertyName2 = String(chars).intern()
            }
            if (propertySignature2 == null) {
                val chars = decodePropertySignature2((0x477507eb xor 0x62fefce0) - 82)
                propertySignature2 = String(chars).intern()
            }
            // If any step of this block threw, the JVM would mark class initialization as failed.
            // The first access would get ExceptionInInitializerError and later ones
            // NoClassDefFoundError, so an edit that breaks one decoder breaks the whole class.
            val property2 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName2, propertySignature2, 0)
            if (propertyName3 == null) {
                // The left operand is a negative Int, and 0xbef0adee is a Long literal narrowed by
                // toInt(). The xor then combines the two 32-bit patterns.
                val chars = decodePropertyName3((-11 - 1451424235) xor 0xbef0adee.toInt())
                propertyName3 = String(chars).intern()
            }
            if (propertySignature3 == null) {
                // Subtracting a negative literal adds its magnitude. The sum stays below
                // Int.MAX_VALUE, so no wrap happens before 59 is taken off.
                val chars = decodePropertySignature3(1360242437 - -664765148 - 59)
                propertySignature3 = String(chars).intern()
            }
            val property3 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName3, propertySignature3, 0)
            if (propertyName4 == null) {
                // The xor runs first because of the parentheses, and 40 is subtracted from its
                // result.
                val chars = decodePropertyName4((0x46e08756 xor 0x6a64160c) - 40)
                propertyName4 = String(chars).intern()
            }
            if (propertySignature4 == null) {
                val chars = decodePropertySignature4(146524704 + 1336710572 - 9)
                propertySignature4 = String(chars).intern()
            }
            // Reference 4 is complete here. Its name and signature fields stay cached for the life
            // of the class.
            val property4 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName4, propertySignature4, 0)
            if (propertyName5 == null) {
                val chars = decodePropertyName5(420968502 - -113704009 - 81)
                propertyName5 = String(chars).intern()
            }
            if (propertySignature5 == null) {
                val chars = decodePropertySignature5((0x39032acf xor 0x768470b1) + 63)
                propertySignature5 = String(chars).intern()
            }
            val property5 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName5, propertySignature5, 0)
            if (propertyName6 == null) {
                val chars = decodePropertyName6(1829155783 - 971278536 + 68)
                propertyName6 = String(chars).intern()
            }
            if (propertySignature6 == null) {
                // Same form as index 3: a negative left operand xored with a Long hex literal
                // narrowed to Int.
                val chars = decodePropertySignature6((9 - 1116330270) xor 0x8804778a.toInt())
                propertySignature6 = String(chars).intern()
            }
            val property6 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName6, propertySignature6, 0)
            if (propertyName7 == null) {
                val chars = decodePropertyName7(1464735842 - -472593153 + 13)
                propertyName7 = String(chars).intern()
            }
            if (propertySignature7 == null) {
                val chars = decodePropertySignature7(1390848959 - -280547556 - 40)
                propertySignature7 = String(chars).intern()
            }
            val property7 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName7, propertySignature7, 0)
            if (propertyName8 == null) {
                val chars = decodePropertyName8(2070266639 - 527599514 + 73)
                propertyName8 = String(chars).intern()
            }
            if (propertySignature8 == null) {
                // 0xce5c958d exceeds Int.MAX_VALUE, so toInt() reinterprets its 32 bits as a
                // negative Int before the xor.
                val chars = decodePropertySignature8((-116 - 60343728) xor 0xce5c958d.toInt())
                propertySignature8 = String(chars).intern()
            }
            val property8 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName8, propertySignature8, 0)
            if (propertyName9 == null) {
                val chars = decodePropertyName9(1532079628 - 641658490 - 2)
                propertyName9 = String(chars).intern()
            }
            if (propertySignature9 == null) {
                val chars = decodePropertySignature9((103 - 757376621) xor 0xf60c4823.toInt())
                propertySignature9 = String(chars).intern()
            }
            // From here through index 18 the pattern does not change. Only the decoder pair and
            // the key differ per index.
            val property9 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName9, propertySignature9, 0)
            if (propertyName10 == null) {
                val chars = decodePropertyName10((0x3a930def xor 0x573d55ac) + 54)
                propertyName10 = String(chars).intern()
            }
            if (propertySignature10 == null) {
                val chars = decodePropertySignature10((0x502c7e2b xor 0x4c8a519d) + 119)
                propertySignature10 = String(chars).intern()
            }
            val property10 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName10, propertySignature10, 0)
            if (propertyName11 == null) {
                val chars = decodePropertyName11(1748627965 - 1541896768 + 16)
                propertyName11 = String(chars).intern()
            }
            if (propertySignature11 == null) {
                val chars = decodePropertySignature11(1482672993 - 1379561326 + 116)
                propertySignature11 = String(chars).intern()
            }
            val property11 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName11, propertySignature11, 0)
            if (propertyName12 == null) {
                val chars = decodePropertyName12((0x2adedfdc xor 0x226e9fac) + 60)
                propertyName12 = String(chars).intern()
            }
            if (propertySignature12 == null) {
                val chars = decodePropertySignature12(1909374943 - 1378852920 + 56)
                propertySignature12 = String(chars).intern()
            }
            val property12 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName12, propertySignature12, 0)
            if (propertyName13 == null) {
                val chars = decodePropertyName13((-34 - 1427706444) xor 0xde92dae2.toInt())
                propertyName13 = String(chars).intern()
            }
            if (propertySignature13 == null) {
                val chars = decodePropertySignature13((0x94ce60b xor 0x79c9f537) - 39)
                propertySignature13 = String(chars).intern()
            }
            val property13 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName13, propertySignature13, 0)
            if (propertyName14 == null) {
                val chars = decodePropertyName14(279517440 + 443715180 - 76)
                propertyName14 = String(chars).intern()
            }
            if (propertySignature14 == null) {
                val chars = decodePropertySignature14((0x6caea3c9 xor 0x1c620e9) + 41)
                propertySignature14 = String(chars).intern()
            }
            val property14 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName14, propertySignature14, 0)
            if (propertyName15 == null) {
                val chars = decodePropertyName15(1689069293 - 1630650733 - 52)
                propertyName15 = String(chars).intern()
            }
            if (propertySignature15 == null) {
                // Uses the same narrowing rule: the hex literal is a Long until toInt() keeps its
                // low 32 bits.
                val chars = decodePropertySignature15((39 - 1836142885) xor 0xc0256c10.toInt())
                propertySignature15 = String(chars).intern()
            }
            val property15 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName15, propertySignature15, 0)
            if (propertyName16 == null) {
                val chars = decodePropertyName16((-67 - 1743660735) xor 0x9b7e8f11.toInt())
                propertyName16 = String(chars).intern()
            }
            if (propertySignature16 == null) {
                val chars = decodePropertySignature16((-52 - 404469881) xor 0xd3866567.toInt())
                propertySignature16 = String(chars).intern()
            }
            val property16 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName16, propertySignature16, 0)
            if (propertyName17 == null) {
                val chars = decodePropertyName17(24878591 + 551499674 - 26)
                propertyName17 = String(chars).intern()
            }
            if (propertySignature17 == null) {
                val chars = decodePropertySignature17((24 - 2134967121) xor 0xf8790728.toInt())
                propertySignature17 = String(chars).intern()
            }
            val property17 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName17, propertySignature17, 0)
            if (propertyName18 == null) {
                val chars = decodePropertyName18(262412113 - 66909694 - 97)
                propertyName18 = String(chars).intern()
            }
            if (propertySignature18 == null) {
                val chars = decodePropertySignature18(1609380573 - 867945329 - 89)
                propertySignature18 = String(chars).intern()
            }
            // Reference 18 is the last one held in a local.
            val property18 = PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName18, propertySignature18, 0)
            if (propertyName19 == null) {
                val chars = decodePropertyName19(2103574697 - 1750290075 - 82)
                propertyName19 = String(chars).intern()
            }
            if (propertySignature19 == null) {
                // The final signature key uses the same negative-operand xor form as several
                // earlier ones.
                val chars = decodePropertySignature19((-102 - 998034031) xor 0xa7de063a.toInt())
                propertySignature19 = String(chars).intern()
            }
            // Element order must match the field indices: position i pairs name i with signature
            // i. Reference 19 gets no local and is built inline as the last element, after both
            // index-19 fields are set just above.
            `$$delegatedProperties` = arrayOf<KProperty<*>>(
                property0, property1, property2, property3, property4, property5, property6, property7, property8, property9,
                property10, property11, property12, property13, property14, property15, property16, property17, property18,
                PropertyReference1Impl(PlatformContextPropertiesReader::class.java, propertyName19, propertySignature19, 0)
            )
        }

        private fun decodePropertySignature5(key: Int): CharArray {
            val chars = CharArray(34)
            // toChar() keeps only the low 16 bits of the Int, so only the lower half of key
            // reaches the array.
            chars[10] = (0x5ae9 xor key).toChar()
            chars[31] = (chars[10].code xor 0x3a).toChar()
            chars[21] = (chars[10].code xor 0x7b).toChar()
            chars[9] = (chars[10].code xor 0x3f).toChar()
            chars[3] = (chars[10].code xor 0x1a).toChar()
            chars[12] = (chars[3].code xor 0x3e).toChar()
            chars[18] = (chars[12].code xor 0x11).toChar()
            chars[15] = (chars[12].code xor 0x59).toChar()
            chars[14] = (chars[9].code xor 0x43).toChar()
            chars[33] = (chars[9].code xor 0x50).toChar()
            chars[26] = (chars[18].code xor 0x4e).toChar()
            chars[27] = (chars[33].code xor 0x68).toChar()
            // xor 0 is a plain copy, so slot 24 always equals slot 31.
            chars[24] = (chars[31].code xor 0).toChar()
            chars[25] = (chars[26].code xor 0x48).toChar()
            chars[16] = (chars[18].code xor 0x2d).toChar()
            chars[4] = (chars[27].code xor 0x36).toChar()
            chars[30] = (chars[3].code xor 0x27).toChar()
            chars[17] = (chars[9].code xor 1).toChar()
            chars[28] = (chars[14].code xor 0x5c).toChar()
            chars[0] = (chars[15].code xor 0x4e).toChar()
            chars[22] = (chars[15].code xor 0x45).toChar()
            chars[23] = (chars[15].code xor 0x48).toChar()
            chars[5] = (chars[14].code xor 0x5c).toChar()
            chars[8] = (chars[14].code xor 0x5a).toChar()
            chars[32] = (chars[8].code xor 0x15).toChar()
            chars[29] = (chars[12].code xor 2).toChar()
            chars[6] = (chars[15].code xor 0x5e).toChar()
            chars[1] = (chars[26].code xor 0x4a).toChar()
            chars[2] = (chars[10].code xor 0x20).toChar()
            chars[7] = (chars[3].code xor 0x21).toChar()
            chars[19] = (chars[32].code xor 0x11).toChar()
            chars[20] = (chars[1].code xor 4).toChar()
            chars[11] = (chars[4].code xor 0x1c).toChar()
            chars[13] = (chars[14].code xor 0x4d).toChar()
            return chars
        }

        /**
         * Builds the 10-char name for index 15. Slot 5 is seeded from 0x6539 xor key, and the
         * other slots form a tree: 6 from 5, then 1, 3 and 0 from 6, 2 from 0, 7 and 8 from 2, 4
         * from 7 and 9 from 8. The ten assignments cover all ten slots, so none is left at its
         * default.
         */
        private fun decodePropertyName15(key: Int): CharArray {
            val chars = CharArray(10)
            chars[5] = (0x6539 xor key).toChar()
            chars[6] = (chars[5].code xor 1).toChar()
            chars[1] = (chars[6].code xor 0x11).toChar()
            chars[3] = (chars[6].code xor 0x1b).toChar()
            chars[0] = (chars[6].code xor 6).toChar()
            chars[2] = (chars[0].code xor 1).toChar()
            chars[7] = (chars[2].code xor 0x1a).toChar()
            chars[8] = (chars[2].code xor 0x1c).toChar()
            chars[4] = (chars[7].code xor 5).toChar()
            chars[9] = (chars[8].code xor 1).toChar()
            return chars
        }

        /**
         * Builds the 12-char name for index 2, seeded at slot 6. The literal 0xffffe6fe is beyond
         * Int range and is converted with toInt(). toChar() later drops its upper 16 bits, so only
         * the low half of the xor reaches the array. All twelve slots are written once.
         */
        private fun decodePropertyName2(key: Int): CharArray {
            val chars = CharArray(12)
            chars[6] = (0xffffe6fe.toInt() xor key).toChar()
            chars[3] = (chars[6].code xor 0x3f).toChar()
            chars[11] = (chars[3].code xor 0x1b).toChar()
            chars[5] = (chars[3].code xor 0xc).toChar()
            chars[1] = (chars[11].code xor 0x17).toChar()
            chars[0] = (chars[6].code xor 0x32).toChar()
            chars[10] = (chars[5].code xor 0xa).toChar()
            chars[8] = (chars[11].code xor 0x1c).toChar()
            chars[9] = (chars[5].code xor 1).toChar()
            chars[4] = (chars[10].code xor 0xc).toChar()
            chars[7] = (chars[0].code xor 1).toChar()
            chars[2] = (chars[7].code xor 0x13).toChar()
            return chars
        }

        /**
         * Builds the 30-char signature for index 4 from a seed in slot 25. Because xor is its own
         * inverse, any slot can be traced back to the seed by xoring the constants along its
         * chain. Slot 16 is slot 14 xor 0, so those two are always the same character.
         */
        private fun decodePropertySignature4(key: Int): CharArray {
            val chars = CharArray(30)
            chars[25] = (0x5fb1 xor key).toChar()
            chars[15] = (chars[25].code xor 4).toChar()
            chars[4] = (chars[15].code xor 0x17).toChar()
            chars[7] = (chars[15].code xor 0x1f).toChar()
            chars[20] = (chars[15].code xor 0x18).toChar()
            chars[11] = (chars[20].code xor 0x47).toChar()
            chars[17] = (chars[20].code xor 0x41).toChar()
            chars[0] = (chars[4].code xor 6).toChar()
            chars[2] = (chars[11].code xor 0x5d).toChar()
            chars[23] = (chars[11].code xor 0x7a).toChar()
            chars[13] = (chars[17].code xor 0x45).toChar()
            chars[14] = (chars[25].code xor 0x13).toChar()
            chars[22] = (chars[13].code xor 0x45).toChar()
            chars[28] = (chars[25].code xor 0x15).toChar()
            chars[24] = (chars[17].code xor 0x5b).toChar()
            chars[16] = (chars[14].code xor 0).toChar()
            chars[19] = (chars[7].code xor 8).toChar()
            chars[10] = (chars[22].code xor 7).toChar()
            chars[3] = (chars[23].code xor 0x10).toChar()
            chars[18] = (chars[20].code xor 2).toChar()
            chars[27] = (chars[19].code xor 0xf).toChar()
            chars[21] = (chars[15].code xor 0x11).toChar()
            chars[26] = (chars[19].code xor 8).toChar()
            chars[6] = (chars[0].code xor 0x15).toChar()
            chars[1] = (chars[19].code xor 4).toChar()
            chars[29] = (chars[6].code xor 0x49).toChar()
            chars[9] = (chars[11].code xor 0x5b).toChar()
            chars[5] = (chars[29].code xor 0x49).toChar()
            chars[8] = (chars[13].code xor 0xf).toChar()
            chars[12] = (chars[4].code xor 0x2d).toChar()
            return chars
        }

        /**
         * Builds the 34-char signature for index 3, seeded at slot 10 from 0x29c9 xor key. Several
         * slots coincide by construction. Slot 24 copies slot 31 through xor 0, and slots 1 and 8
         * are both slot 2 xor 0x11. Changing one of those lines breaks the match only for that
         * slot.
         */
        private fun decodePropertySignature3(key: Int): CharArray {
            val chars = CharArray(34)
            chars[10] = (0x29c9 xor key).toChar()
            chars[12] = (chars[10].code xor 0xa).toChar()
            chars[28] = (chars[12].code xor 0x11).toChar()
            chars[31] = (chars[10].code xor 1).toChar()
            chars[24] = (chars[31].code xor 0).toChar()
            chars[17] = (chars[12].code xor 0xf).toChar()
            chars[11] = (chars[31].code xor 0xa).toChar()
            chars[27] = (chars[24].code xor 0x3d).toChar()
            chars[20] = (chars[10].code xor 0xe).toChar()
            chars[2] = (chars[20].code xor 0x15).toChar()
            chars[9] = (chars[12].code xor 0x28).toChar()
            chars[18] = (chars[9].code xor 0x2c).toChar()
            chars[14] = (chars[18].code xor 0x49).toChar()
            chars[33] = (chars[9].code xor 0x76).toChar()
            chars[23] = (chars[33].code xor 0x5a).toChar()
            chars[21] = (chars[14].code xor 7).toChar()
            chars[4] = (chars[10].code xor 0xa).toChar()
            chars[25] = (chars[4].code xor 2).toChar()
            chars[16] = (chars[18].code xor 0x2d).toChar()
            chars[3] = (chars[20].code xor 0x25).toChar()
            chars[13] = (chars[25].code xor 0xb).toChar()
            chars[0] = (chars[3].code xor 0x23).toChar()
            chars[19] = (chars[25].code xor 0x11).toChar()
            chars[30] = (chars[23].code xor 8).toChar()
            chars[22] = (chars[11].code xor 8).toChar()
            chars[6] = (chars[27].code xor 0x3a).toChar()
            chars[7] = (chars[10].code xor 0xc).toChar()
            chars[15] = (chars[30].code xor 0x40).toChar()
            chars[5] = (chars[14].code xor 0x5e).toChar()
            chars[26] = (chars[17].code xor 0x45).toChar()
            chars[1] = (chars[2].code xor 0x11).toChar()
            chars[8] = (chars[2].code xor 0x11).toChar()
            chars[29] = (chars[13].code xor 0x1e).toChar()
            chars[32] = (chars[24].code xor 9).toChar()
            return chars
        }

        /**
         * Builds the 35-char signature for index 13, seeded at slot 3. Slots 12 and 21 are both
         * slot 3 xor 0x23, and slot 4 copies slot 21, so all three hold the same character.
         * Likewise slots 0 and 26 both come from slot 11 xor 0x13, while slots 14 and 8 copy slots
         * 7 and 30.
         */
        private fun decodePropertySignature13(key: Int): CharArray {
            val chars = CharArray(35)
            chars[3] = (0x1357 xor key).toChar()
            chars[29] = (chars[3].code xor 0x36).toChar()
            chars[30] = (chars[3].code xor 0x30).toChar()
            chars[31] = (chars[3].code xor 0x2b).toChar()
            chars[11] = (chars[30].code xor 6).toChar()
            chars[12] = (chars[3].code xor 0x23).toChar()
            chars[28] = (chars[31].code xor 0x3a).toChar()
            chars[22] = (chars[29].code xor 0x5b).toChar()
            chars[15] = (chars[12].code xor 0x49).toChar()
            chars[20] = (chars[31].code xor 0x1f).toChar()
            chars[23] = (chars[11].code xor 0x18).toChar()
            chars[33] = (chars[30].code xor 0x15).toChar()
            chars[9] = (chars[31].code xor 0x10).toChar()
            chars[18] = (chars[20].code xor 0x1c).toChar()
            chars[7] = (chars[15].code xor 0x4d).toChar()
            chars[27] = (chars[18].code xor 0x45).toChar()
            chars[34] = (chars[12].code xor 0x5a).toChar()
            chars[2] = (chars[28].code xor 0x27).toChar()
            chars[0] = (chars[11].code xor 0x13).toChar()
            chars[26] = (chars[11].code xor 0x13).toChar()
            chars[14] = (chars[7].code xor 0).toChar()
            chars[5] = (chars[12].code xor 0x15).toChar()
            chars[24] = (chars[33].code xor 6).toChar()
            chars[16] = (chars[14].code xor 0x4c).toChar()
            chars[1] = (chars[22].code xor 0x4a).toChar()
            chars[8] = (chars[30].code xor 0).toChar()
            chars[21] = (chars[3].code xor 0x23).toChar()
            chars[10] = (chars[11].code xor 0x27).toChar()
            chars[13] = (chars[27].code xor 0x5b).toChar()
            chars[32] = (chars[30].code xor 0x1c).toChar()
            chars[25] = (chars[0].code xor 9).toChar()
            chars[19] = (chars[11].code xor 0x15).toChar()
            chars[4] = (chars[21].code xor 0).toChar()
            chars[6] = (chars[32].code xor 0x1a).toChar()
            chars[17] = (chars[34].code xor 0x77).toChar()
            return chars
        }

        /**
         * Builds the 13-char name for index 19, seeded at slot 1 from 0xffffb1cc xor key, with
         * only the low 16 bits kept. Slot 11 copies slot 1. Slot 12 equals slot 4, since both are
         * slot 0 xor 4. All thirteen slots are written.
         */
        private fun decodePropertyName19(key: Int): CharArray {
            val chars = CharArray(13)
            chars[1] = (0xffffb1cc.toInt() xor key).toChar()
            chars[0] = (chars[1].code xor 0x11).toChar()
            chars[7] = (chars[1].code xor 0x14).toChar()
            chars[6] = (chars[7].code xor 0x2d).toChar()
            chars[4] = (chars[0].code xor 4).toChar()
            chars[2] = (chars[7].code xor 0x14).toChar()
            chars[3] = (chars[1].code xor 0x23).toChar()
            chars[5] = (chars[3].code xor 0x27).toChar()
            chars[9] = (chars[5].code xor 0x17).toChar()
            chars[8] = (chars[5].code xor 0x27).toChar()
            chars[11] = (chars[1].code xor 0).toChar()
            chars[12] = (chars[0].code xor 4).toChar()
            chars[10] = (chars[4].code xor 0xa).toChar()
            return chars
        }

        /**
         * Builds the 8-char name for index 18 from a seed at slot 3 (0x20a1 xor key). The longest
         * chain is three steps, from slot 3 to 7 to 6 to 4. The eight assignments fill all eight
         * slots.
         */
        private fun decodePropertyName18(key: Int): CharArray {
            val chars = CharArray(8)
            chars[3] = (0x20a1 xor key).toChar()
            chars[0] = (chars[3].code xor 0x32).toChar()
            chars[1] = (chars[0].code xor 0x11).toChar()
            chars[7] = (chars[3].code xor 0x37).toChar()
            chars[5] = (chars[0].code xor 0x15).toChar()
            chars[6] = (chars[7].code xor 0x2d).toChar()
            chars[2] = (chars[3].code xor 0x23).toChar()
            chars[4] = (chars[6].code xor 0x2c).toChar()
            return chars
        }

        /**
         * Builds the 12-char name for index 9, seeded at slot 1. Slot 7 copies slot 1, slots 2 and
         * 6 are both slot 7 xor 0x1b, and slot 0 copies slot 6. So slots 0, 2 and 6 always match,
         * as do slots 1 and 7. All twelve slots are filled.
         */
        private fun decodePropertyName9(key: Int): CharArray {
            val chars = CharArray(12)
            chars[1] = (0xffffbfff.toInt() xor key).toChar()
            chars[11] = (chars[1].code xor 0xa).toChar()
            chars[10] = (chars[11].code xor 2).toChar()
            chars[4] = (chars[11].code xor 9).toChar()
            chars[7] = (chars[1].code xor 0).toChar()
            chars[2] = (chars[7].code xor 0x1b).toChar()
            chars[8] = (chars[7].code xor 0x1d).toChar()
            chars[9] = (chars[4].code xor 0xd).toChar()
            chars[6] = (chars[7].code xor 0x1b).toChar()
            chars[0] = (chars[6].code xor 0).toChar()
            chars[5] = (chars[6].code xor 0x27).toChar()
            chars[3] = (chars[11].code xor 4).toChar()
            return chars
        }

        /**
         * Builds the 35-char signature for index 2, seeded at slot 3 from the low 16 bits of
         * 0xfffffafd xor key. Slot 32 copies slot 25 through xor 0. Many later lines branch from
         * slots 34, 29 and 14, so editing one of those early lines changes many characters at
         * once.
         */
        private fun decodePropertySignature2(key: Int): CharArray {
            val chars = CharArray(35)
            chars[3] = (0xfffffafd.toInt() xor key).toChar()
            chars[34] = (chars[3].code xor 0x7f).toChar()
            chars[29] = (chars[34].code xor 0x4f).toChar()
            chars[31] = (chars[3].code xor 0x2d).toChar()
            chars[17] = (chars[34].code xor 0x77).toChar()
            chars[14] = (chars[29].code xor 6).toChar()
            chars[1] = (chars[29].code xor 0x11).toChar()
            chars[33] = (chars[14].code xor 0x15).toChar()
            chars[16] = (chars[34].code xor 0x12).toChar()
            chars[2] = (chars[1].code xor 0x11).toChar()
            chars[5] = (chars[34].code xor 0x4d).toChar()
            chars[28] = (chars[29].code xor 0x27).toChar()
            chars[4] = (chars[33].code xor 2).toChar()
            chars[7] = (chars[2].code xor 0x17).toChar()
            chars[25] = (chars[28].code xor 0x3d).toChar()
            chars[26] = (chars[14].code xor 0x15).toChar()
            chars[32] = (chars[25].code xor 0).toChar()
            chars[11] = (chars[17].code xor 0x22).toChar()
            chars[6] = (chars[34].code xor 0x52).toChar()
            chars[20] = (chars[14].code xor 4).toChar()
            chars[19] = (chars[17].code xor 0x2d).toChar()
            chars[13] = (chars[29].code xor 0x1b).toChar()
            chars[23] = (chars[5].code xor 0x1a).toChar()
            chars[30] = (chars[4].code xor 0x17).toChar()
            chars[27] = (chars[1].code xor 0x4a).toChar()
            chars[18] = (chars[16].code xor 0x43).toChar()
            chars[21] = (chars[26].code xor 6).toChar()
            chars[8] = (chars[26].code xor 2).toChar()
            chars[12] = (chars[2].code xor 0x10).toChar()
            chars[0] = (chars[19].code xor 6).toChar()
            chars[24] = (chars[32].code xor 0xf).toChar()
            chars[9] = (chars[1].code xor 0x33).toChar()
            chars[15] = (chars[23].code xor 0x44).toChar()
            chars[22] = (chars[17].code xor 0x63).toChar()
            chars[10] = (chars[11].code xor 0xb).toChar()
            return chars
        }

        /**
         * Builds the 11-char name for index 3 from slot 1. Its constant 0xffffab81 is narrowed
         * first by toInt() and then by toChar(). Slot 9 copies slot 1, the rest come from short
         * chains, and all eleven slots are written once.
         */
        private fun decodePropertyName3(key: Int): CharArray {
            val chars = CharArray(11)
            chars[1] = (0xffffab81.toInt() xor key).toChar()
            chars[4] = (chars[1].code xor 6).toChar()
            chars[8] = (chars[4].code xor 7).toChar()
            chars[9] = (chars[1].code xor 0).toChar()
            chars[7] = (chars[4].code xor 0xc).toChar()
            chars[3] = (chars[1].code xor 0xc).toChar()
            chars[10] = (chars[7].code xor 3).toChar()
            chars[6] = (chars[9].code xor 0x28).toChar()
            chars[2] = (chars[8].code xor 0x12).toChar()
            chars[0] = (chars[10].code xor 8).toChar()
            chars[5] = (chars[7].code xor 0xa).toChar()
            return chars
        }

        /**
         * Builds the 31-char signature for index 17 from seed slot 27. Slots 4 and 20 are both
         * slot 1 xor 4, and slot 6 copies slot 9. Slot 25 is slot 1 xor 0x11, and slot 10 is slot
         * 25 xor 0x11. The two xors cancel, so slot 10 equals slot 1.
         */
        private fun decodePropertySignature17(key: Int): CharArray {
            val chars = CharArray(31)
            chars[27] = (0xfffffb86.toInt() xor key).toChar()
            chars[24] = (chars[27].code xor 0x3a).toChar()
            chars[1] = (chars[24].code xor 0x36).toChar()
            chars[9] = (chars[24].code xor 0x34).toChar()
            chars[4] = (chars[1].code xor 4).toChar()
            chars[20] = (chars[1].code xor 4).toChar()
            chars[30] = (chars[1].code xor 0x5e).toChar()
            chars[25] = (chars[1].code xor 0x11).toChar()
            chars[10] = (chars[25].code xor 0x11).toChar()
            chars[7] = (chars[30].code xor 0x4e).toChar()
            chars[29] = (chars[20].code xor 6).toChar()
            chars[5] = (chars[9].code xor 9).toChar()
            chars[6] = (chars[9].code xor 0).toChar()
            chars[14] = (chars[29].code xor 0xd).toChar()
            chars[16] = (chars[6].code xor 0x11).toChar()
            chars[22] = (chars[4].code xor 6).toChar()
            chars[11] = (chars[9].code xor 0x4f).toChar()
            chars[15] = (chars[30].code xor 0x5a).toChar()
            chars[13] = (chars[14].code xor 0x26).toChar()
            chars[2] = (chars[27].code xor 0x1d).toChar()
            chars[28] = (chars[27].code xor 7).toChar()
            chars[18] = (chars[4].code xor 0x4e).toChar()
            chars[19] = (chars[14].code xor 6).toChar()
            chars[23] = (chars[16].code xor 0x59).toChar()
            chars[12] = (chars[28].code xor 0x47).toChar()
            chars[26] = (chars[10].code xor 0x17).toChar()
            chars[21] = (chars[24].code xor 0x3d).toChar()
            chars[0] = (chars[13].code xor 0x2b).toChar()
            chars[3] = (chars[24].code xor 0x1f).toChar()
            chars[17] = (chars[29].code xor 6).toChar()
            chars[8] = (chars[23].code xor 0x4e).toChar()
            return chars
        }

        /**
         * Builds the 40-char signature for index 6, seeded at slot 35 from 0x5113 xor key. Slots 1
         * and 11 are both slot 35 xor 0x17. Slots 27 and 32 are both slot 1 xor 0x4a. Slot 18
         * copies slot 31 through xor 0.
         */
        private fun decodePropertySignature6(key: Int): CharArray {
            val chars = CharArray(40)
            chars[35] = (0x5113 xor key).toChar()
            chars[1] = (chars[35].code xor 0x17).toChar()
            chars[27] = (chars[1].code xor 0x4a).toChar()
            chars[11] = (chars[35].code xor 0x17).toChar()
            chars[25] = (chars[11].code xor 0x13).toChar()
            chars[16] = (chars[1].code xor 9).toChar()
            chars[32] = (chars[1].code xor 0x4a).toChar()
            chars[3] = (chars[35].code xor 0x3c).toChar()
            chars[30] = (chars[1].code xor 0xb).toChar()
            chars[17] = (chars[25].code xor 0x19).toChar()
            chars[22] = (chars[17].code xor 0x23).toChar()
            chars[34] = (chars[25].code xor 2).toChar()
            chars[20] = (chars[1].code xor 0x4d).toChar()
            chars[5] = (chars[30].code xor 0x1a).toChar()
            chars[31] = (chars[25].code xor 0x11).toChar()
            chars[23] = (chars[30].code xor 4).toChar()
            chars[9] = (chars[22].code xor 0x27).toChar()
            chars[36] = (chars[22].code xor 0x25).toChar()
            chars[18] = (chars[31].code xor 0).toChar()
            chars[12] = (chars[3].code xor 0x2d).toChar()
            chars[19] = (chars[12].code xor 0x1a).toChar()
            chars[24] = (chars[30].code xor 0xf).toChar()
            chars[13] = (chars[16].code xor 4).toChar()
            chars[33] = (chars[18].code xor 0x34).toChar()
            chars[28] = (chars[11].code xor 9).toChar()
            chars[14] = (chars[34].code xor 0x1a).toChar()
            chars[29] = (chars[18].code xor 6).toChar()
            chars[26] = (chars[1].code xor 4).toChar()
            chars[8] = (chars[1].code xor 0x17).toChar()
            chars[15] = (chars[22].code xor 0x23).toChar()
            chars[6] = (chars[15].code xor 0x18).toChar()
            chars[39] = (chars[1].code xor 0x5e).toChar()
            chars[38] = (chars[12].code xor 4).toChar()
            chars[4] = (chars[29].code xor 4).toChar()
            chars[2] = (chars[31].code xor 0x13).toChar()
            chars[21] = (chars[25].code xor 0x5f).toChar()
            chars[7] = (chars[28].code xor 3).toChar()
            chars[0] = (chars[35].code xor 0x15).toChar()
            chars[37] = (chars[4].code xor 0xb).toChar()
            chars[10] = (chars[31].code xor 0x33).toChar()
            return chars
        }

        /**
         * Builds the 36-char signature for index 12 with slot 30 as seed. Slots 2 and 5 copy the
         * seed through xor 0, and slots 21 and 24 are both the seed xor 0x15. The output has these
         * repeated characters whatever the key is.
         */
        private fun decodePropertySignature12(key: Int): CharArray {
            val chars = CharArray(36)
            chars[30] = (0x1fab xor key).toChar()
            chars[5] = (chars[30].code xor 0).toChar()
            chars[28] = (chars[30].code xor 0x3d).toChar()
            chars[23] = (chars[30].code xor 0x18).toChar()
            chars[32] = (chars[23].code xor 0xb).toChar()
            chars[2] = (chars[30].code xor 0).toChar()
            chars[10] = (chars[28].code xor 5).toChar()
            chars[35] = (chars[28].code xor 0x72).toChar()
            chars[9] = (chars[32].code xor 0x1e).toChar()
            chars[0] = (chars[5].code xor 0x13).toChar()
            chars[21] = (chars[30].code xor 0x15).toChar()
            chars[7] = (chars[23].code xor 9).toChar()
            chars[33] = (chars[0].code xor 2).toChar()
            chars[34] = (chars[33].code xor 0x17).toChar()
            chars[27] = (chars[9].code xor 0x56).toChar()
            chars[18] = (chars[2].code xor 0x1e).toChar()
            chars[11] = (chars[34].code xor 0x17).toChar()
            chars[13] = (chars[2].code xor 0x11).toChar()
            chars[24] = (chars[30].code xor 0x15).toChar()
            chars[15] = (chars[30].code xor 0x5c).toChar()
            chars[19] = (chars[33].code xor 4).toChar()
            chars[3] = (chars[15].code xor 0x6a).toChar()
            chars[12] = (chars[35].code xor 0x4d).toChar()
            chars[25] = (chars[11].code xor 0xb).toChar()
            chars[16] = (chars[27].code xor 6).toChar()
            chars[20] = (chars[2].code xor 2).toChar()
            chars[6] = (chars[25].code xor 0x1a).toChar()
            chars[1] = (chars[19].code xor 4).toChar()
            chars[14] = (chars[18].code xor 6).toChar()
            chars[4] = (chars[1].code xor 4).toChar()
            chars[17] = (chars[3].code xor 0xe).toChar()
            chars[26] = (chars[27].code xor 0x48).toChar()
            chars[22] = (chars[19].code xor 0x4e).toChar()
            chars[29] = (chars[33].code xor 0xb).toChar()
            chars[31] = (chars[26].code xor 2).toChar()
            chars[8] = (chars[22].code xor 0x5d).toChar()
            return chars
        }

        /**
         * Builds the 6-char name for index 0, seeded at slot 2 from 0x1ad xor key. Slot 1 comes
         * from the seed and feeds slots 3, 4 and 0, while slot 5 comes straight from the seed. All
         * six slots are set.
         */
        private fun decodePropertyName0(key: Int): CharArray {
            val chars = CharArray(6)
            chars[2] = (0x1ad xor key).toChar()
            chars[1] = (chars[2].code xor 0x27).toChar()
            chars[5] = (chars[2].code xor 0x31).toChar()
            chars[3] = (chars[1].code xor 0xa).toChar()
            chars[4] = (chars[1].code xor 3).toChar()
            chars[0] = (chars[1].code xor 0x1c).toChar()
            return chars
        }

        /**
         * Builds the 21-char name for index 11, seeded at slot 16 from 0x77a8 xor key. Slot 11
         * copies slot 8, and slots 10 and 13 are both slot 15 xor 0x21. The twenty-one assignments
         * cover slots 0 to 20 once each.
         */
        private fun decodePropertyName11(key: Int): CharArray {
            val chars = CharArray(21)
            chars[16] = (0x77a8 xor key).toChar()
            chars[3] = (chars[16].code xor 0x11).toChar()
            chars[19] = (chars[16].code xor 0x17).toChar()
            chars[15] = (chars[3].code xor 0x39).toChar()
            chars[8] = (chars[16].code xor 4).toChar()
            chars[11] = (chars[8].code xor 0).toChar()
            chars[9] = (chars[19].code xor 0x1b).toChar()
            chars[2] = (chars[3].code xor 7).toChar()
            chars[13] = (chars[15].code xor 0x21).toChar()
            chars[5] = (chars[2].code xor 0x1e).toChar()
            chars[10] = (chars[15].code xor 0x21).toChar()
            chars[20] = (chars[15].code xor 0x34).toChar()
            chars[1] = (chars[8].code xor 0x18).toChar()
            chars[18] = (chars[11].code xor 0xe).toChar()
            chars[14] = (chars[20].code xor 0x1c).toChar()
            chars[12] = (chars[14].code xor 7).toChar()
            chars[6] = (chars[19].code xor 0x33).toChar()
            chars[0] = (chars[6].code xor 0x32).toChar()
            chars[17] = (chars[20].code xor 0x14).toChar()
            chars[7] = (chars[20].code xor 0xf).toChar()
            chars[4] = (chars[11].code xor 4).toChar()
            return chars
        }

        /**
         * Builds the 36-char signature for index 19 from seed slot 21. Four lines use xor 0: they
         * copy slot 15 into 1, slot 14 into 4, slot 26 into 33 and slot 20 into 25. Slots 0 and 27
         * are both the seed xor 0x11.
         */
        private fun decodePropertySignature19(key: Int): CharArray {
            val chars = CharArray(36)
            chars[21] = (0x3367 xor key).toChar()
            chars[15] = (chars[21].code xor 0x13).toChar()
            chars[26] = (chars[21].code xor 0x18).toChar()
            chars[14] = (chars[21].code xor 6).toChar()
            chars[1] = (chars[15].code xor 0).toChar()
            chars[27] = (chars[21].code xor 0x11).toChar()
            chars[9] = (chars[21].code xor 0x3f).toChar()
            chars[3] = (chars[9].code xor 8).toChar()
            chars[11] = (chars[14].code xor 0x23).toChar()
            chars[22] = (chars[9].code xor 0x28).toChar()
            chars[2] = (chars[21].code xor 2).toChar()
            chars[29] = (chars[9].code xor 0x1a).toChar()
            chars[35] = (chars[21].code xor 0x4d).toChar()
            chars[32] = (chars[3].code xor 0x28).toChar()
            chars[20] = (chars[3].code xor 0x20).toChar()
            chars[4] = (chars[14].code xor 0).toChar()
            chars[31] = (chars[15].code xor 0x17).toChar()
            chars[24] = (chars[21].code xor 0x1a).toChar()
            chars[6] = (chars[2].code xor 0x27).toChar()
            chars[23] = (chars[1].code xor 0x4a).toChar()
            chars[16] = (chars[35].code xor 0x13).toChar()
            chars[8] = (chars[24].code xor 0x18).toChar()
            chars[34] = (chars[4].code xor 0x17).toChar()
            chars[0] = (chars[21].code xor 0x11).toChar()
            chars[18] = (chars[1].code xor 0x29).toChar()
            chars[7] = (chars[9].code xor 0x2c).toChar()
            chars[10] = (chars[18].code xor 0x28).toChar()
            chars[13] = (chars[23].code xor 0x40).toChar()
            chars[17] = (chars[3].code xor 0x68).toChar()
            chars[33] = (chars[26].code xor 0).toChar()
            chars[12] = (chars[31].code xor 0x11).toChar()
            chars[25] = (chars[20].code xor 0).toChar()
            chars[28] = (chars[7].code xor 0x4a).toChar()
            chars[5] = (chars[6].code xor 0x23).toChar()
            chars[19] = (chars[8].code xor 0x1e).toChar()
            chars[30] = (chars[5].code xor 4).toChar()
            return chars
        }

        /**
         * Builds the 12-char name for index 12, seeded at slot 7 from 0x40e0 xor key. Slot 2
         * copies slot 3 through xor 0. All twelve slots get a value.
         */
        private fun decodePropertyName12(key: Int): CharArray {
            val chars = CharArray(12)
            chars[7] = (0x40e0 xor key).toChar()
            chars[3] = (chars[7].code xor 0x38).toChar()
            chars[10] = (chars[3].code xor 0x11).toChar()
            chars[6] = (chars[7].code xor 0x35).toChar()
            chars[0] = (chars[6].code xor 0x1b).toChar()
            chars[11] = (chars[0].code xor 0xe).toChar()
            chars[1] = (chars[7].code xor 0x2d).toChar()
            chars[4] = (chars[7].code xor 0x29).toChar()
            chars[8] = (chars[1].code xor 4).toChar()
            chars[2] = (chars[3].code xor 0).toChar()
            chars[9] = (chars[4].code xor 0x13).toChar()
            chars[5] = (chars[1].code xor 0x13).toChar()
            return chars
        }

        /**
         * Builds the 31-char signature for index 18 from seed slot 15. Slots 21 and 28 are both
         * the seed xor 0xf. Slot 20 copies slot 17, and slot 6 copies slot 24.
         */
        private fun decodePropertySignature18(key: Int): CharArray {
            val chars = CharArray(31)
            chars[15] = (0x6772 xor key).toChar()
            chars[22] = (chars[15].code xor 6).toChar()
            chars[21] = (chars[15].code xor 0xf).toChar()
            chars[19] = (chars[22].code xor 0xb).toChar()
            chars[30] = (chars[22].code xor 0x5c).toChar()
            chars[12] = (chars[21].code xor 0x47).toChar()
            chars[17] = (chars[12].code xor 0x48).toChar()
            chars[18] = (chars[15].code xor 0x4e).toChar()
            chars[24] = (chars[12].code xor 0x7a).toChar()
            chars[1] = (chars[19].code xor 9).toChar()
            chars[25] = (chars[15].code xor 0x15).toChar()
            chars[20] = (chars[17].code xor 0).toChar()
            chars[10] = (chars[12].code xor 0x4d).toChar()
            chars[6] = (chars[24].code xor 0).toChar()
            chars[2] = (chars[18].code xor 0x5b).toChar()
            chars[8] = (chars[22].code xor 0x13).toChar()
            chars[26] = (chars[22].code xor 0x15).toChar()
            chars[29] = (chars[17].code xor 6).toChar()
            chars[11] = (chars[22].code xor 0x4f).toChar()
            chars[13] = (chars[10].code xor 0x28).toChar()
            chars[3] = (chars[26].code xor 0x33).toChar()
            chars[5] = (chars[18].code xor 0x5f).toChar()
            chars[0] = (chars[1].code xor 2).toChar()
            chars[16] = (chars[26].code xor 4).toChar()
            chars[27] = (chars[18].code xor 0x46).toChar()
            chars[28] = (chars[15].code xor 0xf).toChar()
            chars[7] = (chars[24].code xor 0x36).toChar()
            chars[4] = (chars[30].code xor 0x4b).toChar()
            chars[23] = (chars[19].code xor 0x43).toChar()
            chars[14] = (chars[2].code xor 0x1e).toChar()
            chars[9] = (chars[3].code xor 8).toChar()
            return chars
        }

        /**
         * Builds the 35-char signature for index 9 from seed slot 11 (0x11ab xor key). No line
         * uses xor 0, yet some slots still coincide because xoring twice with one constant
         * cancels. Slot 2 is slot 9 xor 0x15 xor 0x15, and slot 7 is slot 23 xor 6 xor 6.
         */
        private fun decodePropertySignature9(key: Int): CharArray {
            val chars = CharArray(35)
            chars[11] = (0x11ab xor key).toChar()
            chars[24] = (chars[11].code xor 0x13).toChar()
            chars[3] = (chars[11].code xor 0x26).toChar()
            chars[9] = (chars[11].code xor 6).toChar()
            chars[23] = (chars[3].code xor 0x38).toChar()
            chars[14] = (chars[24].code xor 4).toChar()
            chars[6] = (chars[9].code xor 0x15).toChar()
            chars[25] = (chars[3].code xor 0x3a).toChar()
            chars[2] = (chars[6].code xor 0x15).toChar()
            chars[18] = (chars[23].code xor 6).toChar()
            chars[7] = (chars[18].code xor 6).toChar()
            chars[22] = (chars[14].code xor 0x4a).toChar()
            chars[30] = (chars[14].code xor 0x17).toChar()
            chars[33] = (chars[22].code xor 0x48).toChar()
            chars[26] = (chars[30].code xor 0x15).toChar()
            chars[19] = (chars[26].code xor 6).toChar()
            chars[15] = (chars[22].code xor 7).toChar()
            chars[28] = (chars[22].code xor 0x7c).toChar()
            chars[0] = (chars[11].code xor 0x15).toChar()
            chars[17] = (chars[15].code xor 0x64).toChar()
            chars[16] = (chars[11].code xor 0x5b).toChar()
            chars[31] = (chars[25].code xor 7).toChar()
            chars[27] = (chars[9].code xor 0x5b).toChar()
            chars[10] = (chars[15].code xor 0x47).toChar()
            chars[1] = (chars[19].code xor 4).toChar()
            chars[5] = (chars[14].code xor 0x11).toChar()
            chars[21] = (chars[16].code xor 0x48).toChar()
            chars[34] = (chars[25].code xor 0x55).toChar()
            chars[29] = (chars[34].code xor 0x4f).toChar()
            chars[4] = (chars[1].code xor 0xa).toChar()
            chars[8] = (chars[34].code xor 0x68).toChar()
            chars[32] = (chars[4].code xor 1).toChar()
            chars[12] = (chars[32].code xor 0xf).toChar()
            chars[20] = (chars[14].code xor 0x13).toChar()
            chars[13] = (chars[1].code xor 2).toChar()
            return chars
        }

        /**
         * Builds the 17-char name for index 6, seeded at slot 0 from 0x2b2d xor key. Slot 12 is
         * slot 0 xor 5 xor 4, that is slot 0 xor 1. Slot 14 is made the same way, so the two
         * match. All seventeen slots are written.
         */
        private fun decodePropertyName6(key: Int): CharArray {
            val chars = CharArray(17)
            chars[0] = (0x2b2d xor key).toChar()
            chars[3] = (chars[0].code xor 0x19).toChar()
            chars[9] = (chars[0].code xor 0xd).toChar()
            chars[14] = (chars[0].code xor 1).toChar()
            chars[6] = (chars[0].code xor 5).toChar()
            chars[12] = (chars[6].code xor 4).toChar()
            chars[5] = (chars[0].code xor 0x1c).toChar()
            chars[10] = (chars[5].code xor 0x1a).toChar()
            chars[4] = (chars[5].code xor 0x1d).toChar()
            chars[15] = (chars[12].code xor 8).toChar()
            chars[2] = (chars[14].code xor 0x1b).toChar()
            chars[8] = (chars[15].code xor 2).toChar()
            chars[1] = (chars[9].code xor 6).toChar()
            chars[13] = (chars[15].code xor 0xb).toChar()
            chars[7] = (chars[1].code xor 0x31).toChar()
            chars[16] = (chars[10].code xor 0x11).toChar()
            chars[11] = (chars[12].code xor 1).toChar()
            return chars
        }

        /**
         * Builds the 14-char name for index 10 from seed slot 12 (0x580b xor key). Slot 13 is
         * derived next and directly feeds five later slots (3, 5, 6, 7 and 4), so its constant 0xb
         * affects much of the name. All fourteen slots are written.
         */
        private fun decodePropertyName10(key: Int): CharArray {
            val chars = CharArray(14)
            chars[12] = (0x580b xor key).toChar()
            chars[13] = (chars[12].code xor 0xb).toChar()
            chars[3] = (chars[13].code xor 0xa).toChar()
            chars[10] = (chars[12].code xor 0x1f).toChar()
            chars[0] = (chars[10].code xor 0x1d).toChar()
            chars[8] = (chars[12].code xor 0x3f).toChar()
            chars[2] = (chars[0].code xor 9).toChar()
            chars[11] = (chars[3].code xor 0x1c).toChar()
            chars[5] = (chars[13].code xor 0x1a).toChar()
            chars[6] = (chars[13].code xor 0x18).toChar()
            chars[1] = (chars[3].code xor 0x1b).toChar()
            chars[9] = (chars[2].code xor 0x1c).toChar()
            chars[7] = (chars[13].code xor 0x15).toChar()
            chars[4] = (chars[13].code xor 0x10).toChar()
            return chars
        }

        /**
         * Builds the 12-char name for index 13, seeded at slot 9 from 0x3711 xor key. Slot 1
         * copies the seed, and slots 8 and 10 are both slot 6 xor 0xd. All twelve slots are
         * filled.
         */
        private fun decodePropertyName13(key: Int): CharArray {
            val chars = CharArray(12)
            chars[9] = (0x3711 xor key).toChar()
            chars[3] = (chars[9].code xor 0x15).toChar()
            chars[6] = (chars[9].code xor 0x18).toChar()
            chars[0] = (chars[6].code xor 0x1b).toChar()
            chars[1] = (chars[9].code xor 0).toChar()
            chars[10] = (chars[6].code xor 0xd).toChar()
            chars[5] = (chars[1].code xor 0x13).toChar()
            chars[2] = (chars[5].code xor 6).toChar()
            chars[7] = (chars[0].code xor 0x31).toChar()
            chars[11] = (chars[5].code xor 0x17).toChar()
            chars[8] = (chars[6].code xor 0xd).toChar()
            chars[4] = (chars[9].code xor 4).toChar()
            return chars
        }

        /**
         * Builds the longest output here, the 44-char signature for index 11, seeded at slot 16
         * from 0x5c0b xor key. Slot 13 is slot 16 xor 6 xor 6 through slot 27, so it equals the
         * seed. Slots 1, 7 and 17 are all slot 10 xor 0x13.
         */
        private fun decodePropertySignature11(key: Int): CharArray {
            val chars = CharArray(44)
            chars[16] = (0x5c0b xor key).toChar()
            chars[27] = (chars[16].code xor 6).toChar()
            chars[13] = (chars[27].code xor 6).toChar()
            chars[10] = (chars[16].code xor 0x1a).toChar()
            chars[1] = (chars[10].code xor 0x13).toChar()
            chars[22] = (chars[13].code xor 0x1e).toChar()
            chars[17] = (chars[10].code xor 0x13).toChar()
            chars[36] = (chars[22].code xor 0x5d).toChar()
            chars[19] = (chars[22].code xor 0x17).toChar()
            chars[28] = (chars[13].code xor 0xd).toChar()
            chars[29] = (chars[1].code xor 0x13).toChar()
            chars[40] = (chars[1].code xor 0xc).toChar()
            chars[41] = (chars[16].code xor 2).toChar()
            chars[9] = (chars[28].code xor 0x20).toChar()
            chars[33] = (chars[19].code xor 4).toChar()
            chars[7] = (chars[10].code xor 0x13).toChar()
            chars[0] = (chars[41].code xor 9).toChar()
            chars[39] = (chars[16].code xor 0x1e).toChar()
            chars[6] = (chars[39].code xor 6).toChar()
            chars[24] = (chars[9].code xor 0x69).toChar()
            chars[31] = (chars[28].code xor 0x4e).toChar()
            chars[12] = (chars[24].code xor 0x41).toChar()
            chars[5] = (chars[16].code xor 0x1f).toChar()
            chars[3] = (chars[22].code xor 0x21).toChar()
            chars[14] = (chars[19].code xor 4).toChar()
            chars[35] = (chars[9].code xor 0x26).toChar()
            chars[25] = (chars[12].code xor 0x40).toChar()
            chars[32] = (chars[27].code xor 6).toChar()
            chars[4] = (chars[24].code xor 0x51).toChar()
            chars[8] = (chars[4].code xor 0x14).toChar()
            chars[26] = (chars[5].code xor 0x3f).toChar()
            chars[18] = (chars[0].code xor 0x2a).toChar()
            chars[37] = (chars[26].code xor 0x1f).toChar()
            chars[2] = (chars[31].code xor 0x5b).toChar()
            chars[20] = (chars[3].code xor 0x3e).toChar()
            chars[34] = (chars[20].code xor 3).toChar()
            chars[21] = (chars[14].code xor 0xe).toChar()
            chars[38] = (chars[32].code xor 0x18).toChar()
            chars[43] = (chars[6].code xor 0x4f).toChar()
            chars[42] = (chars[1].code xor 2).toChar()
            chars[15] = (chars[36].code xor 0x4d).toChar()
            chars[23] = (chars[25].code xor 0x50).toChar()
            chars[30] = (chars[15].code xor 3).toChar()
            chars[11] = (chars[21].code xor 0xe).toChar()
            return chars
        }

        /**
         * Builds the 9-char name for index 1 from slot 6, whose constant 0xfffff75b keeps only its
         * low 16 bits once toChar() runs. Slots 0 and 7 are both slot 5 xor 0x1c, and slot 8
         * follows from 7. All nine slots are set.
         */
        private fun decodePropertyName1(key: Int): CharArray {
            val chars = CharArray(9)
            chars[6] = (0xfffff75b.toInt() xor key).toChar()
            chars[2] = (chars[6].code xor 0x3f).toChar()
            chars[5] = (chars[6].code xor 0x1a).toChar()
            chars[1] = (chars[2].code xor 0x25).toChar()
            chars[4] = (chars[2].code xor 0x24).toChar()
            chars[7] = (chars[5].code xor 0x1c).toChar()
            chars[3] = (chars[6].code xor 0xc).toChar()
            chars[0] = (chars[5].code xor 0x1c).toChar()
            chars[8] = (chars[7].code xor 1).toChar()
            return chars
        }

        /**
         * Builds the 11-char name for index 7 from seed slot 5 (0x4b19 xor key). Slot 2 copies
         * slot 8 through xor 0. All eleven slots receive a value.
         */
        private fun decodePropertyName7(key: Int): CharArray {
            val chars = CharArray(11)
            chars[5] = (0x4b19 xor key).toChar()
            chars[0] = (chars[5].code xor 8).toChar()
            chars[4] = (chars[0].code xor 0xe).toChar()
            chars[1] = (chars[5].code xor 7).toChar()
            chars[8] = (chars[1].code xor 0xa).toChar()
            chars[7] = (chars[5].code xor 0x20).toChar()
            chars[2] = (chars[8].code xor 0).toChar()
            chars[9] = (chars[4].code xor 9).toChar()
            chars[10] = (chars[7].code xor 0x28).toChar()
            chars[3] = (chars[9].code xor 0x14).toChar()
            chars[6] = (chars[9].code xor 2).toChar()
            return chars
        }

        /**
         * Builds the 11-char name for index 5 from seed slot 6 (0x7445 xor key). Every slot is
         * reached within three xor steps, for example 6 to 1 to 3 to 0. All eleven slots are
         * written exactly once.
         */
        private fun decodePropertyName5(key: Int): CharArray {
            val chars = CharArray(11)
            chars[6] = (0x7445 xor key).toChar()
            chars[9] = (chars[6].code xor 0x1b).toChar()
            chars[1] = (chars[6].code xor 0xe).toChar()
            chars[8] = (chars[9].code xor 9).toChar()
            chars[4] = (chars[6].code xor 4).toChar()
            chars[5] = (chars[8].code xor 0xb).toChar()
            chars[10] = (chars[8].code xor 0x1c).toChar()
            chars[3] = (chars[1].code xor 0x12).toChar()
            chars[0] = (chars[3].code xor 0x19).toChar()
            chars[7] = (chars[1].code xor 0x31).toChar()
            chars[2] = (chars[7].code xor 0x20).toChar()
            return chars
        }

        /**
         * Builds the 8-char name for index 17, seeded at slot 4 with the low 16 bits of 0xffffd50a
         * xor key. Slot 7 feeds slots 0, 2, 5 and 3, and slot 1 comes from 2. All eight slots are
         * set.
         */
        private fun decodePropertyName17(key: Int): CharArray {
            val chars = CharArray(8)
            chars[4] = (0xffffd50a.toInt() xor key).toChar()
            chars[7] = (chars[4].code xor 0x10).toChar()
            chars[6] = (chars[4].code xor 0x12).toChar()
            chars[0] = (chars[7].code xor 9).toChar()
            chars[2] = (chars[7].code xor 0xb).toChar()
            chars[1] = (chars[2].code xor 0xf).toChar()
            chars[5] = (chars[7].code xor 4).toChar()
            chars[3] = (chars[7].code xor 2).toChar()
            return chars
        }

        /**
         * Builds the 32-char signature for index 1 from seed slot 9 (0x2702 xor key). Slots 1 and
         * 6 are both the seed xor 0xc, and slots 16 and 18 are both slot 28 xor 8. Slot 4 is slot
         * 8 xor 0x1f xor 0x1f through slot 20, so it equals slot 8.
         */
        private fun decodePropertySignature1(key: Int): CharArray {
            val chars = CharArray(32)
            chars[9] = (0x2702 xor key).toChar()
            chars[8] = (chars[9].code xor 0x1a).toChar()
            chars[13] = (chars[9].code xor 0x40).toChar()
            chars[14] = (chars[9].code xor 0x25).toChar()
            chars[20] = (chars[8].code xor 0x1f).toChar()
            chars[6] = (chars[9].code xor 0xc).toChar()
            chars[3] = (chars[14].code xor 3).toChar()
            chars[28] = (chars[13].code xor 0x40).toChar()
            chars[4] = (chars[20].code xor 0x1f).toChar()
            chars[10] = (chars[9].code xor 6).toChar()
            chars[30] = (chars[9].code xor 0xe).toChar()
            chars[18] = (chars[28].code xor 8).toChar()
            chars[21] = (chars[9].code xor 8).toChar()
            chars[16] = (chars[28].code xor 8).toChar()
            chars[17] = (chars[20].code xor 0x1a).toChar()
            chars[27] = (chars[13].code xor 0x5b).toChar()
            chars[24] = (chars[4].code xor 0x5c).toChar()
            chars[25] = (chars[21].code xor 0x32).toChar()
            chars[1] = (chars[9].code xor 0xc).toChar()
            chars[26] = (chars[27].code xor 6).toChar()
            chars[11] = (chars[1].code xor 0xb).toChar()
            chars[22] = (chars[17].code xor 0x18).toChar()
            chars[5] = (chars[27].code xor 0x24).toChar()
            chars[0] = (chars[25].code xor 0x34).toChar()
            chars[15] = (chars[10].code xor 5).toChar()
            chars[23] = (chars[6].code xor 2).toChar()
            chars[2] = (chars[27].code xor 6).toChar()
            chars[31] = (chars[25].code xor 0x68).toChar()
            chars[29] = (chars[2].code xor 0x1a).toChar()
            chars[7] = (chars[22].code xor 0x1c).toChar()
            chars[12] = (chars[1].code xor 0x4d).toChar()
            chars[19] = (chars[28].code xor 0x46).toChar()
            return chars
        }

        /**
         * Builds the 39-char signature for index 8, seeded at slot 37 from the low half of
         * 0xffffac36 xor key. Slot 0 copies the seed, and slots 23 and 25 copy slot 8. Slots 7 and
         * 10 are both slot 0 xor 0xb. Slots 5 and 28 are both slot 32 xor 0x32.
         */
        private fun decodePropertySignature8(key: Int): CharArray {
            val chars = CharArray(39)
            chars[37] = (0xffffac36.toInt() xor key).toChar()
            chars[29] = (chars[37].code xor 9).toChar()
            chars[32] = (chars[37].code xor 0x34).toChar()
            chars[28] = (chars[32].code xor 0x32).toChar()
            chars[14] = (chars[32].code xor 0x3c).toChar()
            chars[21] = (chars[29].code xor 0x22).toChar()
            chars[8] = (chars[29].code xor 0xf).toChar()
            chars[0] = (chars[37].code xor 0).toChar()
            chars[10] = (chars[0].code xor 0xb).toChar()
            chars[26] = (chars[14].code xor 0x40).toChar()
            chars[2] = (chars[8].code xor 0x15).toChar()
            chars[33] = (chars[37].code xor 0x13).toChar()
            chars[30] = (chars[14].code xor 8).toChar()
            chars[16] = (chars[37].code xor 6).toChar()
            chars[35] = (chars[2].code xor 0x1d).toChar()
            chars[1] = (chars[28].code xor 4).toChar()
            chars[23] = (chars[8].code xor 0).toChar()
            chars[20] = (chars[2].code xor 0x5d).toChar()
            chars[34] = (chars[37].code xor 0x15).toChar()
            chars[25] = (chars[8].code xor 0).toChar()
            chars[7] = (chars[0].code xor 0xb).toChar()
            chars[27] = (chars[29].code xor 2).toChar()
            chars[18] = (chars[33].code xor 0x11).toChar()
            chars[38] = (chars[0].code xor 0x5c).toChar()
            chars[5] = (chars[32].code xor 0x32).toChar()
            chars[24] = (chars[21].code xor 0x3a).toChar()
            chars[15] = (chars[18].code xor 0x17).toChar()
            chars[9] = (chars[0].code xor 5).toChar()
            chars[13] = (chars[27].code xor 0x18).toChar()
            chars[36] = (chars[35].code xor 7).toChar()
            chars[31] = (chars[27].code xor 0x43).toChar()
            chars[12] = (chars[15].code xor 0x21).toChar()
            chars[22] = (chars[27].code xor 6).toChar()
            chars[19] = (chars[8].code xor 0x49).toChar()
            chars[11] = (chars[0].code xor 2).toChar()
            chars[17] = (chars[35].code xor 0xe).toChar()
            chars[6] = (chars[31].code xor 0x46).toChar()
            chars[3] = (chars[1].code xor 0x24).toChar()
            chars[4] = (chars[19].code xor 0x5e).toChar()
            return chars
        }

        /**
         * Builds the 34-char signature for index 7 from seed slot 12 (0x7c1d xor key). Slot 25 is
         * slot 32 xor 6 xor 6 through slot 23, so it equals slot 32. No line here uses xor 0.
         */
        private fun decodePropertySignature7(key: Int): CharArray {
            val chars = CharArray(34)
            chars[12] = (0x7c1d xor key).toChar()
            chars[32] = (chars[12].code xor 1).toChar()
            chars[23] = (chars[32].code xor 6).toChar()
            chars[21] = (chars[32].code xor 0x48).toChar()
            chars[9] = (chars[23].code xor 5).toChar()
            chars[8] = (chars[21].code xor 0x46).toChar()
            chars[29] = (chars[23].code xor 0x13).toChar()
            chars[24] = (chars[32].code xor 9).toChar()
            chars[7] = (chars[24].code xor 1).toChar()
            chars[16] = (chars[32].code xor 0x2b).toChar()
            chars[15] = (chars[9].code xor 0x4d).toChar()
            chars[6] = (chars[16].code xor 0x3e).toChar()
            chars[20] = (chars[24].code xor 0xf).toChar()
            chars[3] = (chars[9].code xor 0x25).toChar()
            chars[17] = (chars[8].code xor 3).toChar()
            chars[25] = (chars[23].code xor 6).toChar()
            chars[4] = (chars[25].code xor 9).toChar()
            chars[5] = (chars[29].code xor 0x16).toChar()
            chars[18] = (chars[17].code xor 0xb).toChar()
            chars[11] = (chars[6].code xor 0x16).toChar()
            chars[31] = (chars[21].code xor 0x41).toChar()
            chars[26] = (chars[9].code xor 0x4b).toChar()
            chars[14] = (chars[11].code xor 0x4c).toChar()
            chars[19] = (chars[9].code xor 0x12).toChar()
            chars[30] = (chars[19].code xor 0x1f).toChar()
            chars[2] = (chars[21].code xor 0x5b).toChar()
            chars[0] = (chars[7].code xor 8).toChar()
            chars[1] = (chars[31].code xor 0xb).toChar()
            chars[27] = (chars[20].code xor 0x32).toChar()
            chars[10] = (chars[6].code xor 0x3b).toChar()
            chars[13] = (chars[4].code xor 0xf).toChar()
            chars[22] = (chars[12].code xor 0xa).toChar()
            chars[28] = (chars[7].code xor 0x1b).toChar()
            chars[33] = (chars[15].code xor 0x12).toChar()
            return chars
        }

        /**
         * Builds the 7-char name for index 4 from slot 2, whose constant 0xffff9140 is narrowed by
         * toInt() and then by toChar(). Slot 3 copies slot 2. All seven slots are written.
         */
        private fun decodePropertyName4(key: Int): CharArray {
            val chars = CharArray(7)
            chars[2] = (0xffff9140.toInt() xor key).toChar()
            chars[0] = (chars[2].code xor 0x11).toChar()
            chars[4] = (chars[0].code xor 0xa).toChar()
            chars[6] = (chars[4].code xor 0x1b).toChar()
            chars[5] = (chars[2].code xor 0x17).toChar()
            chars[3] = (chars[2].code xor 0).toChar()
            chars[1] = (chars[4].code xor 8).toChar()
            return chars
        }

        /**
         * Builds the 31-char signature for index 14 from seed slot 22, keeping the low 16 bits of
         * 0xffff8366 xor key. Slot 19 is slot 28 xor 0x15 xor 0x15 through slot 5, so it matches
         * slot 28.
         */
        private fun decodePropertySignature14(key: Int): CharArray {
            val chars = CharArray(31)
            chars[22] = (0xffff8366.toInt() xor key).toChar()
            chars[12] = (chars[22].code xor 0x63).toChar()
            chars[9] = (chars[22].code xor 0x5b).toChar()
            chars[27] = (chars[9].code xor 0x11).toChar()
            chars[25] = (chars[27].code xor 0xa).toChar()
            chars[21] = (chars[12].code xor 0x2b).toChar()
            chars[20] = (chars[12].code xor 0x22).toChar()
            chars[29] = (chars[9].code xor 0x1a).toChar()
            chars[24] = (chars[21].code xor 8).toChar()
            chars[10] = (chars[27].code xor 0x4d).toChar()
            chars[13] = (chars[21].code xor 0xd).toChar()
            chars[4] = (chars[13].code xor 0x18).toChar()
            chars[6] = (chars[29].code xor 0x1c).toChar()
            chars[14] = (chars[12].code xor 0x2d).toChar()
            chars[3] = (chars[22].code xor 0x40).toChar()
            chars[28] = (chars[4].code xor 0x13).toChar()
            chars[1] = (chars[24].code xor 0x1c).toChar()
            chars[16] = (chars[13].code xor 0xb).toChar()
            chars[30] = (chars[21].code xor 0x5c).toChar()
            chars[0] = (chars[6].code xor 0x1b).toChar()
            chars[18] = (chars[13].code xor 6).toChar()
            chars[17] = (chars[4].code xor 0x5d).toChar()
            chars[26] = (chars[17].code xor 0x43).toChar()
            chars[5] = (chars[28].code xor 0x15).toChar()
            chars[2] = (chars[27].code xor 0x35).toChar()
            chars[15] = (chars[16].code xor 0x17).toChar()
            chars[8] = (chars[22].code xor 0x46).toChar()
            chars[11] = (chars[30].code xor 0x12).toChar()
            chars[19] = (chars[5].code xor 0x15).toChar()
            chars[7] = (chars[24].code xor 0xe).toChar()
            chars[23] = (chars[30].code xor 0x79).toChar()
            return chars
        }

        /**
         * Builds the 29-char signature for index 0 from seed slot 22. Slot 23 copies slot 2, and
         * slots 16 and 21 are both slot 2 xor 0x5b. Slot 2 is therefore the direct source of a
         * large share of the output.
         */
        private fun decodePropertySignature0(key: Int): CharArray {
            val chars = CharArray(29)
            chars[22] = (0xffffda98.toInt() xor key).toChar()
            chars[12] = (chars[22].code xor 0x39).toChar()
            chars[2] = (chars[22].code xor 0x27).toChar()
            chars[21] = (chars[2].code xor 0x5b).toChar()
            chars[3] = (chars[21].code xor 0x60).toChar()
            chars[8] = (chars[12].code xor 0xf).toChar()
            chars[19] = (chars[21].code xor 0x41).toChar()
            chars[16] = (chars[2].code xor 0x5b).toChar()
            chars[28] = (chars[21].code xor 0x14).toChar()
            chars[25] = (chars[16].code xor 0x46).toChar()
            chars[23] = (chars[2].code xor 0).toChar()
            chars[14] = (chars[12].code xor 0x1c).toChar()
            chars[15] = (chars[12].code xor 0xb).toChar()
            chars[24] = (chars[2].code xor 6).toChar()
            chars[11] = (chars[2].code xor 0x38).toChar()
            chars[10] = (chars[22].code xor 0x7a).toChar()
            chars[1] = (chars[3].code xor 0x2a).toChar()
            chars[6] = (chars[8].code xor 0x1c).toChar()
            chars[27] = (chars[21].code xor 0x48).toChar()
            chars[20] = (chars[8].code xor 2).toChar()
            chars[9] = (chars[2].code xor 0x5c).toChar()
            chars[0] = (chars[12].code xor 0xd).toChar()
            chars[18] = (chars[27].code xor 6).toChar()
            chars[4] = (chars[14].code xor 5).toChar()
            chars[7] = (chars[8].code xor 0x15).toChar()
            chars[17] = (chars[9].code xor 0x44).toChar()
            chars[13] = (chars[2].code xor 0x15).toChar()
            chars[26] = (chars[24].code xor 0x1c).toChar()
            chars[5] = (chars[8].code xor 0x31).toChar()
            return chars
        }

        /**
         * Builds the 28-char signature for index 16 from seed slot 17 (0x2255 xor key). Slot 16
         * copies slot 25 through xor 0. Slot 2, the first derived slot, feeds slots 22, 14, 9 and
         * 21 directly.
         */
        private fun decodePropertySignature16(key: Int): CharArray {
            val chars = CharArray(28)
            chars[17] = (0x2255 xor key).toChar()
            chars[2] = (chars[17].code xor 0x15).toChar()
            chars[22] = (chars[2].code xor 0x1b).toChar()
            chars[14] = (chars[2].code xor 0x15).toChar()
            chars[26] = (chars[17].code xor 4).toChar()
            chars[8] = (chars[22].code xor 0x47).toChar()
            chars[18] = (chars[17].code xor 0xf).toChar()
            chars[11] = (chars[18].code xor 4).toChar()
            chars[9] = (chars[2].code xor 0x5d).toChar()
            chars[12] = (chars[18].code xor 0xf).toChar()
            chars[7] = (chars[11].code xor 0xf).toChar()
            chars[23] = (chars[22].code xor 0x1a).toChar()
            chars[3] = (chars[11].code xor 0x39).toChar()
            chars[20] = (chars[12].code xor 0x4e).toChar()
            chars[13] = (chars[11].code xor 0x1c).toChar()
            chars[1] = (chars[18].code xor 0xb).toChar()
            chars[25] = (chars[26].code xor 9).toChar()
            chars[0] = (chars[12].code xor 6).toChar()
            chars[16] = (chars[25].code xor 0).toChar()
            chars[24] = (chars[14].code xor 3).toChar()
            chars[10] = (chars[17].code xor 0x2d).toChar()
            chars[6] = (chars[9].code xor 0x45).toChar()
            chars[4] = (chars[22].code xor 0xc).toChar()
            chars[15] = (chars[17].code xor 0x4e).toChar()
            chars[5] = (chars[6].code xor 0xd).toChar()
            chars[19] = (chars[23].code xor 0x12).toChar()
            chars[27] = (chars[18].code xor 0x55).toChar()
            chars[21] = (chars[2].code xor 0x30).toChar()
            return chars
        }

        /**
         * Builds the 10-char name for index 14, seeded at slot 0 from the low 16 bits of
         * 0xffffa749 xor key. Slot 8 copies the seed, and slots 4 and 6 are both slot 5 xor 6. All
         * ten slots are set.
         */
        private fun decodePropertyName14(key: Int): CharArray {
            val chars = CharArray(10)
            chars[0] = (0xffffa749.toInt() xor key).toChar()
            chars[7] = (chars[0].code xor 8).toChar()
            chars[9] = (chars[7].code xor 0x15).toChar()
            chars[8] = (chars[0].code xor 0).toChar()
            chars[2] = (chars[8].code xor 0x39).toChar()
            chars[5] = (chars[0].code xor 0x1d).toChar()
            chars[6] = (chars[5].code xor 6).toChar()
            chars[4] = (chars[5].code xor 6).toChar()
            chars[3] = (chars[8].code xor 6).toChar()
            chars[1] = (chars[7].code xor 0x12).toChar()
            return chars
        }

        /**
         * Builds the 16-char name for index 8 from seed slot 9 (0x3bed xor key). Slots 2 and 5 are
         * both the seed xor 0x32, and slots 13 and 0 copy them. So slots 0, 2, 5 and 13 always
         * match. All sixteen slots are written.
         */
        private fun decodePropertyName8(key: Int): CharArray {
            val chars = CharArray(16)
            chars[9] = (0x3bed xor key).toChar()
            chars[2] = (chars[9].code xor 0x32).toChar()
            chars[12] = (chars[9].code xor 0x21).toChar()
            chars[3] = (chars[2].code xor 8).toChar()
            chars[8] = (chars[9].code xor 0x36).toChar()
            chars[13] = (chars[2].code xor 0).toChar()
            chars[10] = (chars[9].code xor 0x27).toChar()
            chars[1] = (chars[9].code xor 0x25).toChar()
            chars[5] = (chars[9].code xor 0x32).toChar()
            chars[11] = (chars[8].code xor 0xa).toChar()
            chars[0] = (chars[5].code xor 0).toChar()
            chars[4] = (chars[5].code xor 0xd).toChar()
            chars[14] = (chars[12].code xor 0x15).toChar()
            chars[7] = (chars[11].code xor 3).toChar()
            chars[6] = (chars[1].code xor 0x14).toChar()
            chars[15] = (chars[4].code xor 9).toChar()
            return chars
        }

        /**
         * Builds the 33-char signature for index 15 from seed slot 17. Slots 0 and 31 are both
         * slot 10 xor 0xe, and slot 24 copies slot 31, so those three match. Slots 1 and 21 copy
         * slots 4 and 7.
         */
        private fun decodePropertySignature15(key: Int): CharArray {
            val chars = CharArray(33)
            chars[17] = (0xffffc373.toInt() xor key).toChar()
            chars[28] = (chars[17].code xor 0x13).toChar()
            chars[10] = (chars[28].code xor 0x1b).toChar()
            chars[31] = (chars[10].code xor 0xe).toChar()
            chars[26] = (chars[10].code xor 0x3a).toChar()
            chars[0] = (chars[10].code xor 0xe).toChar()
            chars[15] = (chars[17].code xor 0x2d).toChar()
            chars[18] = (chars[17].code xor 0x17).toChar()
            chars[22] = (chars[31].code xor 6).toChar()
            chars[27] = (chars[28].code xor 6).toChar()
            chars[12] = (chars[18].code xor 0x18).toChar()
            chars[32] = (chars[27].code xor 0x4f).toChar()
            chars[13] = (chars[27].code xor 0x5c).toChar()
            chars[3] = (chars[17].code xor 0x33).toChar()
            chars[9] = (chars[28].code xor 6).toChar()
            chars[2] = (chars[22].code xor 0x15).toChar()
            chars[14] = (chars[3].code xor 0x7b).toChar()
            chars[30] = (chars[14].code xor 0x47).toChar()
            chars[24] = (chars[31].code xor 0).toChar()
            chars[8] = (chars[17].code xor 0x14).toChar()
            chars[4] = (chars[3].code xor 0x37).toChar()
            chars[7] = (chars[14].code xor 0x45).toChar()
            chars[16] = (chars[28].code xor 0x18).toChar()
            chars[20] = (chars[26].code xor 0x7c).toChar()
            chars[23] = (chars[32].code xor 0x55).toChar()
            chars[5] = (chars[18].code xor 5).toChar()
            chars[11] = (chars[22].code xor 0xe).toChar()
            chars[21] = (chars[7].code xor 0).toChar()
            chars[6] = (chars[26].code xor 0x3c).toChar()
            chars[29] = (chars[24].code xor 0xe).toChar()
            chars[1] = (chars[4].code xor 0).toChar()
            chars[25] = (chars[27].code xor 0x5b).toChar()
            chars[19] = (chars[23].code xor 0xf).toChar()
            return chars
        }

        /**
         * Builds the shortest output, the 5-char name for index 16, from seed slot 1 (0x578c xor
         * key). Slots 4, 3 and 0 come from slot 1, and slot 2 comes from slot 4.
         */
        private fun decodePropertyName16(key: Int): CharArray {
            val chars = CharArray(5)
            chars[1] = (0x578c xor key).toChar()
            chars[4] = (chars[1].code xor 6).toChar()
            chars[3] = (chars[1].code xor 0xf).toChar()
            chars[2] = (chars[4].code xor 4).toChar()
            chars[0] = (chars[1].code xor 0x10).toChar()
            return chars
        }

        /**
         * Builds the 37-char signature for index 10, seeded at slot 25 from 0x3041 xor key. Slot
         * 10 is the seed xor 5 xor 5 through slot 7, so it equals the seed. Slot 21 copies slot 23
         * through xor 0.
         */
        private fun decodePropertySignature10(key: Int): CharArray {
            val chars = CharArray(37)
            chars[25] = (0x3041 xor key).toChar()
            chars[26] = (chars[25].code xor 0xd).toChar()
            chars[0] = (chars[25].code xor 0xb).toChar()
            chars[22] = (chars[25].code xor 0x1a).toChar()
            chars[8] = (chars[26].code xor 2).toChar()
            chars[7] = (chars[25].code xor 5).toChar()
            chars[10] = (chars[7].code xor 5).toChar()
            chars[16] = (chars[25].code xor 0x15).toChar()
            chars[28] = (chars[8].code xor 4).toChar()
            chars[18] = (chars[7].code xor 0x40).toChar()
            chars[14] = (chars[0].code xor 8).toChar()
            chars[2] = (chars[8].code xor 0x17).toChar()
            chars[35] = (chars[7].code xor 0xe).toChar()
            chars[34] = (chars[18].code xor 0x47).toChar()
            chars[19] = (chars[8].code xor 0x2f).toChar()
            chars[29] = (chars[26].code xor 0x4e).toChar()
            chars[15] = (chars[18].code xor 0x5b).toChar()
            chars[1] = (chars[0].code xor 2).toChar()
            chars[23] = (chars[22].code xor 0x17).toChar()
            chars[32] = (chars[1].code xor 0x17).toChar()
            chars[36] = (chars[35].code xor 0x5c).toChar()
            chars[30] = (chars[0].code xor 0x34).toChar()
            chars[33] = (chars[35].code xor 0xe).toChar()
            chars[17] = (chars[25].code xor 0x44).toChar()
            chars[11] = (chars[26].code xor 0x2c).toChar()
            chars[27] = (chars[15].code xor 0x1c).toChar()
            chars[6] = (chars[2].code xor 7).toChar()
            chars[31] = (chars[1].code xor 0x11).toChar()
            chars[21] = (chars[23].code xor 0).toChar()
            chars[20] = (chars[21].code xor 0xb).toChar()
            chars[13] = (chars[0].code xor 0xa).toChar()
            chars[12] = (chars[32].code xor 0x17).toChar()
            chars[9] = (chars[11].code xor 0x2c).toChar()
            chars[24] = (chars[14].code xor 0x40).toChar()
            chars[4] = (chars[35].code xor 0xf).toChar()
            chars[5] = (chars[11].code xor 0x34).toChar()
            chars[3] = (chars[17].code xor 0x78).toChar()
            return chars
        }
    }
}
