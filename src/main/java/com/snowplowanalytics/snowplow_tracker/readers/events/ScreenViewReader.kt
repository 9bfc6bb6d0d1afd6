/*
 * Wraps a map of screen-view event values and exposes its "id" entry as a UUID that is parsed only
 * on first access. The lookup goes through `valuesDefault`, so a missing key gives null from
 * `getValue` instead of the usual exception. The companion builds seven Kotlin property references
 * to this class when it is initialised, independent of any instance. Each reference takes its name
 * and JVM signature as strings that `text` assembles from integer code arrays, and `property`
 * wraps the pair.
 */
package com.snowplowanalytics.snowplow_tracker.readers.events

import java.util.UUID
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KProperty

/**
 * Keeps no state beyond the wrapped map and the lazily computed UUID, so a reader is cheap to
 * build per event map.
 */
class ScreenViewReader(map: Map<String, Any?>) {
    @JvmField
    val valuesDefault: Map<String, Any?> = map.withDefault { null }

    /**
     * `lazy` runs the block once, on the first read of `idUUID`. Later reads return the same UUID,
     * and by default concurrent first reads are synchronised so the block runs only once. If the
     * block throws, nothing is cached and the next read tries the parse again.
     */
    val idUUID: UUID by lazy {
        // If "id" is absent or null, `getValue` returns null through the default and the cast to
        // String throws. A non-String value fails the cast too, and text that is not in UUID form
        // makes `UUID.fromString` throw IllegalArgumentException. For example, "id" mapped to
        // "123e4567-e89b-12d3-a456-426614174000" yields a UUID with that value.
        UUID.fromString(valuesDefault.getValue("id") as String)
    }

