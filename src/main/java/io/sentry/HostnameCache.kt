/*
 * Creates named daemon threads for an executor. The nested factory picks one of six fixed name
 * prefixes by classId and appends a counter that rises with each thread it makes. Each prefix
 * string is built once, on first use, by XOR arithmetic over a char array, and then interned.
 */
package io.sentry

import java.util.concurrent.ThreadFactory

/**
 * Holds no state or behaviour of its own here; only the nested factory below carries code.
 */
class HostnameCache {
    // Creates daemon threads named after the prefix selected by classId, followed by a counter.
    class HostnameCacheThreadFactory(
        @JvmField val classId: Int
    ) : ThreadFactory {
        @JvmField
        var cnt = 0
        /**
         * Builds the name as prefix plus counter and marks the thread as a daemon. For example,
         * with classId 2 the first call yields the case-2 prefix followed by "0" and the second
         * call the same prefix followed by "1". The Runnable is passed straight to the Thread
         * constructor; the thread is returned unstarted.
         */
        override fun newThread(r: Runnable): Thread {
            val ret: Thread
            // Every branch assigns ret exactly once, which lets the val stay uninitialised at its
            // declaration. The branches differ only in which prefix property they read.
            when (classId) {
                0 -> {
                    ret = Thread(r, threadNamePrefixCase0 + (cnt++).toString())
                    // Daemon threads do not keep the JVM alive, so pending work on these threads
                    // will not block shutdown.
                    ret.isDaemon = true
                }
                1 -> {
                    ret = Thread(r, threadNamePrefixCase1 + (cnt++).toString())
                    ret.isDaemon = true
                }
                2 -> {
                    ret = Thread(r, threadNamePrefixCase2 + (cnt++).toString())
                    ret.isDaemon = true
                }
                3 -> {
                    ret = Thread(r, threadNamePrefixCase3 + (cnt++).toString())
                    ret.isDaemon = true
                }
                4 -> {
                    ret = Thread(r, threadNamePrefixCase4 + (cnt++).toString())
                    ret.isDaemon = true
                }
                else -> {
                    // Reached for any classId outside 0 to 4.
                    ret = Thread(r, threadNamePrefixDefault + (cnt++).toString())
                    ret.isDaemon = true
                }
            }
            // Returned without starting it; the caller, normally an executor, starts the thread.
            return ret
        }

        // Thread name prefixes, assembled from XOR-encoded characters on first use.
        companion object {
            /**
             * Uses Kotlin's default lazy mode, which is synchronized, so concurrent first calls
             * compute the string once and every later read gets the same instance. Only the
             * prefixes actually requested are ever built.
             */
            private val threadNamePrefixDefault: String by lazy {
                // The array size is the length of the resulting prefix; every one of its 22 slots
                // is written exactly once below.
                val cs = CharArray(22)
                // Seeds the chain: one slot is computed from a pair of constants, and every later
                // slot is derived from a slot already filled.
                cs[20] = (0x7ccd xor 0x7ca3).toChar()
                // An XOR with 0 copies the character unchanged, so this slot repeats the one it
                // reads. The order of these statements matters: each line reads only slots set
                // above it, and moving a line earlier would read an unset slot, which holds the
                // char with code 0.
                cs[13] = (cs[20].code xor 0).toChar()
                cs[14] = (cs[13].code xor 0).toChar()
                cs[18] = (cs[14].code xor 7).toChar()
                cs[16] = (cs[20].code xor 0xd).toChar()
                cs[9] = (cs[13].code xor 0).toChar()
                cs[7] = (cs[14].code xor 0x1d).toChar()
                cs[2] = (cs[20].code xor 0).toChar()
                cs[10] = (cs[20].code xor 0xd).toChar()
                cs[8] = (cs[18].code xor 0x10).toChar()
                cs[5] = (cs[8].code xor 0).toChar()
                cs[6] = (cs[10].code xor 0x22).toChar()
                cs[19] = (cs[9].code xor 1).toChar()
                cs[1] = (cs[14].code xor 0xb).toChar()
                cs[4] = (cs[18].code xor 0x1b).toChar()
                cs[21] = (cs[19].code xor 0x42).toChar()
                cs[3] = (cs[9].code xor 0x1a).toChar()
                cs[11] = (cs[16].code xor 0x20).toChar()
                cs[12] = (cs[10].code xor 0xc).toChar()
                cs[0] = (cs[18].code xor 0x3a).toChar()
                cs[17] = (cs[3].code xor 0).toChar()
                cs[15] = (cs[0].code xor 0x36).toChar()
                // String(cs) copies the array into a new string. intern() then returns the pooled
                // instance for that content, so equal prefixes share one object.
                String(cs).intern()
            }
            /**
             * Built the same way as the default prefix: one seed slot from two constants, then a
             * chain of XORs, each reading an earlier slot. The array is 20 chars long.
             */
            private val threadNamePrefixCase0: String by lazy {
                val cs = CharArray(20)
                cs[19] = (0x870 xor 0x85d).toChar()
                cs[4] = (cs[19].code xor 0x5f).toChar()
                cs[14] = (cs[4].code xor 0x31).toChar()
                cs[13] = (cs[19].code xor 0x48).toChar()
                cs[2] = (cs[14].code xor 0x2d).toChar()
                cs[6] = (cs[19].code xor 0x65).toChar()
                cs[15] = (cs[14].code xor 0x22).toChar()
                cs[3] = (cs[6].code xor 0x3c).toChar()
                cs[17] = (cs[19].code xor 0x45).toChar()
                cs[1] = (cs[17].code xor 0xd).toChar()
                cs[7] = (cs[14].code xor 0x2c).toChar()
                cs[16] = (cs[17].code xor 0xb).toChar()
                cs[18] = (cs[19].code xor 0x48).toChar()
                cs[0] = (cs[6].code xor 0x1b).toChar()
                cs[9] = (cs[3].code xor 0).toChar()
                cs[5] = (cs[3].code xor 0xd).toChar()
                cs[8] = (cs[7].code xor 0x1c).toChar()
                cs[11] = (cs[6].code xor 0x29).toChar()
                cs[12] = (cs[11].code xor 0xc).toChar()
                cs[10] = (cs[7].code xor 1).toChar()
                String(cs).intern()
            }
            private val threadNamePrefixCase1: String by lazy {
                // The longest prefix, 35 chars. Its chain starts from slot 10 rather than the last
                // slot, so any change must still keep each read after the write it depends on.
                val cs = CharArray(35)
                cs[10] = (0x4fb7 xor 0x4fc2).toChar()
                cs[14] = (cs[10].code xor 0x26).toChar()
                cs[32] = (cs[10].code xor 7).toChar()
                cs[0] = (cs[32].code xor 0x21).toChar()
                cs[28] = (cs[0].code xor 0x32).toChar()
                cs[1] = (cs[0].code xor 0x36).toChar()
                cs[2] = (cs[14].code xor 0x3d).toChar()
                cs[20] = (cs[10].code xor 0x10).toChar()
                cs[12] = (cs[20].code xor 0xa).toChar()
                cs[8] = (cs[10].code xor 0x10).toChar()
                cs[34] = (cs[32].code xor 0x5f).toChar()
                cs[27] = (cs[0].code xor 0x15).toChar()
                cs[5] = (cs[27].code xor 0x3f).toChar()
                cs[9] = (cs[34].code xor 0x4e).toChar()
                cs[21] = (cs[2].code xor 0x3a).toChar()
                cs[33] = (cs[20].code xor 0x1c).toChar()
                cs[3] = (cs[33].code xor 0xd).toChar()
                cs[19] = (cs[8].code xor 6).toChar()
                cs[22] = (cs[5].code xor 0x11).toChar()
                cs[13] = (cs[21].code xor 0x26).toChar()
                cs[25] = (cs[13].code xor 0x13).toChar()
                cs[31] = (cs[34].code xor 0x42).toChar()
                cs[29] = (cs[21].code xor 0x37).toChar()
                cs[18] = (cs[3].code xor 0x1d).toChar()
                cs[7] = (cs[1].code xor 0x1d).toChar()
                cs[26] = (cs[32].code xor 0x16).toChar()
                cs[17] = (cs[20].code xor 0x13).toChar()
                cs[30] = (cs[26].code xor 0x10).toChar()
                cs[11] = (cs[21].code xor 0x20).toChar()
                cs[15] = (cs[9].code xor 6).toChar()
                cs[24] = (cs[8].code xor 0).toChar()
                cs[16] = (cs[31].code xor 0x1d).toChar()
                cs[23] = (cs[30].code xor 6).toChar()
                cs[4] = (cs[22].code xor 0x1a).toChar()
                cs[6] = (cs[28].code xor 0x24).toChar()
                String(cs).intern()
            }
            /**
             * The type is inferred as String from the lambda's last expression,
             * String(cs).intern(), just as for the explicitly typed prefixes above. The array is
             * 24 chars long.
             */
            private val threadNamePrefixCase2 by lazy {
                val cs = CharArray(24)
                cs[3] = (0x6227 xor 0x6253).toChar()
                cs[16] = (cs[3].code xor 0x13).toChar()
                cs[7] = (cs[16].code xor 2).toChar()
                cs[22] = (cs[3].code xor 0x1a).toChar()
                cs[6] = (cs[22].code xor 0x3c).toChar()
                cs[19] = (cs[7].code xor 0x11).toChar()
                cs[4] = (cs[19].code xor 6).toChar()
                cs[10] = (cs[7].code xor 4).toChar()
                cs[21] = (cs[16].code xor 8).toChar()
                cs[23] = (cs[7].code xor 0x48).toChar()
                cs[15] = (cs[10].code xor 4).toChar()
                cs[8] = (cs[4].code xor 2).toChar()
                cs[17] = (cs[19].code xor 6).toChar()
                cs[1] = (cs[16].code xor 2).toChar()
                cs[0] = (cs[15].code xor 0x36).toChar()
                cs[9] = (cs[6].code xor 0x3e).toChar()
                cs[14] = (cs[10].code xor 0x15).toChar()
                cs[2] = (cs[14].code xor 0x1a).toChar()
                cs[11] = (cs[19].code xor 0xd).toChar()
                cs[5] = (cs[22].code xor 0x17).toChar()
                cs[18] = (cs[15].code xor 4).toChar()
                cs[13] = (cs[7].code xor 0xb).toChar()
                cs[12] = (cs[16].code xor 0x2e).toChar()
                cs[20] = (cs[8].code xor 0x19).toChar()
                String(cs).intern()
            }
            private val threadNamePrefixCase3 by lazy {
                // A 21-char array; the seed goes into the last slot and the rest follow from it.
                val cs = CharArray(21)
                cs[20] = (0x680c xor 0x6821).toChar()
                cs[14] = (cs[20].code xor 0x4e).toChar()
                cs[6] = (cs[14].code xor 0x34).toChar()
                cs[8] = (cs[14].code xor 0xd).toChar()
                cs[13] = (cs[8].code xor 0xb).toChar()
                cs[19] = (cs[8].code xor 0x1c).toChar()
                cs[3] = (cs[13].code xor 0x11).toChar()
                cs[17] = (cs[13].code xor 1).toChar()
                cs[1] = (cs[19].code xor 0x17).toChar()
                cs[16] = (cs[14].code xor 0x11).toChar()
                cs[5] = (cs[6].code xor 0x2e).toChar()
                cs[7] = (cs[19].code xor 0x1b).toChar()
                cs[15] = (cs[19].code xor 0x1d).toChar()
                cs[2] = (cs[15].code xor 1).toChar()
                cs[4] = (cs[20].code xor 0x5f).toChar()
                cs[9] = (cs[5].code xor 0x1d).toChar()
                cs[11] = (cs[13].code xor 0x12).toChar()
                cs[18] = (cs[1].code xor 0).toChar()
                cs[0] = (cs[13].code xor 0x36).toChar()
                cs[12] = (cs[8].code xor 0x3c).toChar()
                cs[10] = (cs[2].code xor 1).toChar()
                String(cs).intern()
            }
            private val threadNamePrefixCase4 by lazy {
                val cs = CharArray(22)
                // Both constants exceed the Int range, so Kotlin types them as Long and the XOR is
                // done in Long. toInt() narrows the result before toChar(), unlike the other
                // seeds, which are Int from the start.
                cs[2] = (0xfffff85c xor 0xfffff832).toInt().toChar()
                cs[12] = (cs[2].code xor 0x3e).toChar()
                cs[17] = (cs[2].code xor 0x1d).toChar()
                cs[10] = (cs[2].code xor 0xf).toChar()
                cs[1] = (cs[10].code xor 4).toChar()
                cs[15] = (cs[1].code xor 0x16).toChar()
                cs[4] = (cs[1].code xor 0x17).toChar()
                cs[8] = (cs[15].code xor 3).toChar()
                cs[5] = (cs[4].code xor 0xb).toChar()
                cs[20] = (cs[15].code xor 1).toChar()
                cs[3] = (cs[5].code xor 0xd).toChar()
                cs[16] = (cs[3].code xor 0x1d).toChar()
                cs[14] = (cs[2].code xor 0x1c).toChar()
                cs[9] = (cs[5].code xor 0x15).toChar()
                cs[19] = (cs[9].code xor 9).toChar()
                cs[11] = (cs[15].code xor 0xa).toChar()
                cs[18] = (cs[14].code xor 6).toChar()
                cs[7] = (cs[17].code xor 0x16).toChar()
                cs[13] = (cs[4].code xor 0x17).toChar()
                cs[0] = (cs[2].code xor 0x3d).toChar()
                cs[21] = (cs[20].code xor 0x5f).toChar()
                cs[6] = (cs[12].code xor 2).toChar()
                // Interned like the others, so the factory reads one shared instance each time
                // this prefix is used.
                String(cs).intern()
            }
        }
    }
}
