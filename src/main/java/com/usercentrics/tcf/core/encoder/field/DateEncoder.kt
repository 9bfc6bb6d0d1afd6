/*
 * Converts a Long timestamp to and from a fixed-width binary string, at a scale of hundredths.
 * encode divides the value by 100 and left-pads its base-2 text to the requested length. decode
 * checks the length and multiplies IntEncoder's result by 100. Both methods throw TCModelError on
 * bad input, and their messages come from lazily built strings.
 */
package com.usercentrics.tcf.core.encoder.field

import com.usercentrics.tcf.core.errors.TCModelError

class DateEncoder {

    companion object {

        /**
         * The message for the TCModelError that decode throws. It is built once, on first access.
         */
        private val decodeErrorMessage: String by lazy {
            val cs = CharArray(18)
            cs[8] = (0x3732 xor 0x3750).toChar()
            cs[4] = (cs[8].code xor 0xe).toChar()
            cs[5] = (cs[4].code xor 5).toChar()
            cs[16] = (cs[5].code xor 0x1d).toChar()
            cs[10] = (cs[8].code xor 0x16).toChar()
            cs[17] = (cs[4].code xor 4).toChar()
            cs[6] = (cs[17].code xor 0xc).toChar()
            cs[1] = (cs[17].code xor 6).toChar()
            cs[14] = (cs[17].code xor 6).toChar()
            cs[9] = (cs[4].code xor 5).toChar()
            cs[15] = (cs[14].code xor 9).toChar()
            cs[3] = (cs[6].code xor 5).toChar()
            cs[2] = (cs[1].code xor 0x18).toChar()
            cs[12] = (cs[15].code xor 0xb).toChar()
            cs[7] = (cs[8].code xor 0x42).toChar()
            cs[11] = (cs[3].code xor 0x41).toChar()
            cs[0] = (cs[1].code xor 0x27).toChar()
            cs[13] = (cs[10].code xor 0x11).toChar()
            String(cs).intern()
        }

        /**
         * A one-character string that encode repeats to fill the missing leading positions.
         */
        private val padString: String by lazy {
            String(charArrayOf((0x50c4 xor 0x50f4).toChar())).intern()
        }

        /**
         * Placed between the rounded timestamp and the requested length in encode's error message.
         */
        private val encodeErrorSeparator: String by lazy {
            val cs = CharArray(26)
            cs[21] = (0x68ff xor 0x6896).toChar()
            cs[19] = (cs[21].code xor 0xc).toChar()
            cs[6] = (cs[19].code xor 4).toChar()
            cs[24] = (cs[6].code xor 0xe).toChar()
            cs[11] = (cs[24].code xor 0x1b).toChar()
            cs[23] = (cs[6].code xor 0x15).toChar()
            cs[13] = (cs[6].code xor 0x41).toChar()
            cs[15] = (cs[24].code xor 1).toChar()
            cs[14] = (cs[19].code xor 0).toChar()
            cs[5] = (cs[6].code xor 0xd).toChar()
            cs[9] = (cs[21].code xor 0xc).toChar()
            cs[4] = (cs[11].code xor 0x54).toChar()
            cs[17] = (cs[19].code xor 0xa).toChar()
            cs[8] = (cs[19].code xor 2).toChar()
            cs[25] = (cs[5].code xor 0x4c).toChar()
            cs[1] = (cs[23].code xor 0).toChar()
            cs[12] = (cs[8].code xor 8).toChar()
            cs[3] = (cs[24].code xor 0).toChar()
            cs[20] = (cs[5].code xor 0x4c).toChar()
            cs[16] = (cs[13].code xor 0x43).toChar()
            cs[18] = (cs[3].code xor 0xb).toChar()
            cs[22] = (cs[8].code xor 9).toChar()
            cs[0] = (cs[14].code xor 0x45).toChar()
            cs[10] = (cs[13].code xor 0).toChar()
            cs[2] = (cs[5].code xor 3).toChar()
            cs[7] = (cs[1].code xor 6).toChar()
            String(cs).intern()
        }

        @JvmStatic
        @Throws(TCModelError::class)
        fun decode(length: Int, value: String): Long {
            // The value must be exactly `length` characters long, with no padding or trimming.
            // Multiplying by 100 restores the scale that encode divided out, so any remainder
            // below 100 is lost.
            return if (length == value.length) {
                IntEncoder.decode(length, value) * 100
            } else {
                throw TCModelError(decodeErrorMessage)
            }
        }

        @JvmStatic
        @Throws(TCModelError::class)
        fun encode(length: Int, value: Long): String {
            // Integer division truncates toward zero. For example, 12345 becomes 123.
            val roundedTimeStamp = value / 100
            // The binary text has no leading zeros. For example, 123 gives "1111011", which is 7
            // characters.
            var encoded = roundedTimeStamp.toString(2)

            // The value is accepted only if it is non-negative and fits in `length` digits. For
            // example, with length 3, the value 8 gives "1000", which is 4 characters, so encode
            // throws.
            return if (encoded.length <= length && roundedTimeStamp >= 0) {
                if (encoded.length < length) {
                    // This pads on the left to exactly `length`. For example, "1111011" with
                    // length 10 gets 3 pad characters in front.
                    encoded = padString.repeat(length - encoded.length) + encoded
                }
                encoded
            } else {
                // The message joins the rounded value and the rejected length, so both appear in
                // the error.
                throw TCModelError("$roundedTimeStamp$encodeErrorSeparator$length")
            }
        }
    }
}