    companion object {
        // Property references of this class, each built from an encoded name and JVM signature.
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            property(
                IntArray(4).also { cs ->
                    cs[3] = (0xfffff203 xor 0xfffff266).toInt()
                    // In each name/signature pair, the first array holds the name's character
                    // codes and its length fixes the name's length. The seed line XORs two Long
                    // literals (they exceed Int range) with equal high bits, which cancel, so
                    // `toInt` keeps the result. Every later element is the XOR of an element
                    // already assigned, so the order of these lines matters: here cs[0] and cs[1]
                    // need cs[3], and cs[2] needs cs[0]. Moving a line before its source would
                    // read the array's initial zero.
                    cs[0] = cs[3] xor 0xb
                    cs[2] = cs[0] xor 3
                    cs[1] = cs[3] xor 4
                },
                IntArray(27).also { cs ->
                    cs[22] = 0x55be xor 0x55cc
                    // The signature array is built the same way, with each element read only after
                    // the line that sets it. A change to one constant therefore alters that
                    // element and everything derived from it.
                    cs[9] = cs[22] xor 0x3e
                    cs[4] = cs[9] xor 0x2d
                    cs[16] = cs[22] xor 0x13
                    cs[0] = cs[16] xor 6
                    cs[1] = cs[4] xor 4
                    cs[7] = cs[22] xor 0x5a
                    cs[21] = cs[16] xor 0x15
                    cs[8] = cs[7] xor 1
                    cs[18] = cs[22] xor 0x15
                    cs[2] = cs[9] xor 0x38
                    cs[23] = cs[2] xor 0x1d
                    cs[26] = cs[18] xor 0x5c
                    cs[13] = cs[0] xor 6
                    cs[17] = cs[4] xor 0xf
                    cs[19] = cs[21] xor 0x5b
                    cs[5] = cs[2] xor 0x19
                    cs[14] = cs[18] xor 0x48
                    cs[6] = cs[26] xor 0x5e
                    cs[12] = cs[14] xor 0x59
                    cs[15] = cs[18] xor 0xb
                    cs[20] = cs[16] xor 0x32
                    cs[24] = cs[20] xor 0x3d
                    cs[3] = cs[17] xor 0x20
                    cs[10] = cs[1] xor 0xf
                    cs[11] = cs[8] xor 0x48
                    cs[25] = cs[15] xor 0xb
                }
            ),
            property(
                IntArray(2).also { cs ->
                    cs[0] = (0xffffabcd xor 0xffffaba4).toInt()
                    // A two-element name array: the second code is a single XOR away from the
                    // first, so changing the seed constant above changes both characters.
                    cs[1] = cs[0] xor 0xd
                },
                IntArray(25).also { cs ->
                    cs[7] = (0xffff926a xor 0xffff9226).toInt()
                    // Here element 7 is the seed, so the chain starts in the middle of the array.
                    // Each later element derives from that seed through elements set earlier.
                    cs[16] = cs[7] xor 0x2b
                    cs[5] = cs[7] xor 0x64
                    cs[2] = cs[5] xor 0x5c
                    cs[4] = cs[7] xor 0x28
                    cs[6] = cs[2] xor 0x5d
                    cs[0] = cs[7] xor 0x2b
                    cs[8] = cs[0] xor 0xd
                    cs[18] = cs[5] xor 0x7b
                    cs[19] = cs[0] xor 0x13
                    cs[22] = cs[5] xor 0x46
                    cs[12] = cs[22] xor 0x41
                    cs[24] = cs[2] xor 0x4f
                    cs[13] = cs[8] xor 6
                    cs[14] = cs[0] xor 6
                    cs[1] = cs[13] xor 9
                    cs[21] = cs[5] xor 0x41
                    cs[3] = cs[1] xor 0x2c
                    cs[15] = cs[4] xor 0xa
                    cs[10] = cs[5] xor 0x5e
                    cs[23] = cs[21] xor 0xe
                    cs[17] = cs[10] xor 0x59
                    cs[11] = cs[15] xor 0xf
                    cs[20] = cs[11] xor 0x13
                    cs[9] = cs[15] xor 0xf
                }
            ),
            property(
                IntArray(4).also { cs ->
                    cs[2] = 0x6c79 xor 0x6c09
                    // The third name array is filled backwards from index 2, through 3 and 1, to
                    // 0, with each step reading the element set just before it.
                    cs[3] = cs[2] xor 0x15
                    cs[1] = cs[3] xor 0x1c
                    cs[0] = cs[1] xor 0xd
                },
                IntArray(27).also { cs ->
                    cs[13] = 0x37e3 xor 0x3782
                    // Every signature element in this block traces back to cs[13], set on the line
                    // above.
                    cs[3] = cs[13] xor 0x35
                    cs[22] = cs[3] xor 0x26
                    cs[7] = cs[22] xor 0x5a
                    cs[6] = cs[3] xor 0x31
                    cs[25] = cs[13] xor 6
                    cs[4] = cs[7] xor 0x51
                    cs[1] = cs[7] xor 0x4d
                    cs[19] = cs[22] xor 0x5d
                    cs[26] = cs[3] xor 0x6f
                    cs[20] = cs[13] xor 0x32
                    // XOR with zero copies the source unchanged, so cs[18] and cs[25] hold the
                    // same code. The same happens for cs[0] a few lines below.
                    cs[18] = cs[25] xor 0
                    cs[15] = cs[4] xor 0x15
                    cs[23] = cs[15] xor 5
                    cs[12] = cs[6] xor 0x13
                    cs[10] = cs[3] xor 0x3e
                    cs[8] = cs[20] xor 0x7a
                    cs[0] = cs[18] xor 0
                    cs[24] = cs[23] xor 7
                    cs[14] = cs[8] xor 6
                    cs[9] = cs[12] xor 0x3a
                    cs[11] = cs[18] xor 6
                    cs[21] = cs[20] xor 0x27
                    cs[5] = cs[9] xor 0x3c
                    cs[17] = cs[21] xor 0x1a
                    cs[2] = cs[3] xor 0x20
                    cs[16] = cs[21] xor 0x15
                }
            ),
            property(
                IntArray(12).also { cs ->
                    cs[7] = 0x4d59 xor 0x4d2a
                    // All twelve name codes in this block trace back to cs[7], which is computed
                    // first from two Int literals, so no `toInt` is needed.
                    cs[11] = cs[7] xor 0x16
                    cs[8] = cs[7] xor 0x3d
                    cs[1] = cs[11] xor 0x17
                    cs[9] = cs[11] xor 4
                    cs[3] = cs[7] xor 5
                    cs[6] = cs[1] xor 7
                    cs[0] = cs[3] xor 6
                    cs[5] = cs[7] xor 0x1c
                    cs[10] = cs[8] xor 0x23
                    cs[4] = cs[9] xor 8
                    cs[2] = cs[6] xor 0x10
                },
                IntArray(35).also { cs ->
                    cs[0] = (0xffffbc22 xor 0xffffbc45).toInt()
                    // This 35-element signature array is seeded at cs[0]. cs[17] is derived next
                    // and serves as the source for many of the following elements.
                    cs[17] = cs[0] xor 0x2b
                    cs[2] = cs[17] xor 0x38
                    cs[21] = cs[17] xor 0x2d
                    cs[7] = cs[17] xor 0x25
                    cs[15] = cs[17] xor 0x64
                    cs[12] = cs[17] xor 0x2d
                    cs[10] = cs[15] xor 0x5b
                    cs[20] = cs[7] xor 0x1f
                    // An XOR with zero again duplicates a code, making cs[6] equal to cs[20].
                    // cs[5] is later copied from cs[1] the same way.
                    cs[6] = cs[20] xor 0
                    cs[8] = cs[20] xor 0x19
                    cs[30] = cs[10] xor 1
                    cs[28] = cs[15] xor 0x7b
                    cs[9] = cs[12] xor 0x14
                    cs[34] = cs[0] xor 0x5c
                    cs[1] = cs[28] xor 0x36
                    cs[29] = cs[8] xor 0x1b
                    cs[26] = cs[20] xor 0x11
                    cs[16] = cs[26] xor 0x4e
                    cs[33] = cs[17] xor 0x2b
                    cs[25] = cs[29] xor 0x1a
                    cs[23] = cs[25] xor 2
                    cs[31] = cs[34] xor 0x52
                    cs[24] = cs[16] xor 0x48
                    cs[32] = cs[28] xor 0x3d
                    cs[22] = cs[7] xor 0x46
                    cs[13] = cs[10] xor 0x1e
                    cs[27] = cs[28] xor 0x7c
                    cs[11] = cs[32] xor 0x20
                    cs[19] = cs[9] xor 0x14
                    cs[14] = cs[10] xor 0x16
                    cs[3] = cs[6] xor 0x26
                    cs[5] = cs[1] xor 0
                    cs[4] = cs[25] xor 0x1c
                    cs[18] = cs[4] xor 0x18
                }
            ),
            property(
                IntArray(12).also { cs ->
                    cs[6] = 0x58d1 xor 0x58a4
                    // The fifth name array is seeded at cs[6], and most elements are derived from
                    // it or from cs[0].
                    cs[0] = cs[6] xor 5
                    cs[9] = cs[6] xor 0xc
                    cs[11] = cs[0] xor 0x15
                    cs[3] = cs[6] xor 3
                    cs[2] = cs[3] xor 0x13
                    cs[7] = cs[0] xor 3
                    cs[10] = cs[2] xor 0x15
                    cs[8] = cs[0] xor 0x24
                    cs[5] = cs[0] xor 0x1f
                    cs[1] = cs[11] xor 0x17
                    cs[4] = cs[2] xor 0xc
                },
                IntArray(35).also { cs ->
                    cs[6] = (0xffff8046 xor 0xffff8030).toInt()
                    // The fifth signature array starts at cs[6]. cs[29] and cs[4] are derived
                    // first because many later lines read them.
                    cs[29] = cs[6] xor 2
                    cs[4] = cs[6] xor 4
                    cs[11] = cs[4] xor 0x26
                    // Zero-XOR copies put the same code in cs[20] and cs[6], and later in cs[24]
                    // and cs[21].
                    cs[20] = cs[6] xor 0
                    cs[8] = cs[29] xor 0x1b
                    cs[9] = cs[8] xor 0x1a
                    cs[21] = cs[4] xor 0x13
                    cs[22] = cs[6] xor 0x59
                    cs[18] = cs[22] xor 0x45
                    cs[28] = cs[29] xor 0x27
                    cs[13] = cs[21] xor 0x11
                    cs[15] = cs[11] xor 0x7c
                    cs[12] = cs[22] xor 0x56
                    cs[16] = cs[9] xor 0x5c
                    cs[7] = cs[18] xor 3
                    cs[33] = cs[4] xor 0x15
                    cs[10] = cs[4] xor 1
                    cs[26] = cs[16] xor 0x4e
                    cs[25] = cs[7] xor 7
                    cs[5] = cs[20] xor 0x13
                    cs[34] = cs[5] xor 0x5e
                    cs[32] = cs[34] xor 0x55
                    cs[3] = cs[21] xor 0x31
                    cs[31] = cs[9] xor 0x1c
                    cs[30] = cs[13] xor 2
                    cs[1] = cs[29] xor 0x11
                    cs[0] = cs[7] xor 0xe
                    cs[24] = cs[21] xor 0
                    cs[27] = cs[24] xor 0x4e
                    cs[23] = cs[13] xor 0x1c
                    cs[2] = cs[8] xor 0x1b
                    cs[14] = cs[22] xor 0x4a
                    cs[19] = cs[26] xor 6
                    cs[17] = cs[31] xor 0x25
                }
            ),
            property(
                IntArray(10).also { cs ->
                    cs[9] = (0xffffd16b xor 0xffffd10f).toInt()
                    // Every code in this ten-element name array comes from cs[9], either directly
                    // or through cs[2] and cs[5].
                    cs[3] = cs[9] xor 0x12
                    cs[4] = cs[9] xor 0xd
                    cs[2] = cs[9] xor 1
                    cs[1] = cs[9] xor 0x16
                    cs[6] = cs[2] xor 0x10
                    cs[5] = cs[9] xor 0xb
                    cs[7] = cs[9] xor 0x17
                    cs[0] = cs[5] xor 0x1f
                    cs[8] = cs[5] xor 0x26
                },
                IntArray(33).also { cs ->
                    cs[2] = (0xffffd8a7 xor 0xffffd8d3).toInt()
                    // The signature for the sixth reference is seeded at cs[2], with cs[10] as the
                    // main intermediate source.
                    cs[10] = cs[2] xor 7
                    cs[32] = cs[10] xor 0x48
                    cs[30] = cs[32] xor 0x55
                    cs[13] = cs[2] xor 0x5c
                    cs[8] = cs[32] xor 0x54
                    cs[14] = cs[10] xor 0x5a
                    cs[26] = cs[13] xor 0x7b
                    cs[28] = cs[10] xor 1
                    cs[31] = cs[10] xor 0x14
                    cs[9] = cs[28] xor 7
                    cs[3] = cs[9] xor 0x25
                    cs[29] = cs[10] xor 0x1a
                    cs[20] = cs[29] xor 0x46
                    cs[24] = cs[20] xor 0x48
                    cs[15] = cs[31] xor 0x2b
                    cs[18] = cs[20] xor 0x59
                    cs[0] = cs[29] xor 0xe
                    cs[22] = cs[26] xor 0x32
                    cs[17] = cs[29] xor 8
                    cs[7] = cs[10] xor 0x1a
                    cs[1] = cs[24] xor 2
                    cs[21] = cs[7] xor 5
                    cs[5] = cs[9] xor 0x10
                    cs[6] = cs[28] xor 4
                    cs[4] = cs[32] xor 0x49
                    cs[11] = cs[8] xor 0x26
                    cs[23] = cs[14] xor 0x47
                    cs[27] = cs[10] xor 7
                    cs[25] = cs[7] xor 0x46
                    cs[16] = cs[20] xor 0x45
                    cs[19] = cs[15] xor 0x2d
                    cs[12] = cs[29] xor 0xd
                }
            ),
            property(
                IntArray(14).also { cs ->
                    cs[13] = (0xffff85d7 xor 0xffff85b2).toInt()
                    // The last name array has fourteen codes rooted at cs[13], and its derivation
                    // chains run up to four steps deep.
                    cs[9] = cs[13] xor 0xb
                    cs[5] = cs[13] xor 0xc
                    cs[4] = cs[9] xor 0x1d
                    cs[6] = cs[5] xor 0x1d
                    cs[7] = cs[4] xor 0x1a
                    cs[10] = cs[4] xor 0x27
                    cs[8] = cs[6] xor 0x1b
                    cs[11] = cs[8] xor 0x16
                    cs[3] = cs[6] xor 0x1a
                    cs[2] = cs[8] xor 0xe
                    cs[0] = cs[7] xor 0x1d
                    cs[1] = cs[13] xor 0x17
                    cs[12] = cs[1] xor 2
                },
                IntArray(37).also { cs ->
                    cs[14] = (0xfffffcaf xor 0xfffffcd6).toInt()
                    // The last signature array, with 37 codes, is seeded at cs[14], and cs[6]
                    // duplicates cs[34] through a zero XOR.
                    cs[34] = cs[14] xor 0x17
                    cs[26] = cs[14] xor 0x18
                    cs[20] = cs[14] xor 0x13
                    cs[16] = cs[14] xor 0x1c
                    cs[12] = cs[16] xor 0xb
                    cs[6] = cs[34] xor 0
                    cs[2] = cs[20] xor 0x1e
                    cs[7] = cs[2] xor 7
                    cs[15] = cs[20] xor 0x1a
                    cs[23] = cs[14] xor 0x18
                    cs[4] = cs[6] xor 0x1c
                    cs[29] = cs[2] xor 0x5b
                    cs[32] = cs[20] xor 0x18
                    cs[22] = cs[26] xor 0x17
                    cs[25] = cs[2] xor 0x18
                    cs[35] = cs[6] xor 9
                    cs[11] = cs[34] xor 1
                    cs[0] = cs[4] xor 0x15
                    cs[8] = cs[25] xor 5
                    cs[30] = cs[23] xor 0x32
                    cs[21] = cs[12] xor 0xf
                    cs[5] = cs[4] xor 0x13
                    cs[36] = cs[2] xor 0x4f
                    cs[31] = cs[5] xor 0x15
                    cs[1] = cs[6] xor 0xb
                    cs[33] = cs[5] xor 8
                    cs[18] = cs[35] xor 0x4e
                    cs[17] = cs[33] xor 0x41
                    cs[19] = cs[22] xor 0x3a
                    cs[13] = cs[7] xor 0x27
                    cs[10] = cs[14] xor 0x10
                    cs[9] = cs[0] xor 0x13
                    cs[28] = cs[10] xor 0xe
                    cs[24] = cs[25] xor 0x43
                    cs[3] = cs[16] xor 0x31
                    cs[27] = cs[4] xor 0x1c
                }
            )
        )

        /**
         * Builds a single-receiver property reference owned by ScreenViewReader's Java class, from
         * the decoded name and JVM signature. The final argument 0 is the flags value passed to
         * the constructor.
         */
        private fun property(name: IntArray, signature: IntArray): KProperty<*> =
            PropertyReference1Impl(ScreenViewReader::class.java, text(name), text(signature), 0)

        /**
         * Each Int is narrowed to a Char by `toChar`, which keeps the low 16 bits. `intern`
         * returns the pooled instance, so equal decoded texts share one String object.
         */
        private fun text(codes: IntArray): String =
            String(CharArray(codes.size) { codes[it].toChar() }).intern()
    }
}
