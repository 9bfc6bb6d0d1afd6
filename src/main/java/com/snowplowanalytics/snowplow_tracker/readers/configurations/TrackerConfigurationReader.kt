/*
 * Wraps a string map so that missing keys read as "-1" and lazily creates one
 * PlatformContextRetriever per reader. When the companion loads, it rebuilds twelve name and
 * signature strings from integer keys and uses them to fill a static array of property references.
 * The companion's init calls the char-array builders in pairs, name first and then signature. It
 * caches each result in the matching nullable field, interns it, and passes both strings to
 * PropertyReference1Impl. Each instance has only two fields of its own, while the cached strings
 * and the reference array are companion state shared by every instance.
 */
package com.snowplowanalytics.snowplow_tracker.readers.configurations

import com.snowplowanalytics.snowplow.configuration.PlatformContextRetriever
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KProperty

/**
 * Reads the tracker configuration from a map of values.
 */

private val EmitterConfigurationReaderValuesDefault1: (String) -> String = { "-1" }

/**
 * Holds one caller-supplied map of string settings and one lazily built PlatformContextRetriever.
 * The constructor parameter is not kept as a property, so all map reads go through valuesDefault
 * and its "-1" fallback.
 */
class TrackerConfigurationReader(map: Map<String, String>) {

    /**
     * Static state shared by all readers: twelve pairs of cached strings, the reference array
     * built from them, and the private builders that produce the strings from integer keys.
     */
    companion object {

        /**
         * Cache slots for the rebuilt strings, one name and one signature per reference. Each
         * starts null, and the init block fills it only while it is still null, storing an
         * interned String.
         */
        private var firstPropertyName: String? = null
        private var firstPropertySignature: String? = null
        private var secondPropertyName: String? = null
        private var secondPropertySignature: String? = null
        private var thirdPropertyName: String? = null
        private var thirdPropertySignature: String? = null
        private var fourthPropertyName: String? = null
        private var fourthPropertySignature: String? = null
        private var fifthPropertyName: String? = null
        private var fifthPropertySignature: String? = null
        private var sixthPropertyName: String? = null
        private var sixthPropertySignature: String? = null
        private var seventhPropertyName: String? = null
        private var seventhPropertySignature: String? = null
        private var eighthPropertyName: String? = null
        private var eighthPropertySignature: String? = null
        private var ninthPropertyName: String? = null
        private var ninthPropertySignature: String? = null
        private var tenthPropertyName: String? = null
        private var tenthPropertySignature: String? = null
        private var eleventhPropertyName: String? = null
        private var eleventhPropertySignature: String? = null
        private var twelfthPropertyName: String? = null
        private var twelfthPropertySignature: String? = null

        @JvmField
        val `$$delegatedProperties`: Array<KProperty<*>>

        // Each of the following rebuilds an obfuscated string from its key.
        @JvmStatic
        private fun unscrambleSixthPropertyName(key: Int): CharArray = CharArray(14).apply {
            this[5] = (-21610 xor key).toChar()
            this[6] = (this[5].code xor 1).toChar()
            // Slot 9 uses the same source and constant as slot 6, so the two always hold the same
            // char.
            this[9] = (this[5].code xor 1).toChar()
            this[10] = (this[6].code xor 26).toChar()
            this[3] = (this[10].code xor 7).toChar()
            this[11] = (this[3].code xor 22).toChar()
            this[8] = (this[3].code xor 28).toChar()
            this[2] = (this[10].code xor 7).toChar()
            this[7] = (this[11].code xor 38).toChar()
            this[0] = (this[6].code xor 29).toChar()
            this[13] = (this[9].code xor 26).toChar()
            this[4] = (this[0].code xor 26).toChar()
            this[1] = (this[3].code xor 22).toChar()
            this[12] = (this[0].code xor 11).toChar()
        }

        /**
         * Builds a 37-char result seeded at slot 9 from -1910 xor key. The seed's .code is an Int
         * in 0..65535, and every constant here is below 128, so each xor stays inside the char
         * range and toChar never truncates it. For example, slot 34 reads slot 9, slot 19 reads
         * slot 34 and slot 4 reads slot 19, three steps from the key.
         */
        @JvmStatic
        private fun unscrambleSecondPropertySignature(key: Int): CharArray = CharArray(37).apply {
            this[9] = (-1910 xor key).toChar()
            this[10] = (this[9].code xor 60).toChar()
            this[34] = (this[9].code xor 62).toChar()
            this[19] = (this[34].code xor 34).toChar()
            this[5] = (this[10].code xor 26).toChar()
            this[21] = (this[9].code xor 49).toChar()
            this[24] = (this[5].code xor 89).toChar()
            this[0] = (this[10].code xor 11).toChar()
            this[25] = (this[24].code xor 67).toChar()
            this[28] = (this[21].code xor 6).toChar()
            this[27] = (this[28].code xor 9).toChar()
            this[31] = (this[21].code xor 21).toChar()
            this[26] = (this[28].code xor 6).toChar()
            this[11] = (this[34].code xor 15).toChar()
            this[4] = (this[19].code xor 41).toChar()
            // Slots 35 and 0 share source slot 10 and constant 11, so they always match.
            this[35] = (this[10].code xor 11).toChar()
            this[16] = (this[21].code xor 12).toChar()
            this[22] = (this[35].code xor 17).toChar()
            this[2] = (this[26].code xor 21).toChar()
            this[6] = (this[5].code xor 31).toChar()
            this[32] = (this[28].code xor 21).toChar()
            this[20] = (this[19].code xor 38).toChar()
            this[18] = (this[4].code xor 76).toChar()
            this[33] = (this[9].code xor 57).toChar()
            this[15] = (this[0].code xor 21).toChar()
            this[3] = (this[31].code xor 48).toChar()
            this[13] = (this[0].code xor 1).toChar()
            this[23] = (this[34].code xor 15).toChar()
            this[30] = (this[2].code xor 39).toChar()
            this[29] = (this[3].code xor 107).toChar()
            this[7] = (this[23].code xor 2).toChar()
            this[8] = (this[5].code xor 19).toChar()
            this[17] = (this[10].code xor 68).toChar()
            this[12] = (this[7].code xor 23).toChar()
            // Slot 1 repeats the formula used for slot 8 (slot 5 xor 19), so those two match as
            // well.
            this[1] = (this[5].code xor 19).toChar()
            this[14] = (this[27].code xor 1).toChar()
            this[36] = (this[27].code xor 85).toChar()
        }

        /**
         * Smallest builder: 5 chars seeded at slot 2 from -32668 xor key. Only the low 16 bits of
         * the key survive toChar, so key and key + 65536 yield identical arrays.
         */
        @JvmStatic
        private fun unscrambleFirstPropertyName(key: Int): CharArray = CharArray(5).apply {
            this[2] = (-32668 xor key).toChar()
            // xor with 0 leaves the value unchanged, so slot 1 is a straight copy of slot 2.
            this[1] = (this[2].code xor 0).toChar()
            this[3] = (this[2].code xor 57).toChar()
            this[0] = (this[1].code xor 17).toChar()
            this[4] = (this[0].code xor 5).toChar()
        }

        /**
         * Builds 42 chars seeded at slot 17 from 12008 xor key; the constant is positive here, but
         * the sign makes no difference after toChar keeps the low 16 bits. Slots 5 and 36 both
         * take slot 17 xor 27 and so match.
         */
        @JvmStatic
        private fun unscrambleFifthPropertySignature(key: Int): CharArray = CharArray(42).apply {
            this[17] = (12008 xor key).toChar()
            this[5] = (this[17].code xor 27).toChar()
            this[36] = (this[17].code xor 27).toChar()
            this[29] = (this[5].code xor 3).toChar()
            this[14] = (this[5].code xor 44).toChar()
            this[21] = (this[5].code xor 71).toChar()
            this[26] = (this[21].code xor 94).toChar()
            this[40] = (this[36].code xor 1).toChar()
            this[22] = (this[29].code xor 69).toChar()
            this[34] = (this[22].code xor 107).toChar()
            this[23] = (this[14].code xor 15).toChar()
            this[39] = (this[26].code xor 23).toChar()
            this[24] = (this[17].code xor 30).toChar()
            // Slot 6 repeats slot 23 unchanged, and slot 25 further down repeats slot 27 the same
            // way through xor 0.
            this[6] = (this[23].code xor 0).toChar()
            this[20] = (this[26].code xor 2).toChar()
            this[12] = (this[14].code xor 44).toChar()
            this[2] = (this[36].code xor 27).toChar()
            this[13] = (this[36].code xor 1).toChar()
            this[8] = (this[29].code xor 15).toChar()
            this[1] = (this[5].code xor 10).toChar()
            this[41] = (this[5].code xor 84).toChar()
            this[0] = (this[17].code xor 19).toChar()
            this[31] = (this[2].code xor 26).toChar()
            this[27] = (this[41].code xor 90).toChar()
            this[35] = (this[23].code xor 35).toChar()
            this[37] = (this[35].code xor 3).toChar()
            this[16] = (this[17].code xor 26).toChar()
            this[9] = (this[31].code xor 15).toChar()
            this[25] = (this[27].code xor 0).toChar()
            this[3] = (this[25].code xor 38).toChar()
            this[38] = (this[37].code xor 9).toChar()
            this[28] = (this[40].code xor 65).toChar()
            this[18] = (this[41].code xor 94).toChar()
            this[11] = (this[40].code xor 7).toChar()
            this[19] = (this[29].code xor 20).toChar()
            this[4] = (this[13].code xor 11).toChar()
            this[15] = (this[0].code xor 8).toChar()
            this[32] = (this[24].code xor 13).toChar()
            this[7] = (this[9].code xor 14).toChar()
            this[33] = (this[16].code xor 65).toChar()
            this[30] = (this[1].code xor 4).toChar()
            this[10] = (this[12].code xor 27).toChar()
        }

        /**
         * Builds 18 chars seeded at slot 2 from 903 xor key. Slots 14 and 7 are both slot 2 xor
         * 27, and slot 12 is an xor-0 copy of slot 9, which gives two pairs of equal slots in the
         * result.
         */
        @JvmStatic
        private fun unscrambleFifthPropertyName(key: Int): CharArray = CharArray(18).apply {
            this[2] = (903 xor key).toChar()
            this[14] = (this[2].code xor 27).toChar()
            this[5] = (this[14].code xor 23).toChar()
            this[0] = (this[5].code xor 4).toChar()
            this[11] = (this[5].code xor 32).toChar()
            this[9] = (this[14].code xor 27).toChar()
            this[3] = (this[5].code xor 47).toChar()
            this[8] = (this[0].code xor 14).toChar()
            this[16] = (this[9].code xor 23).toChar()
            this[17] = (this[5].code xor 23).toChar()
            this[10] = (this[14].code xor 26).toChar()
            this[15] = (this[5].code xor 6).toChar()
            this[6] = (this[15].code xor 4).toChar()
            this[13] = (this[8].code xor 7).toChar()
            // Copies slot 9 unchanged, so it is filled only after slot 9 is filled from slot 14.
            this[12] = (this[9].code xor 0).toChar()
            this[7] = (this[2].code xor 27).toChar()
            this[4] = (this[11].code xor 44).toChar()
            this[1] = (this[16].code xor 29).toChar()
        }

        /**
         * Builds 45 chars seeded at slot 18 from -3290 xor key. The chains run deep: slot 39 reads
         * the seed, 44 reads 39, 19 reads 44, 20 reads 19, and slot 8 copies 20 through xor 0,
         * five hops from the seed. Moving any of those lines earlier breaks every slot after it in
         * that chain.
         */
        @JvmStatic
        private fun unscrambleTwelfthPropertySignature(key: Int): CharArray = CharArray(45).apply {
            this[18] = (-3290 xor key).toChar()
            this[31] = (this[18].code xor 58).toChar()
            this[39] = (this[18].code xor 60).toChar()
            this[41] = (this[18].code xor 29).toChar()
            this[44] = (this[39].code xor 87).toChar()
            this[36] = (this[31].code xor 31).toChar()
            this[19] = (this[44].code xor 73).toChar()
            this[3] = (this[44].code xor 107).toChar()
            this[22] = (this[44].code xor 94).toChar()
            this[9] = (this[22].code xor 23).toChar()
            this[26] = (this[18].code xor 53).toChar()
            this[33] = (this[44].code xor 77).toChar()
            this[32] = (this[33].code xor 23).toChar()
            this[24] = (this[18].code xor 36).toChar()
            this[6] = (this[36].code xor 1).toChar()
            this[11] = (this[33].code xor 53).toChar()
            this[29] = (this[6].code xor 93).toChar()
            this[5] = (this[39].code xor 13).toChar()
            this[40] = (this[3].code xor 127).toChar()
            this[2] = (this[9].code xor 6).toChar()
            this[27] = (this[11].code xor 48).toChar()
            this[12] = (this[31].code xor 5).toChar()
            this[42] = (this[29].code xor 72).toChar()
            this[21] = (this[32].code xor 17).toChar()
            this[20] = (this[19].code xor 29).toChar()
            this[8] = (this[20].code xor 0).toChar()
            this[14] = (this[32].code xor 21).toChar()
            this[23] = (this[42].code xor 19).toChar()
            this[43] = (this[41].code xor 61).toChar()
            this[10] = (this[33].code xor 27).toChar()
            this[28] = (this[22].code xor 77).toChar()
            this[1] = (this[33].code xor 19).toChar()
            this[37] = (this[27].code xor 7).toChar()
            this[34] = (this[39].code xor 13).toChar()
            this[30] = (this[20].code xor 35).toChar()
            // Slot 17 is an xor-0 copy of slot 2, and slots 5 and 34 above are both slot 39 xor
            // 13, so those pairs are equal.
            this[17] = (this[2].code xor 0).toChar()
            this[7] = (this[26].code xor 3).toChar()
            this[15] = (this[12].code xor 10).toChar()
            this[0] = (this[1].code xor 2).toChar()
            this[38] = (this[28].code xor 65).toChar()
            this[13] = (this[42].code xor 15).toChar()
            this[35] = (this[0].code xor 72).toChar()
            this[4] = (this[6].code xor 24).toChar()
            this[25] = (this[34].code xor 8).toChar()
            this[16] = (this[39].code xor 20).toChar()
        }

        /**
         * Builds 18 chars seeded at slot 8 from -12097 xor key. Slot 4 copies the seed outright
         * through xor 0, and slot 14 copies slot 7, so the seed's char appears at least twice in
         * the output.
         */
        @JvmStatic
        private fun unscrambleNinthPropertyName(key: Int): CharArray = CharArray(18).apply {
            this[8] = (-12097 xor key).toChar()
            this[5] = (this[8].code xor 10).toChar()
            this[3] = (this[8].code xor 5).toChar()
            this[15] = (this[8].code xor 12).toChar()
            this[7] = (this[5].code xor 23).toChar()
            this[10] = (this[5].code xor 13).toChar()
            this[1] = (this[5].code xor 19).toChar()
            this[16] = (this[1].code xor 8).toChar()
            this[14] = (this[7].code xor 0).toChar()
            this[0] = (this[15].code xor 4).toChar()
            this[4] = (this[8].code xor 0).toChar()
            this[12] = (this[5].code xor 12).toChar()
            this[17] = (this[15].code xor 17).toChar()
            this[9] = (this[10].code xor 1).toChar()
            this[2] = (this[16].code xor 8).toChar()
            this[6] = (this[10].code xor 15).toChar()
            this[13] = (this[4].code xor 7).toChar()
            this[11] = (this[12].code xor 44).toChar()
        }

        /**
         * Builds 37 chars seeded at slot 22 from 2377 xor key. Six slots read the seed directly
         * (31, 18, 8, 23, 27 and 19), which keeps this chain shallow. Slot 2 is an xor-0 copy of
         * slot 15.
         */
        @JvmStatic
        private fun unscrambleEighthPropertySignature(key: Int): CharArray = CharArray(37).apply {
            this[22] = (2377 xor key).toChar()
            this[31] = (this[22].code xor 14).toChar()
            this[18] = (this[22].code xor 45).toChar()
            this[8] = (this[22].code xor 15).toChar()
            this[23] = (this[22].code xor 78).toChar()
            this[27] = (this[22].code xor 6).toChar()
            this[21] = (this[27].code xor 17).toChar()
            this[12] = (this[8].code xor 26).toChar()
            this[15] = (this[23].code xor 91).toChar()
            this[25] = (this[18].code xor 45).toChar()
            this[36] = (this[27].code xor 92).toChar()
            this[9] = (this[21].code xor 53).toChar()
            this[0] = (this[21].code xor 17).toChar()
            this[3] = (this[0].code xor 52).toChar()
            this[2] = (this[15].code xor 0).toChar()
            this[5] = (this[15].code xor 6).toChar()
            this[13] = (this[8].code xor 11).toChar()
            this[29] = (this[36].code xor 121).toChar()
            this[34] = (this[27].code xor 6).toChar()
            this[19] = (this[22].code xor 11).toChar()
            this[7] = (this[31].code xor 10).toChar()
            this[24] = (this[23].code xor 67).toChar()
            this[17] = (this[18].code xor 101).toChar()
            this[1] = (this[36].code xor 94).toChar()
            this[30] = (this[29].code xor 45).toChar()
            this[32] = (this[1].code xor 9).toChar()
            this[20] = (this[0].code xor 6).toChar()
            this[10] = (this[21].code xor 25).toChar()
            this[35] = (this[34].code xor 15).toChar()
            this[4] = (this[30].code xor 12).toChar()
            this[14] = (this[25].code xor 25).toChar()
            this[11] = (this[18].code xor 34).toChar()
            this[28] = (this[8].code xor 65).toChar()
            this[26] = (this[29].code xor 44).toChar()
            this[6] = (this[28].code xor 74).toChar()
            this[16] = (this[10].code xor 71).toChar()
            this[33] = (this[21].code xor 19).toChar()
        }

        /**
         * Largest builder at 52 chars, seeded at slot 31 from -17997 xor key. Slots 40 and 35 are
         * both slot 0 xor 6 and always match. Editing one constant shifts every slot downstream of
         * that line; changing the 71 for slot 46, for example, also moves slots 51, 0 and 37 and
         * everything built from them.
         */
        @JvmStatic
        private fun unscrambleEleventhPropertySignature(key: Int): CharArray = CharArray(52).apply {
            this[31] = (-17997 xor key).toChar()
            this[46] = (this[31].code xor 71).toChar()
            this[27] = (this[31].code xor 67).toChar()
            this[51] = (this[46].code xor 84).toChar()
            this[8] = (this[31].code xor 70).toChar()
            this[28] = (this[8].code xor 7).toChar()
            this[39] = (this[31].code xor 68).toChar()
            this[0] = (this[46].code xor 8).toChar()
            this[49] = (this[51].code xor 90).toChar()
            this[33] = (this[27].code xor 39).toChar()
            this[47] = (this[8].code xor 2).toChar()
            this[23] = (this[49].code xor 21).toChar()
            this[11] = (this[49].code xor 6).toChar()
            this[4] = (this[47].code xor 15).toChar()
            this[5] = (this[31].code xor 90).toChar()
            this[12] = (this[4].code xor 2).toChar()
            this[19] = (this[5].code xor 51).toChar()
            this[37] = (this[46].code xor 14).toChar()
            this[30] = (this[5].code xor 21).toChar()
            this[6] = (this[51].code xor 94).toChar()
            this[50] = (this[27].code xor 5).toChar()
            this[15] = (this[31].code xor 69).toChar()
            this[42] = (this[47].code xor 11).toChar()
            this[22] = (this[49].code xor 14).toChar()
            this[41] = (this[5].code xor 28).toChar()
            this[34] = (this[6].code xor 15).toChar()
            this[10] = (this[6].code xor 11).toChar()
            this[29] = (this[47].code xor 2).toChar()
            this[36] = (this[10].code xor 24).toChar()
            this[14] = (this[22].code xor 10).toChar()
            this[20] = (this[23].code xor 1).toChar()
            this[44] = (this[51].code xor 121).toChar()
            this[21] = (this[0].code xor 19).toChar()
            this[26] = (this[51].code xor 88).toChar()
            this[25] = (this[44].code xor 35).toChar()
            this[32] = (this[23].code xor 93).toChar()
            this[17] = (this[6].code xor 11).toChar()
            this[1] = (this[4].code xor 6).toChar()
            this[9] = (this[27].code xor 46).toChar()
            this[7] = (this[26].code xor 6).toChar()
            this[2] = (this[37].code xor 21).toChar()
            this[43] = (this[12].code xor 78).toChar()
            this[45] = (this[17].code xor 1).toChar()
            this[40] = (this[0].code xor 6).toChar()
            this[24] = (this[8].code xor 28).toChar()
            this[38] = (this[40].code xor 78).toChar()
            this[35] = (this[0].code xor 6).toChar()
            this[18] = (this[25].code xor 21).toChar()
            this[13] = (this[28].code xor 14).toChar()
            this[16] = (this[10].code xor 11).toChar()
            this[3] = (this[44].code xor 17).toChar()
            this[48] = (this[33].code xor 41).toChar()
        }

        /**
         * Builds 21 chars seeded at slot 6 from -395 xor key. Slot 4 copies the seed, and slot 7
         * copies slot 0, both through xor 0.
         */
        @JvmStatic
        private fun unscrambleTenthPropertyName(key: Int): CharArray = CharArray(21).apply {
            this[6] = (-395 xor key).toChar()
            this[11] = (this[6].code xor 23).toChar()
            this[9] = (this[6].code xor 34).toChar()
            this[2] = (this[6].code xor 5).toChar()
            this[4] = (this[6].code xor 0).toChar()
            this[5] = (this[11].code xor 13).toChar()
            this[3] = (this[2].code xor 3).toChar()
            this[19] = (this[4].code xor 13).toChar()
            this[18] = (this[11].code xor 29).toChar()
            this[0] = (this[2].code xor 10).toChar()
            this[17] = (this[4].code xor 8).toChar()
            this[20] = (this[11].code xor 19).toChar()
            this[16] = (this[0].code xor 15).toChar()
            this[13] = (this[2].code xor 18).toChar()
            this[7] = (this[0].code xor 0).toChar()
            this[10] = (this[7].code xor 25).toChar()
            this[8] = (this[0].code xor 9).toChar()
            this[15] = (this[17].code xor 10).toChar()
            this[14] = (this[6].code xor 17).toChar()
            this[12] = (this[9].code xor 46).toChar()
            this[1] = (this[12].code xor 6).toChar()
        }

        /**
         * Builds 13 chars seeded at slot 4 from 28861 xor key. Slot 10 copies slot 4 and then
         * feeds slots 8, 9 and 1, so those three also derive straight from the seed.
         */
        @JvmStatic
        private fun unscrambleEighthPropertyName(key: Int): CharArray = CharArray(13).apply {
            this[4] = (28861 xor key).toChar()
            this[10] = (this[4].code xor 0).toChar()
            this[8] = (this[10].code xor 11).toChar()
            this[11] = (this[8].code xor 22).toChar()
            this[9] = (this[10].code xor 17).toChar()
            this[5] = (this[9].code xor 26).toChar()
            this[1] = (this[10].code xor 6).toChar()
            this[2] = (this[4].code xor 23).toChar()
            this[0] = (this[1].code xor 16).toChar()
            this[6] = (this[2].code xor 49).toChar()
            this[7] = (this[1].code xor 12).toChar()
            this[3] = (this[7].code xor 10).toChar()
            this[12] = (this[0].code xor 7).toChar()
        }

        /**
         * Builds 39 chars seeded at slot 32 from -10175 xor key. Slot 12 is a direct xor-0 copy of
         * the seed, and slot 15 copies slot 35. Slot 35 may only be written after slot 0 and then
         * slot 6 are in place, because 0 reads 32, 6 reads 0 and 35 reads 6.
         */
        @JvmStatic
        private fun unscrambleFourthPropertySignature(key: Int): CharArray = CharArray(39).apply {
            this[32] = (-10175 xor key).toChar()
            this[10] = (this[32].code xor 2).toChar()
            this[23] = (this[10].code xor 27).toChar()
            this[0] = (this[32].code xor 8).toChar()
            this[34] = (this[23].code xor 26).toChar()
            this[13] = (this[23].code xor 24).toChar()
            this[19] = (this[32].code xor 70).toChar()
            this[6] = (this[0].code xor 19).toChar()
            this[28] = (this[34].code xor 2).toChar()
            this[12] = (this[32].code xor 0).toChar()
            this[36] = (this[32].code xor 14).toChar()
            this[33] = (this[34].code xor 3).toChar()
            this[27] = (this[6].code xor 21).toChar()
            this[22] = (this[28].code xor 15).toChar()
            this[29] = (this[23].code xor 17).toChar()
            this[25] = (this[22].code xor 78).toChar()
            this[35] = (this[6].code xor 17).toChar()
            this[15] = (this[35].code xor 0).toChar()
            this[24] = (this[34].code xor 13).toChar()
            this[7] = (this[6].code xor 18).toChar()
            this[16] = (this[35].code xor 29).toChar()
            this[30] = (this[6].code xor 91).toChar()
            this[4] = (this[7].code xor 10).toChar()
            this[31] = (this[4].code xor 46).toChar()
            this[3] = (this[7].code xor 54).toChar()
            this[21] = (this[27].code xor 11).toChar()
            this[1] = (this[30].code xor 74).toChar()
            this[5] = (this[12].code xor 14).toChar()
            this[18] = (this[10].code xor 69).toChar()
            this[11] = (this[0].code xor 36).toChar()
            this[14] = (this[24].code xor 21).toChar()
            this[37] = (this[10].code xor 3).toChar()
            this[2] = (this[3].code xor 36).toChar()
            this[8] = (this[10].code xor 2).toChar()
            this[9] = (this[12].code xor 29).toChar()
            this[17] = (this[27].code xor 21).toChar()
            this[38] = (this[25].code xor 20).toChar()
            this[20] = (this[7].code xor 42).toChar()
            this[26] = (this[16].code xor 20).toChar()
        }

        /**
         * Builds 28 chars seeded at slot 3 from -23174 xor key. Slots 22 and 2 both equal slot 1
         * xor 17, and slot 1 reads slot 9, which reads the seed, so a key change moves all of them
         * together.
         */
        @JvmStatic
        private fun unscrambleFirstPropertySignature(key: Int): CharArray = CharArray(28).apply {
            this[3] = (-23174 xor key).toChar()
            this[17] = (this[3].code xor 32).toChar()
            this[9] = (this[3].code xor 104).toChar()
            this[10] = (this[9].code xor 101).toChar()
            this[21] = (this[17].code xor 50).toChar()
            this[23] = (this[9].code xor 91).toChar()
            this[5] = (this[3].code xor 49).toChar()
            this[1] = (this[9].code xor 76).toChar()
            this[19] = (this[17].code xor 6).toChar()
            this[22] = (this[1].code xor 17).toChar()
            this[6] = (this[22].code xor 61).toChar()
            this[7] = (this[19].code xor 3).toChar()
            this[8] = (this[3].code xor 105).toChar()
            this[26] = (this[6].code xor 46).toChar()
            this[2] = (this[1].code xor 17).toChar()
            this[25] = (this[26].code xor 9).toChar()
            this[4] = (this[21].code xor 35).toChar()
            this[27] = (this[17].code xor 90).toChar()
            this[15] = (this[4].code xor 95).toChar()
            this[0] = (this[3].code xor 38).toChar()
            this[18] = (this[27].code xor 85).toChar()
            this[24] = (this[26].code xor 14).toChar()
            this[20] = (this[24].code xor 70).toChar()
            this[12] = (this[4].code xor 17).toChar()
            this[13] = (this[20].code xor 89).toChar()
            this[14] = (this[23].code xor 19).toChar()
            this[16] = (this[8].code xor 68).toChar()
            this[11] = (this[9].code xor 67).toChar()
        }

        /**
         * Builds 25 chars seeded at slot 5 from 32677 xor key. Slot 19 copies slot 23 and slot 12
         * copies slot 19, a two-step copy chain. Slots 3 and 11 copy slots 21 and 14, all through
         * xor 0.
         */
        @JvmStatic
        private fun unscrambleTwelfthPropertyName(key: Int): CharArray = CharArray(25).apply {
            this[5] = (32677 xor key).toChar()
            this[1] = (this[5].code xor 3).toChar()
            this[14] = (this[1].code xor 24).toChar()
            this[2] = (this[5].code xor 14).toChar()
            this[23] = (this[1].code xor 9).toChar()
            this[7] = (this[1].code xor 1).toChar()
            this[22] = (this[1].code xor 5).toChar()
            this[8] = (this[2].code xor 34).toChar()
            this[9] = (this[22].code xor 6).toChar()
            this[21] = (this[23].code xor 17).toChar()
            this[18] = (this[5].code xor 31).toChar()
            this[19] = (this[23].code xor 0).toChar()
            this[10] = (this[1].code xor 2).toChar()
            this[12] = (this[19].code xor 0).toChar()
            this[3] = (this[21].code xor 0).toChar()
            this[17] = (this[21].code xor 27).toChar()
            this[6] = (this[1].code xor 30).toChar()
            this[4] = (this[10].code xor 8).toChar()
            this[24] = (this[14].code xor 7).toChar()
            this[16] = (this[22].code xor 27).toChar()
            this[20] = (this[24].code xor 1).toChar()
            this[0] = (this[24].code xor 3).toChar()
            this[11] = (this[14].code xor 0).toChar()
            this[15] = (this[6].code xor 34).toChar()
            this[13] = (this[17].code xor 23).toChar()
        }

        /**
         * Builds 17 chars seeded at slot 16, the last index, from 29768 xor key. Slot 5 copies the
         * seed, and slot 6 copies slot 15, which is slot 13 xor 27.
         */
        @JvmStatic
        private fun unscrambleSeventhPropertyName(key: Int): CharArray = CharArray(17).apply {
            this[16] = (29768 xor key).toChar()
            this[13] = (this[16].code xor 26).toChar()
            this[1] = (this[13].code xor 7).toChar()
            this[15] = (this[13].code xor 27).toChar()
            this[2] = (this[1].code xor 22).toChar()
            this[10] = (this[13].code xor 29).toChar()
            this[14] = (this[1].code xor 26).toChar()
            this[5] = (this[16].code xor 0).toChar()
            this[9] = (this[13].code xor 25).toChar()
            this[7] = (this[1].code xor 29).toChar()
            this[4] = (this[7].code xor 47).toChar()
            this[8] = (this[15].code xor 22).toChar()
            this[12] = (this[4].code xor 32).toChar()
            this[0] = (this[9].code xor 24).toChar()
            this[11] = (this[2].code xor 22).toChar()
            this[3] = (this[4].code xor 51).toChar()
            this[6] = (this[15].code xor 0).toChar()
        }

        /**
         * Builds 14 chars seeded at slot 11 from 16612 xor key. No single step here uses xor 0, so
         * no line copies a slot unchanged. Each constant is still below 128, so each slot differs
         * from its source only in its low 7 bits.
         */
        @JvmStatic
        private fun unscrambleThirdPropertyName(key: Int): CharArray = CharArray(14).apply {
            this[11] = (16612 xor key).toChar()
            this[3] = (this[11].code xor 12).toChar()
            this[1] = (this[11].code xor 8).toChar()
            this[10] = (this[11].code xor 13).toChar()
            this[6] = (this[3].code xor 32).toChar()
            this[9] = (this[10].code xor 11).toChar()
            this[0] = (this[11].code xor 11).toChar()
            this[5] = (this[1].code xor 85).toChar()
            this[4] = (this[3].code xor 83).toChar()
            this[13] = (this[10].code xor 3).toChar()
            this[12] = (this[3].code xor 11).toChar()
            this[2] = (this[1].code xor 18).toChar()
            this[8] = (this[9].code xor 12).toChar()
            this[7] = (this[2].code xor 29).toChar()
        }

        /**
         * Builds 28 chars seeded at slot 12 from 19424 xor key. Slot 27 copies slot 10 and slot 8
         * copies slot 27. Slots 7 and 5 are both slot 11 xor 11, so they match.
         */
        @JvmStatic
        private fun unscrambleEleventhPropertyName(key: Int): CharArray = CharArray(28).apply {
            this[12] = (19424 xor key).toChar()
            this[9] = (this[12].code xor 12).toChar()
            this[4] = (this[9].code xor 4).toChar()
            this[3] = (this[12].code xor 8).toChar()
            this[10] = (this[4].code xor 2).toChar()
            this[18] = (this[4].code xor 17).toChar()
            this[17] = (this[18].code xor 1).toChar()
            this[27] = (this[10].code xor 0).toChar()
            this[8] = (this[27].code xor 0).toChar()
            this[0] = (this[17].code xor 6).toChar()
            this[19] = (this[17].code xor 26).toChar()
            this[6] = (this[9].code xor 36).toChar()
            this[15] = (this[9].code xor 21).toChar()
            this[25] = (this[17].code xor 28).toChar()
            this[13] = (this[17].code xor 16).toChar()
            this[1] = (this[13].code xor 6).toChar()
            this[16] = (this[17].code xor 52).toChar()
            this[22] = (this[25].code xor 8).toChar()
            this[2] = (this[15].code xor 6).toChar()
            this[24] = (this[25].code xor 2).toChar()
            this[20] = (this[0].code xor 7).toChar()
            this[21] = (this[22].code xor 19).toChar()
            this[11] = (this[20].code xor 17).toChar()
            this[26] = (this[3].code xor 11).toChar()
            this[7] = (this[11].code xor 11).toChar()
            this[23] = (this[4].code xor 6).toChar()
            this[5] = (this[11].code xor 11).toChar()
            this[14] = (this[13].code xor 11).toChar()
        }

        /**
         * Builds 38 chars seeded at slot 22 from -24841 xor key. The first dependent, slot 35,
         * feeds slots 2, 0 and 5, which in turn feed many later slots. Those three lines must
         * therefore stay near the top.
         */
        @JvmStatic
        private fun unscrambleThirdPropertySignature(key: Int): CharArray = CharArray(38).apply {
            this[22] = (-24841 xor key).toChar()
            this[35] = (this[22].code xor 23).toChar()
            this[2] = (this[35].code xor 21).toChar()
            this[0] = (this[35].code xor 6).toChar()
            this[13] = (this[22].code xor 18).toChar()
            this[5] = (this[35].code xor 18).toChar()
            this[28] = (this[5].code xor 20).toChar()
            this[3] = (this[5].code xor 49).toChar()
            this[1] = (this[13].code xor 1).toChar()
            this[11] = (this[2].code xor 23).toChar()
            this[15] = (this[1].code xor 11).toChar()
            this[17] = (this[0].code xor 79).toChar()
            this[10] = (this[5].code xor 29).toChar()
            this[32] = (this[5].code xor 28).toChar()
            this[21] = (this[10].code xor 15).toChar()
            this[26] = (this[17].code xor 73).toChar()
            this[14] = (this[28].code xor 14).toChar()
            this[24] = (this[14].code xor 70).toChar()
            this[29] = (this[2].code xor 91).toChar()
            this[9] = (this[0].code xor 34).toChar()
            this[31] = (this[15].code xor 1).toChar()
            this[25] = (this[24].code xor 67).toChar()
            this[19] = (this[2].code xor 56).toChar()
            this[37] = (this[10].code xor 85).toChar()
            this[30] = (this[31].code xor 45).toChar()
            this[8] = (this[2].code xor 64).toChar()
            this[18] = (this[17].code xor 1).toChar()
            this[12] = (this[9].code xor 42).toChar()
            this[36] = (this[12].code xor 1).toChar()
            this[7] = (this[25].code xor 90).toChar()
            this[33] = (this[2].code xor 24).toChar()
            this[34] = (this[18].code xor 76).toChar()
            this[4] = (this[28].code xor 6).toChar()
            this[23] = (this[3].code xor 35).toChar()
            this[16] = (this[22].code xor 17).toChar()
            this[6] = (this[36].code xor 11).toChar()
            this[20] = (this[1].code xor 15).toChar()
            this[27] = (this[3].code xor 44).toChar()
        }

        /**
         * Builds 14 chars seeded at slot 3 from -6075 xor key. Slots 13, 2, 12 and 5 read slot 3
         * directly, and the rest of the block hangs off those four.
         */
        @JvmStatic
        private fun unscrambleSecondPropertyName(key: Int): CharArray = CharArray(14).apply {
            this[3] = (-6075 xor key).toChar()
            this[13] = (this[3].code xor 4).toChar()
            this[2] = (this[3].code xor 31).toChar()
            this[12] = (this[3].code xor 27).toChar()
            this[6] = (this[12].code xor 34).toChar()
            this[1] = (this[13].code xor 8).toChar()
            this[7] = (this[12].code xor 30).toChar()
            this[9] = (this[7].code xor 24).toChar()
            this[0] = (this[6].code xor 52).toChar()
            this[8] = (this[2].code xor 23).toChar()
            this[5] = (this[3].code xor 12).toChar()
            this[4] = (this[13].code xor 14).toChar()
            this[11] = (this[9].code xor 27).toChar()
            this[10] = (this[0].code xor 2).toChar()
        }

        /**
         * Builds 15 chars seeded at slot 1 from 29776 xor key. The last line's slot 3 sits four
         * steps from the seed, through 1 to 13 to 7 to 8 to 3, so all of those lines must run
         * first.
         */
        @JvmStatic
        private fun unscrambleFourthPropertyName(key: Int): CharArray = CharArray(15).apply {
            this[1] = (29776 xor key).toChar()
            this[6] = (this[1].code xor 30).toChar()
            this[2] = (this[1].code xor 13).toChar()
            this[0] = (this[2].code xor 17).toChar()
            this[11] = (this[1].code xor 24).toChar()
            this[13] = (this[1].code xor 20).toChar()
            this[10] = (this[11].code xor 26).toChar()
            this[5] = (this[6].code xor 29).toChar()
            this[7] = (this[13].code xor 21).toChar()
            this[14] = (this[10].code xor 26).toChar()
            this[12] = (this[6].code xor 23).toChar()
            this[4] = (this[13].code xor 30).toChar()
            this[8] = (this[7].code xor 46).toChar()
            this[9] = (this[2].code xor 14).toChar()
            this[3] = (this[8].code xor 55).toChar()
        }

        /**
         * Builds 45 chars seeded at slot 12 from 14818 xor key. Slots 11 and 6 are both slot 43
         * xor 11, and slot 28 copies slot 30 through xor 0.
         */
        @JvmStatic
        private fun unscrambleTenthPropertySignature(key: Int): CharArray = CharArray(45).apply {
            this[12] = (14818 xor key).toChar()
            this[43] = (this[12].code xor 47).toChar()
            this[1] = (this[12].code xor 36).toChar()
            this[35] = (this[43].code xor 9).toChar()
            this[25] = (this[43].code xor 71).toChar()
            this[44] = (this[35].code xor 92).toChar()
            this[17] = (this[25].code xor 91).toChar()
            this[11] = (this[43].code xor 11).toChar()
            this[10] = (this[17].code xor 30).toChar()
            this[39] = (this[12].code xor 46).toChar()
            this[19] = (this[25].code xor 74).toChar()
            this[4] = (this[44].code xor 82).toChar()
            this[32] = (this[35].code xor 11).toChar()
            this[20] = (this[10].code xor 7).toChar()
            this[18] = (this[10].code xor 13).toChar()
            this[0] = (this[11].code xor 2).toChar()
            this[38] = (this[20].code xor 4).toChar()
            this[37] = (this[25].code xor 107).toChar()
            this[16] = (this[17].code xor 6).toChar()
            this[26] = (this[19].code xor 47).toChar()
            this[21] = (this[38].code xor 6).toChar()
            this[42] = (this[1].code xor 4).toChar()
            this[40] = (this[21].code xor 5).toChar()
            this[9] = (this[32].code xor 15).toChar()
            this[3] = (this[10].code xor 32).toChar()
            this[34] = (this[10].code xor 2).toChar()
            this[31] = (this[20].code xor 68).toChar()
            this[14] = (this[42].code xor 21).toChar()
            this[8] = (this[32].code xor 21).toChar()
            this[36] = (this[11].code xor 74).toChar()
            this[33] = (this[31].code xor 78).toChar()
            this[23] = (this[20].code xor 12).toChar()
            this[29] = (this[34].code xor 24).toChar()
            this[24] = (this[12].code xor 105).toChar()
            this[15] = (this[0].code xor 8).toChar()
            this[13] = (this[4].code xor 28).toChar()
            this[30] = (this[19].code xor 2).toChar()
            this[5] = (this[13].code xor 19).toChar()
            this[28] = (this[30].code xor 0).toChar()
            this[2] = (this[32].code xor 24).toChar()
            this[22] = (this[18].code xor 15).toChar()
            this[7] = (this[22].code xor 13).toChar()
            this[41] = (this[18].code xor 4).toChar()
            this[6] = (this[43].code xor 11).toChar()
            this[27] = (this[1].code xor 15).toChar()
        }

        /**
         * Builds 38 chars seeded at slot 33 from -8975 xor key. Slot 25 copies the seed, slot 26
         * copies slot 21 and slot 23 copies slot 26. Slots 21 and 35 are both the seed xor 13, and
         * slots 4 and 1 are both slot 25 xor 9.
         */
        @JvmStatic
        private fun unscrambleSixthPropertySignature(key: Int): CharArray = CharArray(38).apply {
            this[33] = (-8975 xor key).toChar()
            this[25] = (this[33].code xor 0).toChar()
            this[21] = (this[33].code xor 13).toChar()
            this[35] = (this[33].code xor 13).toChar()
            this[26] = (this[21].code xor 0).toChar()
            this[6] = (this[21].code xor 18).toChar()
            this[7] = (this[21].code xor 8).toChar()
            this[36] = (this[25].code xor 2).toChar()
            this[14] = (this[21].code xor 4).toChar()
            this[3] = (this[26].code xor 50).toChar()
            this[4] = (this[25].code xor 9).toChar()
            this[30] = (this[14].code xor 39).toChar()
            this[34] = (this[6].code xor 22).toChar()
            this[11] = (this[25].code xor 3).toChar()
            this[27] = (this[33].code xor 2).toChar()
            this[2] = (this[36].code xor 26).toChar()
            this[15] = (this[7].code xor 17).toChar()
            this[10] = (this[11].code xor 44).toChar()
            this[32] = (this[33].code xor 3).toChar()
            this[9] = (this[26].code xor 15).toChar()
            this[20] = (this[21].code xor 11).toChar()
            this[0] = (this[4].code xor 2).toChar()
            this[16] = (this[34].code xor 17).toChar()
            this[22] = (this[14].code xor 19).toChar()
            this[8] = (this[10].code xor 44).toChar()
            this[23] = (this[26].code xor 0).toChar()
            this[12] = (this[16].code xor 26).toChar()
            this[1] = (this[25].code xor 9).toChar()
            this[18] = (this[32].code xor 70).toChar()
            this[24] = (this[18].code xor 6).toChar()
            this[28] = (this[11].code xor 8).toChar()
            this[29] = (this[34].code xor 74).toChar()
            this[17] = (this[10].code xor 107).toChar()
            this[37] = (this[11].code xor 84).toChar()
            this[13] = (this[27].code xor 26).toChar()
            this[31] = (this[26].code xor 14).toChar()
            this[19] = (this[30].code xor 14).toChar()
            this[5] = (this[31].code xor 28).toChar()
        }

        /**
         * Builds 42 chars seeded at slot 32 from -5152 xor key. Slots 36 and 15 are both slot 3
         * xor 46, slots 27 and 9 are both slot 19 xor 25, and slot 12 copies slot 36 through xor
         * 0.
         */
        @JvmStatic
        private fun unscrambleNinthPropertySignature(key: Int): CharArray = CharArray(42).apply {
            this[32] = (-5152 xor key).toChar()
            this[7] = (this[32].code xor 14).toChar()
            this[3] = (this[7].code xor 40).toChar()
            this[33] = (this[3].code xor 110).toChar()
            this[36] = (this[3].code xor 46).toChar()
            this[18] = (this[7].code xor 12).toChar()
            this[28] = (this[36].code xor 64).toChar()
            this[13] = (this[18].code xor 11).toChar()
            this[19] = (this[7].code xor 17).toChar()
            this[1] = (this[28].code xor 74).toChar()
            this[39] = (this[3].code xor 32).toChar()
            this[21] = (this[13].code xor 70).toChar()
            this[14] = (this[19].code xor 59).toChar()
            this[4] = (this[28].code xor 95).toChar()
            this[23] = (this[32].code xor 43).toChar()
            this[40] = (this[19].code xor 22).toChar()
            this[8] = (this[21].code xor 75).toChar()
            this[10] = (this[33].code xor 91).toChar()
            this[38] = (this[21].code xor 77).toChar()
            this[15] = (this[3].code xor 46).toChar()
            this[0] = (this[13].code xor 9).toChar()
            this[30] = (this[8].code xor 2).toChar()
            this[22] = (this[33].code xor 6).toChar()
            this[16] = (this[3].code xor 47).toChar()
            this[34] = (this[15].code xor 45).toChar()
            this[24] = (this[32].code xor 13).toChar()
            this[27] = (this[19].code xor 25).toChar()
            this[6] = (this[32].code xor 11).toChar()
            this[29] = (this[34].code xor 46).toChar()
            this[5] = (this[36].code xor 31).toChar()
            this[25] = (this[1].code xor 4).toChar()
            this[31] = (this[5].code xor 30).toChar()
            this[9] = (this[19].code xor 25).toChar()
            this[37] = (this[25].code xor 13).toChar()
            this[41] = (this[18].code xor 94).toChar()
            this[20] = (this[22].code xor 93).toChar()
            this[17] = (this[29].code xor 24).toChar()
            this[11] = (this[31].code xor 7).toChar()
            this[12] = (this[36].code xor 0).toChar()
            this[35] = (this[18].code xor 10).toChar()
            this[2] = (this[0].code xor 19).toChar()
            this[26] = (this[9].code xor 23).toChar()
        }

        /**
         * Builds 41 chars seeded at slot 3 from -3246 xor key. Slot 15 is copied unchanged into
         * slots 38 and 26, and slot 29 copies slot 38. Slots 34 and 9 are both slot 36 xor 3, so
         * several positions in the result repeat a char.
         */
        @JvmStatic
        private fun unscrambleSeventhPropertySignature(key: Int): CharArray = CharArray(41).apply {
            this[3] = (-3246 xor key).toChar()
            this[7] = (this[3].code xor 20).toChar()
            this[2] = (this[7].code xor 53).toChar()
            this[15] = (this[2].code xor 21).toChar()
            this[11] = (this[7].code xor 56).toChar()
            this[4] = (this[2].code xor 7).toChar()
            this[22] = (this[11].code xor 53).toChar()
            this[23] = (this[2].code xor 30).toChar()
            this[28] = (this[15].code xor 13).toChar()
            this[6] = (this[28].code xor 30).toChar()
            this[38] = (this[15].code xor 0).toChar()
            this[26] = (this[15].code xor 0).toChar()
            this[0] = (this[4].code xor 20).toChar()
            this[21] = (this[2].code xor 93).toChar()
            this[25] = (this[15].code xor 23).toChar()
            this[20] = (this[38].code xor 73).toChar()
            this[36] = (this[15].code xor 13).toChar()
            this[34] = (this[36].code xor 3).toChar()
            this[9] = (this[36].code xor 3).toChar()
            this[32] = (this[26].code xor 78).toChar()
            this[18] = (this[28].code xor 3).toChar()
            this[17] = (this[20].code xor 65).toChar()
            this[35] = (this[21].code xor 70).toChar()
            this[19] = (this[32].code xor 65).toChar()
            this[14] = (this[20].code xor 91).toChar()
            this[12] = (this[38].code xor 12).toChar()
            this[29] = (this[38].code xor 0).toChar()
            this[33] = (this[29].code xor 35).toChar()
            this[1] = (this[14].code xor 22).toChar()
            this[10] = (this[14].code xor 29).toChar()
            this[16] = (this[32].code xor 91).toChar()
            this[27] = (this[38].code xor 78).toChar()
            this[8] = (this[6].code xor 28).toChar()
            this[40] = (this[10].code xor 85).toChar()
            this[13] = (this[2].code xor 29).toChar()
            this[5] = (this[40].code xor 94).toChar()
            this[39] = (this[9].code xor 1).toChar()
            this[31] = (this[14].code xor 20).toChar()
            this[37] = (this[11].code xor 28).toChar()
            this[24] = (this[28].code xor 13).toChar()
            this[30] = (this[14].code xor 29).toChar()
        }

        // Builds the property references from the obfuscated names and signatures.
        init {
            // Each key argument is a fixed arithmetic expression, so every run produces the same
            // text. A hex literal such as 0xdf9c98cc exceeds Int.MAX_VALUE, so Kotlin types it as
            // Long, and .toInt() wraps it to the Int with the same 32 bits before the xor. The
            // name is built, turned into a String by concatToString, interned and cached before
            // the reference reads it.
            if (firstPropertyName == null) { firstPropertyName = unscrambleFirstPropertyName((-48 - 135390968) xor 0xdf9c98cc.toInt()).concatToString().intern() }
            // The signature is filled the same way and must also be set before the next line,
            // since PropertyReference1Impl receives it directly.
            if (firstPropertySignature == null) { firstPropertySignature = unscrambleFirstPropertySignature((1 - 2108541711) xor 0x86a491c9.toInt()).concatToString().intern() }
            // PropertyReference1Impl takes the owning Java class, a property name and a signature
            // string and describes a one-receiver property of TrackerConfigurationReader. It is
            // kept exactly as built and ends up at index 0 of the array.
            val firstProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, firstPropertyName, firstPropertySignature)
            // This key uses only decimal Int arithmetic; 1889908718 - 703123456 + 62 stays inside
            // the Int range, so nothing wraps.
            if (secondPropertyName == null) { secondPropertyName = unscrambleSecondPropertyName(1889908718 - 703123456 + 62).concatToString().intern() }
            if (secondPropertySignature == null) { secondPropertySignature = unscrambleSecondPropertySignature((0x7a1dcb16 xor 0x2abf33e5) - 25).concatToString().intern() }
            // Only this reference passes through Reflection.property1, so the stored element is
            // whatever the active reflection factory returns for it. The other eleven are stored
            // as built.
            val secondProperty = Reflection.property1(PropertyReference1Impl(TrackerConfigurationReader::class.java, secondPropertyName, secondPropertySignature))
            // 849987843 + 1182299990 + 52 stays below Int.MAX_VALUE, so this sum does not wrap.
            if (thirdPropertyName == null) { thirdPropertyName = unscrambleThirdPropertyName(849987843 + 1182299990 + 52).concatToString().intern() }
            if (thirdPropertySignature == null) { thirdPropertySignature = unscrambleThirdPropertySignature(292996512 + 352573721 - 56).concatToString().intern() }
            val thirdProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, thirdPropertyName, thirdPropertySignature)
            if (fourthPropertyName == null) { fourthPropertyName = unscrambleFourthPropertyName(965607803 + 805401349 - 68).concatToString().intern() }
            // Subtracting the negative literal -194663303 is the same as adding 194663303.
            if (fourthPropertySignature == null) { fourthPropertySignature = unscrambleFourthPropertySignature(1108706413 - -194663303 + 58).concatToString().intern() }
            val fourthProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, fourthPropertyName, fourthPropertySignature)
            if (fifthPropertyName == null) { fifthPropertyName = unscrambleFifthPropertyName(739951981 - 300204446 + 25).concatToString().intern() }
            if (fifthPropertySignature == null) { fifthPropertySignature = unscrambleFifthPropertySignature(1205828820 - -243511870 - 118).concatToString().intern() }
            val fifthProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, fifthPropertyName, fifthPropertySignature)
            if (sixthPropertyName == null) { sixthPropertyName = unscrambleSixthPropertyName(1902616927 - 420607432 + 98).concatToString().intern() }
            if (sixthPropertySignature == null) { sixthPropertySignature = unscrambleSixthPropertySignature(533209973 - -19642605 + 59).concatToString().intern() }
            val sixthProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, sixthPropertyName, sixthPropertySignature)
            if (seventhPropertyName == null) { seventhPropertyName = unscrambleSeventhPropertyName(896262356 - 133393594 + 12).concatToString().intern() }
            // Like the first key, this converts an out-of-Int hex literal with .toInt() so that
            // both xor operands are Int.
            if (seventhPropertySignature == null) { seventhPropertySignature = unscrambleSeventhPropertySignature((-92 - 1832529591) xor 0x843f23ea.toInt()).concatToString().intern() }
            val seventhProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, seventhPropertyName, seventhPropertySignature)
            // Both hex literals here are below 0x80000000, so they already fit in Int and need no
            // .toInt() before the xor.
            if (eighthPropertyName == null) { eighthPropertyName = unscrambleEighthPropertyName((0x34ec8655 xor 0x6d8ff6b7) - 10).concatToString().intern() }
            if (eighthPropertySignature == null) { eighthPropertySignature = unscrambleEighthPropertySignature(1490567080 - 774518400 + 0).concatToString().intern() }
            val eighthProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, eighthPropertyName, eighthPropertySignature)
            if (ninthPropertyName == null) { ninthPropertyName = unscrambleNinthPropertyName((0x5398d662 xor 0x76da06ee) + 74).concatToString().intern() }
            // Same pattern with two in-range hex literals, followed by subtracting 16 from the xor
            // result.
            if (ninthPropertySignature == null) { ninthPropertySignature = unscrambleNinthPropertySignature((0x107dc47b xor 0x6c72fec) - 16).concatToString().intern() }
            val ninthProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, ninthPropertyName, ninthPropertySignature)
            if (tenthPropertyName == null) { tenthPropertyName = unscrambleTenthPropertyName(11318060 - -135744294 - 60).concatToString().intern() }
            // 0xab2b9191 is above Int.MAX_VALUE, so .toInt() wraps it before the xor with the
            // negative left side.
            if (tenthPropertySignature == null) { tenthPropertySignature = unscrambleTenthPropertySignature((-80 - 1119115134) xor 0xab2b9191.toInt()).concatToString().intern() }
            val tenthProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, tenthPropertyName, tenthPropertySignature)
            if (eleventhPropertyName == null) { eleventhPropertyName = unscrambleEleventhPropertyName((0x7619dba3 xor 0x549790b7) + 121).concatToString().intern() }
            // Same Long-to-Int conversion for 0xbd0eeedc; the left side 112 - 1818994985 is
            // negative before the xor.
            if (eleventhPropertySignature == null) { eleventhPropertySignature = unscrambleEleventhPropertySignature((112 - 1818994985) xor 0xbd0eeedc.toInt()).concatToString().intern() }
            val eleventhProperty = PropertyReference1Impl(TrackerConfigurationReader::class.java, eleventhPropertyName, eleventhPropertySignature)
            // The twelfth pair is cached like the others, but its reference is created inline in
            // the array literal instead of in a local.
            if (twelfthPropertyName == null) { twelfthPropertyName = unscrambleTwelfthPropertyName(1667266888 - 416676116 - 106).concatToString().intern() }
            if (twelfthPropertySignature == null) { twelfthPropertySignature = unscrambleTwelfthPropertySignature(1661534593 - 270732794 - 17).concatToString().intern() }
            // Array position is the only thing that tells the references apart here: index 0 is
            // the first property, index 1 is the Reflection.property1 result, and index 11 is the
            // twelfth.
            `$$delegatedProperties` = arrayOf<KProperty<*>>(
                firstProperty, secondProperty, thirdProperty, fourthProperty, fifthProperty, sixthProperty,
                seventhProperty, eighthProperty, ninthProperty, tenthProperty, eleventhProperty,
                PropertyReference1Impl(TrackerConfigurationReader::class.java, twelfthPropertyName, twelfthPropertySignature)
            )
        }
    }

    /**
     * withDefault returns a view whose getValue, and any property delegated to it, falls back to
     * the file-level lambda, which answers "-1" for any missing key. A plain get or [] still
     * returns null. For example, with the map a→x, getValue("a") is "x", getValue("b") is "-1" and
     * valuesDefault["b"] is null.
     */
    @JvmField
    val valuesDefault: Map<String, String> = map.withDefault(EmitterConfigurationReaderValuesDefault1)

    /**
     * Kotlin's default lazy is synchronized, so PlatformContextRetriever() runs at most once per
     * reader, on the first read of .value. Later reads return that same instance, and no retriever
     * is made if nothing reads it.
     */
    @JvmField
    val `platformContextRetriever$delegate`: Lazy<PlatformContextRetriever> = lazy { PlatformContextRetriever() }
}
