/*
 * Holds a fixed set of short code strings built once when the companion initializes, and maps a
 * caller's dialect string to one of them. Each private entry is made by decodeChars, which fills a
 * char array through xor arithmetic on constants and interns the result; values then gathers the
 * entries in declaration order. getSimilarDialect uppercases its input, splits it on a separator
 * built the same way, and returns the first entry that contains the leading piece, lowercased, or
 * null. Nothing is mutable after initialization.
 */
package com.usercentrics.tcf.core.model

import java.util.Locale

/**
 * Abstract with no members of its own, so it is not instantiated directly and all use goes through
 * the companion.
 */
abstract class ConsentLanguages {

    companion object {
        // Each entry is assembled from XOR-masked characters and interned.
        private fun decodeChars(size: Int, fill: CharArray.() -> Unit): String =
            String(CharArray(size).apply(fill)).intern()

        /**
         * Works on the char's numeric code and converts back, so a mask of 0 leaves the char
         * unchanged; being infix lets each block derive one slot from another inline.
         */
        private infix fun Char.xor(mask: Int): Char = (code xor mask).toChar()

        /**
         * Inside every block a slot must be written before another slot is derived from it; here
         * this[0] reads this[1], so swapping the two lines would derive from the zero char.
         */
        private val code01: String = decodeChars(2) {
            // Both operands are Int literals sharing their high bits, which cancel under xor and
            // leave only the differing low bits; toInt has no effect on an Int before toChar.
            this[1] = (0x3364 xor 0x3336).toInt().toChar()
            this[0] = this[1] xor 0x13
        }
        private val code02: String = decodeChars(2) {
            // These literals exceed the Int range, so they are Longs; the xor runs on Long, and
            // toInt then keeps the low 32 bits before toChar.
            this[1] = (0xffffc2d4 xor 0xffffc293).toInt().toChar()
            this[0] = this[1] xor 5
        }
        private val code03: String = decodeChars(2) {
            this[0] = (0xffffcb3c xor 0xffffcb7e).toInt().toChar()
            this[1] = this[0] xor 0x11
        }
        private val code04: String = decodeChars(2) {
            this[0] = (0xffffc8a1 xor 0xffffc8e2).toInt().toChar()
            this[1] = this[0] xor 2
        }
        private val code05: String = decodeChars(2) {
            this[1] = (0xffffeac7 xor 0xffffea94).toInt().toChar()
            this[0] = this[1] xor 0x10
        }
        private val code06: String = decodeChars(2) {
            this[1] = (0xffff857f xor 0xffff8526).toInt().toChar()
            this[0] = this[1] xor 0x1a
        }
        private val code07: String = decodeChars(2) {
            this[1] = (0xffff9c1d xor 0xffff9c5c).toInt().toChar()
            this[0] = this[1] xor 5
        }
        private val code08: String = decodeChars(2) {
            this[1] = (0xffffe17c xor 0xffffe139).toInt().toChar()
            this[0] = this[1] xor 1
        }
        private val code09: String = decodeChars(2) {
            this[1] = (0xa80 xor 0xacc).toInt().toChar()
            this[0] = this[1] xor 9
        }
        private val code10: String = decodeChars(2) {
            this[1] = (0xffffa5ae xor 0xffffa5e0).toInt().toChar()
            this[0] = this[1] xor 0xb
        }
        private val code11: String = decodeChars(2) {
            this[0] = (0xffffd3ba xor 0xffffd3ff).toInt().toChar()
            this[1] = this[0] xor 0x16
        }
        private val code12: String = decodeChars(2) {
            this[1] = (0xffff8edc xor 0xffff8e88).toInt().toChar()
            this[0] = this[1] xor 0x11
        }
        private val code13: String = decodeChars(2) {
            this[0] = (0x4b73 xor 0x4b36).toInt().toChar()
            this[1] = this[0] xor 0x10
        }
        private val code14: String = decodeChars(2) {
            this[1] = (0x1ed4 xor 0x1e9d).toInt().toChar()
            this[0] = this[1] xor 0xf
        }
        private val code15: String = decodeChars(2) {
            this[1] = (0xffffe095 xor 0xffffe0c7).toInt().toChar()
            this[0] = this[1] xor 0x14
        }
        private val code16: String = decodeChars(2) {
            this[1] = (0x6f9e xor 0x6fd2).toInt().toChar()
            this[0] = this[1] xor 0xb
        }
        private val code17: String = decodeChars(2) {
            this[1] = (0x56e4 xor 0x56a1).toInt().toChar()
            this[0] = this[1] xor 0xd
        }
        private val code18: String = decodeChars(2) {
            this[0] = (0x7537 xor 0x757f).toInt().toChar()
            this[1] = this[0] xor 0x1a
        }
        private val code19: String = decodeChars(2) {
            this[0] = (0x5c05 xor 0x5c4d).toInt().toChar()
            this[1] = this[0] xor 0x1d
        }
        private val code20: String = decodeChars(2) {
            this[1] = (0x7baf xor 0x7beb).toInt().toChar()
            this[0] = this[1] xor 0xd
        }
        private val code21: String = decodeChars(2) {
            this[1] = (0xffff9c0c xor 0xffff9c58).toInt().toChar()
            this[0] = this[1] xor 0x1d
        }
        private val code22: String = decodeChars(2) {
            this[1] = (0xfffff1ba xor 0xfffff1fb).toInt().toChar()
            this[0] = this[1] xor 0xb
        }
        private val code23: String = decodeChars(2) {
            this[0] = (0xffffc8ba xor 0xffffc8f1).toInt().toChar()
            this[1] = this[0] xor 4
        }
        private val code24: String = decodeChars(2) {
            this[0] = (0xffffe408 xor 0xffffe444).toInt().toChar()
            this[1] = this[0] xor 0x18
        }
        private val code25: String = decodeChars(2) {
            this[0] = (0x7d09 xor 0x7d45).toInt().toChar()
            this[1] = this[0] xor 0x1a
        }
        private val code26: String = decodeChars(2) {
            this[1] = (0x7a15 xor 0x7a5e).toInt().toChar()
            this[0] = this[1] xor 6
        }
        private val code27: String = decodeChars(2) {
            this[0] = (0xfffff4e6 xor 0xfffff4ab).toInt().toChar()
            this[1] = this[0] xor 0x1e
        }
        private val code28: String = decodeChars(2) {
            this[0] = (0xffffdb2d xor 0xffffdb60).toInt().toChar()
            this[1] = this[0] xor 0x19
        }
        private val code29: String = decodeChars(2) {
            this[0] = (0xffff9ac7 xor 0xffff9a89).toInt().toChar()
            this[1] = this[0] xor 2
        }
        private val code30: String = decodeChars(2) {
            this[1] = (0x7e0d xor 0x7e42).toInt().toChar()
            this[0] = this[1] xor 1
        }
        private val code31: String = decodeChars(2) {
            this[0] = (0xffff93ab xor 0xffff93fb).toInt().toChar()
            this[1] = this[0] xor 0x1c
        }
        private val code32: String = decodeChars(2) {
            this[0] = (0xffff800b xor 0xffff805b).toInt().toChar()
            this[1] = this[0] xor 4
        }
        /**
         * A five-char entry with a chain of derivations: slot 2 is set first, slot 4 comes from 2,
         * slot 1 from 4, slot 0 from 2, and slot 3 from 0, so the written order is required.
         */
        private val code33: String = decodeChars(5) {
            this[2] = (0xffffd234 xor 0xffffd26b).toInt().toChar()
            this[4] = this[2] xor 0xd
            this[1] = this[4] xor 6
            this[0] = this[2] xor 0xf
            this[3] = this[0] xor 0x12
        }
        private val code34: String = decodeChars(2) {
            this[1] = (0xffff8ff3 xor 0xffff8fbc).toInt().toChar()
            this[0] = this[1] xor 0x1d
        }
        private val code35: String = decodeChars(2) {
            this[0] = (0x716 xor 0x744).toInt().toChar()
            this[1] = this[0] xor 7
        }
        private val code36: String = decodeChars(2) {
            this[1] = (0xffffaa50 xor 0xffffaa1b).toInt().toChar()
            this[0] = this[1] xor 0x18
        }
        private val code37: String = decodeChars(2) {
            this[1] = (0x5bee xor 0x5ba2).toInt().toChar()
            this[0] = this[1] xor 0x1f
        }
        private val code38: String = decodeChars(2) {
            this[0] = (0x1925 xor 0x1976).toInt().toChar()
            this[1] = this[0] xor 1
        }
        /**
         * A seven-char entry: slot 6 is the root, slots 0, 1 and 2 derive from it, slots 3 and 5
         * derive from slot 0, and slot 4 from slot 3.
         */
        private val code39: String = decodeChars(7) {
            this[6] = (0xffffb3cc xor 0xffffb382).toInt().toChar()
            this[0] = this[6] xor 0x1d
            this[1] = this[6] xor 0x1c
            this[3] = this[0] xor 0x1f
            this[2] = this[6] xor 0x11
            this[5] = this[0] xor 7
            this[4] = this[3] xor 0xd
        }
        private val code40: String = decodeChars(2) {
            this[0] = (0x674a xor 0x6719).toInt().toChar()
            this[1] = this[0] xor 5
        }
        private val code41: String = decodeChars(2) {
            this[0] = (0x8d3 xor 0x887).toInt().toChar()
            this[1] = this[0] xor 0x18
        }
        private val code42: String = decodeChars(2) {
            this[0] = (0xc91 xor 0xcc5).toInt().toChar()
            this[1] = this[0] xor 6
        }
        private val code43: String = decodeChars(2) {
            this[1] = (0xffffb9ef xor 0xffffb9a4).toInt().toChar()
            this[0] = this[1] xor 0x1e
        }
        private val code44: String = decodeChars(2) {
            this[1] = (0xffff8855 xor 0xffff881d).toInt().toChar()
            this[0] = this[1] xor 0x12
        }

        /**
         * Property initializers run in textual order, so this set must stay below every entry it
         * lists. setOf keeps insertion order, which decides which match firstOrNull returns later,
         * and collapses any duplicate entries.
         */
        @JvmField
        val values: Set<String> = setOf(
            code01,
            code02,
            code03,
            code04,
            code05,
            code06,
            code07,
            code08,
            code09,
            code10,
            code11,
            code12,
            code13,
            code14,
            code15,
            code16,
            code17,
            code18,
            code19,
            code20,
            code21,
            code22,
            code23,
            code24,
            code25,
            code26,
            code27,
            code28,
            code29,
            code30,
            code31,
            code32,
            code33,
            code34,
            code35,
            code36,
            code37,
            code38,
            code39,
            code40,
            code41,
            code42,
            code43,
            code44
        )

        /**
         * Callable from Java as a static method without going through Companion.
         */
        @JvmStatic
        fun getSimilarDialect(dialect: String): String? {
            // Locale.ROOT keeps case mapping independent of the device locale, which some
            // languages would otherwise change.
            val uppercaseDialect = dialect.uppercase(Locale.ROOT)
            // The one-char separator is rebuilt and interned on every call rather than cached.
            val separator = decodeChars(1) {
                this[0] = (0xffffd21c xor 0xffffd243).toInt().toChar()
            }
            // split always returns at least one element, so index 0 exists: with no separator
            // present it is the whole string, and an empty input yields a single empty string.
            val separatorDialect: List<String> = uppercaseDialect.split(separator)
            // The match is a substring test, not equality, and the first entry in set order wins;
            // an empty leading piece is contained in every entry, so it returns the first entry,
            // while a piece found in no entry gives null.
            return values.firstOrNull {
                it.contains(separatorDialect[0])
            }?.lowercase(Locale.ROOT)
        }
    }
}
