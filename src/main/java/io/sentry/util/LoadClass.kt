/*
 * Loads classes by name to check whether optional dependencies are present, reporting failures
 * through an optional logger, and moves a set of legacy database files to a caller-given name. Log
 * prefixes, file names and suffixes are assembled from XOR-chained char arrays, each seeded by one
 * constant, and cached in companion fields so later calls reuse them. Instances serve two
 * interfaces. As an engine factory, the classId fixed at construction picks Cipher,
 * KeyPairGenerator or Signature on each getInstance call. As a cache eviction strategy, an
 * instance matches keys by prefix.
 */
package io.sentry.util

import android.content.Context
import com.google.crypto.tink.subtle.EngineWrapper
import com.helpshift.cache.ResourceCacheEvictStrategy
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import java.io.File
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

public class LoadClass : EngineWrapper<Any>, ResourceCacheEvictStrategy {
    /**
     * Selects the engine getInstance builds: 1 means Cipher, 2 means KeyPairGenerator, and every
     * other value, including the 9 set by the Boolean constructor, means Signature.
     */
    @JvmField
    val classId: Int

    /**
     * Takes any Int. Values other than 1 and 2 are not rejected; they fall through to the
     * Signature branch.
     */
    public constructor(id: Int) {
        this.classId = id
    }

    // Only builds and caches its encoded strings; nothing else reads them.
    public constructor(dummy: Boolean) {
        // Fixed at 9, so an instance built this way always creates Signature engines in
        // getInstance.
        this.classId = 9
        // Each block runs only while its field is still null. A second construction reuses the
        // interned strings instead of rebuilding them.
        if (firstParameterName == null) {
            val cs = CharArray(5)
            // The seed is the XOR of two constants. toChar keeps only the low 16 bits, so for
            // example 0x12345 would become the char 0x2345.
            cs[3] = (0x6b9f xor 0x6bfa).toChar()
            // Each later element is the XOR of an element already set with a small constant.
            // Assignment order therefore matters: reading an element before it is written would
            // yield the zero char.
            cs[0] = (cs[3].code xor 9).toChar()
            cs[2] = (cs[3].code xor 7).toChar()
            cs[1] = (cs[0].code xor 0xd).toChar()
            cs[4] = (cs[0].code xor 0).toChar()
            firstParameterName = String(cs).intern()
        }
        // Same scheme as above: one seeded element, then every other index filled from elements
        // already written.
        if (firstParameterValue == null) {
            val cs = CharArray(10)
            cs[5] = (0x24e9 xor 0x248c).toChar()
            cs[4] = (cs[5].code xor 0x17).toChar()
            cs[1] = (cs[4].code xor 0x1d).toChar()
            cs[8] = (cs[5].code xor 7).toChar()
            cs[7] = (cs[5].code xor 0x45).toChar()
            cs[6] = (cs[8].code xor 6).toChar()
            cs[3] = (cs[1].code xor 0xa).toChar()
            cs[0] = (cs[1].code xor 0x3f).toChar()
            cs[9] = (cs[4].code xor 0xb).toChar()
            cs[2] = (cs[7].code xor 0x57).toChar()
            firstParameterValue = String(cs).intern()
        }
        // Built the same way and only when the field is unset.
        if (secondParameterName == null) {
            val cs = CharArray(8)
            cs[5] = (0x115 xor 0x177).toChar()
            cs[1] = (cs[5].code xor 0x10).toChar()
            cs[7] = (cs[1].code xor 0x1e).toChar()
            cs[6] = (cs[7].code xor 9).toChar()
            cs[3] = (cs[6].code xor 0x29).toChar()
            cs[4] = (cs[3].code xor 0x2d).toChar()
            cs[0] = (cs[5].code xor 0x17).toChar()
            cs[2] = (cs[7].code xor 0).toChar()
            secondParameterName = String(cs).intern()
        }
        // The longest cached string is built the same way. All 31 indices are assigned exactly
        // once, so no zero chars remain.
        if (secondParameterValue == null) {
            val cs = CharArray(31)
            // Both operands are negative Ints, and their XOR fits in 16 bits, so the resulting
            // char needs no extra truncation.
            cs[16] = (0xffff9110.toInt() xor 0xffff9163.toInt()).toChar()
            cs[1] = (cs[16].code xor 0).toChar()
            cs[12] = (cs[1].code xor 0x53).toChar()
            cs[19] = (cs[12].code xor 0x54).toChar()
            cs[14] = (cs[1].code xor 0x1c).toChar()
            cs[10] = (cs[16].code xor 0x10).toChar()
            cs[28] = (cs[16].code xor 0x16).toChar()
            cs[22] = (cs[14].code xor 0xe).toChar()
            cs[0] = (cs[1].code xor 0x26).toChar()
            cs[18] = (cs[22].code xor 0xf).toChar()
            cs[5] = (cs[22].code xor 4).toChar()
            cs[9] = (cs[12].code xor 0x49).toChar()
            cs[23] = (cs[19].code xor 0x1a).toChar()
            cs[29] = (cs[1].code xor 0x1d).toChar()
            cs[6] = (cs[5].code xor 0xb).toChar()
            cs[2] = (cs[12].code xor 0x45).toChar()
            cs[20] = (cs[16].code xor 0x53).toChar()
            cs[8] = (cs[6].code xor 0x1c).toChar()
            cs[30] = (cs[1].code xor 7).toChar()
            cs[27] = (cs[14].code xor 2).toChar()
            cs[3] = (cs[5].code xor 0x17).toChar()
            cs[13] = (cs[23].code xor 0x2d).toChar()
            cs[11] = (cs[29].code xor 0x1d).toChar()
            cs[15] = (cs[18].code xor 0).toChar()
            cs[4] = (cs[22].code xor 2).toChar()
            cs[26] = (cs[0].code xor 0x30).toChar()
            cs[17] = (cs[27].code xor 8).toChar()
            cs[25] = (cs[12].code xor 0x47).toChar()
            cs[24] = (cs[25].code xor 6).toChar()
            cs[7] = (cs[3].code xor 6).toChar()
            cs[21] = (cs[26].code xor 0x28).toChar()
            secondParameterValue = String(cs).intern()
        }
    }

    companion object {
        // Encoded strings, built on first use and cached.
        private var classNotFoundPrefix: String? = null
        private var legacyDatabaseName: String? = null
        private var secondFileSuffix: String? = null
        private var linkErrorPrefix: String? = null
        private var legacyThirdFileName: String? = null
        private var firstParameterName: String? = null
        private var secondParameterValue: String? = null
        private var thirdFileSuffix: String? = null
        private var firstParameterValue: String? = null
        private var secondParameterName: String? = null
        private var loadErrorPrefix: String? = null
        private var legacySecondFileName: String? = null

        /**
         * Convenience overload. A null options object gives a null logger, so a failed lookup
         * still returns false but logs nothing.
         */
        @JvmStatic
        public fun isClassAvailable(options: SentryOptions?, className: String): Boolean {
            return isClassAvailable(className, options?.getLogger())
        }

        /**
         * True exactly when loadClass returns a non-null Class, so all of loadClass's logging side
         * effects apply here too.
         */
        @JvmStatic
        public fun isClassAvailable(className: String, logger: ILogger?): Boolean {
            return loadClass(className, logger) != null
        }

        /**
         * Returns the Class or null, never throwing. Every Throwable from the lookup is caught and
         * logged, and the method then falls through to return null.
         */
        @JvmStatic
        public fun loadClass(className: String, logger: ILogger?): Class<*>? {
            try {
                // Class.forName with one argument also initializes the class, so static
                // initializer failures surface here and reach the Throwable branch.
                return Class.forName(className)
            } catch (e: ClassNotFoundException) {
                // Logging is skipped entirely when no logger is given, including building the
                // prefix, so a null logger costs nothing beyond the failed lookup.
                if (logger != null) {
                    // A missing class is the expected outcome of an availability probe, so it is
                    // reported only at DEBUG. The other two branches use ERROR.
                    val level = SentryLevel.DEBUG
                    // The prefix is built once and cached. Later misses reuse it and only
                    // concatenate the class name.
                    if (classNotFoundPrefix == null) {
                        val cs = CharArray(20)
                        cs[7] = (0x62d3 xor 0x62bc).toChar()
                        cs[12] = (cs[7].code xor 0xe).toChar()
                        cs[16] = (cs[7].code xor 0xd).toChar()
                        cs[9] = (cs[16].code xor 0x42).toChar()
                        cs[18] = (cs[9].code xor 0x45).toChar()
                        cs[3] = (cs[18].code xor 0x16).toChar()
                        cs[11] = (cs[12].code xor 0x17).toChar()
                        cs[19] = (cs[3].code xor 0x49).toChar()
                        cs[8] = (cs[9].code xor 0x54).toChar()
                        cs[4] = (cs[7].code xor 0x1c).toChar()
                        cs[2] = (cs[19].code xor 0x5b).toChar()
                        cs[14] = (cs[9].code xor 0x4c).toChar()
                        cs[17] = (cs[7].code xor 3).toChar()
                        cs[1] = (cs[14].code xor 0).toChar()
                        cs[13] = (cs[8].code xor 0x1d).toChar()
                        cs[10] = (cs[11].code xor 0x17).toChar()
                        cs[15] = (cs[8].code xor 0x15).toChar()
                        cs[6] = (cs[8].code xor 0x1a).toChar()
                        cs[0] = (cs[4].code xor 0x30).toChar()
                        cs[5] = (cs[17].code xor 0x4c).toChar()
                        classNotFoundPrefix = String(cs).intern()
                    }
                    // The message is the cached prefix followed directly by the class name, with
                    // the exception attached for the logger to report.
                    logger.log(level, classNotFoundPrefix + className, e)
                }
            } catch (e: UnsatisfiedLinkError) {
                // Reached when native linking fails while the class is loaded. It is listed before
                // the Throwable branch because the first matching catch wins.
                if (logger != null) {
                    val level = SentryLevel.ERROR
                    // Built lazily like the other prefixes, only on the first link failure that
                    // has a logger to report to.
                    if (linkErrorPrefix == null) {
                        val cs = CharArray(38)
                        cs[29] = (0x7832 xor 0x785c).toChar()
                        cs[37] = (cs[29].code xor 0x4e).toChar()
                        cs[1] = (cs[29].code xor 0xf).toChar()
                        cs[17] = (cs[29].code xor 0).toChar()
                        cs[15] = (cs[29].code xor 0x46).toChar()
                        cs[9] = (cs[17].code xor 0x4e).toChar()
                        cs[6] = (cs[17].code xor 0x4e).toChar()
                        cs[7] = (cs[29].code xor 0x1a).toChar()
                        cs[4] = (cs[1].code xor 4).toChar()
                        cs[23] = (cs[7].code xor 0x12).toChar()
                        cs[35] = (cs[15].code xor 0x5a).toChar()
                        cs[0] = (cs[6].code xor 0x66).toChar()
                        cs[10] = (cs[15].code xor 0x44).toChar()
                        cs[2] = (cs[6].code xor 0x49).toChar()
                        cs[26] = (cs[23].code xor 2).toChar()
                        cs[25] = (cs[2].code xor 0xc).toChar()
                        cs[16] = (cs[15].code xor 0x7d).toChar()
                        cs[32] = (cs[29].code xor 0x1c).toChar()
                        cs[20] = (cs[25].code xor 0x11).toChar()
                        cs[11] = (cs[17].code xor 1).toChar()
                        cs[19] = (cs[9].code xor 0x41).toChar()
                        cs[28] = (cs[25].code xor 0xc).toChar()
                        cs[33] = (cs[1].code xor 0x13).toChar()
                        cs[13] = (cs[28].code xor 0xd).toChar()
                        cs[5] = (cs[35].code xor 0x16).toChar()
                        cs[22] = (cs[5].code xor 0x17).toChar()
                        cs[34] = (cs[32].code xor 0x1d).toChar()
                        cs[24] = (cs[4].code xor 0xc).toChar()
                        cs[31] = (cs[23].code xor 0x23).toChar()
                        cs[8] = (cs[26].code xor 0xb).toChar()
                        cs[27] = (cs[8].code xor 0x23).toChar()
                        cs[21] = (cs[31].code xor 0x2c).toChar()
                        cs[36] = (cs[24].code xor 0x40).toChar()
                        cs[14] = (cs[13].code xor 0x44).toChar()
                        cs[18] = (cs[36].code xor 0x5a).toChar()
                        cs[12] = (cs[7].code xor 0x15).toChar()
                        cs[3] = (cs[21].code xor 5).toChar()
                        cs[30] = (cs[13].code xor 0xf).toChar()
                        linkErrorPrefix = String(cs).intern()
                    }
                    // Same message shape as the other branches: prefix plus class name, with the
                    // error passed along.
                    logger.log(level, linkErrorPrefix + className, e)
                }
            } catch (e: Throwable) {
                // Catch-all for anything else thrown by the lookup, such as initializer errors. It
                // keeps the method's contract of returning null rather than throwing.
                if (logger != null) {
                    val level = SentryLevel.ERROR
                    // This prefix is shared by every failure not covered by the two branches
                    // above.
                    if (loadErrorPrefix == null) {
                        val cs = CharArray(21)
                        // Seeded from two negative constants whose XOR is a small positive value.
                        cs[19] = (0xfffff451.toInt() xor 0xfffff434.toInt()).toChar()
                        cs[3] = (cs[19].code xor 9).toChar()
                        cs[2] = (cs[3].code xor 5).toChar()
                        cs[12] = (cs[2].code xor 0).toChar()
                        cs[10] = (cs[2].code xor 0).toChar()
                        cs[1] = (cs[3].code xor 0xd).toChar()
                        cs[8] = (cs[1].code xor 0xe).toChar()
                        cs[5] = (cs[3].code xor 8).toChar()
                        cs[11] = (cs[1].code xor 0xf).toChar()
                        cs[6] = (cs[12].code xor 0x49).toChar()
                        cs[20] = (cs[8].code xor 0x4f).toChar()
                        cs[0] = (cs[19].code xor 0x23).toChar()
                        cs[4] = (cs[0].code xor 0x23).toChar()
                        cs[18] = (cs[5].code xor 0x1e).toChar()
                        cs[16] = (cs[19].code xor 9).toChar()
                        cs[9] = (cs[16].code xor 0x4c).toChar()
                        cs[7] = (cs[4].code xor 0x11).toChar()
                        cs[15] = (cs[4].code xor 4).toChar()
                        cs[14] = (cs[3].code xor 5).toChar()
                        cs[17] = (cs[8].code xor 6).toChar()
                        cs[13] = (cs[7].code xor 0).toChar()
                        loadErrorPrefix = String(cs).intern()
                    }
                    logger.log(level, loadErrorPrefix + className, e)
                }
            }
            // Reached only after one of the catch branches, since a successful lookup returns from
            // inside the try.
            return null
        }

        /**
         * Moves up to three files from their legacy locations to new names beside the legacy
         * database. Each rename reports failure through its Boolean result rather than by
         * throwing, and this method returns nothing, so callers cannot tell whether anything
         * moved.
         */
        @JvmStatic
        public fun renameLegacyDatabase(context: Context, databaseName: String) {
            if (legacyDatabaseName == null) {
                // The key passed in comes from an integer expression. The helper XORs it with its
                // own constant to seed the first char, so the name depends on both values.
                val cs = legacyDatabaseNameChars((-86 - 694062009) xor 0xc03c8412.toInt())
                legacyDatabaseName = String(cs).intern()
            }
            // getDatabasePath resolves the cached name inside the app's database directory. This
            // only builds a path and does not check that the file exists.
            val oldDatabase = context.getDatabasePath(legacyDatabaseName)
            if (legacySecondFileName == null) {
                // The key is a sum of constants. Like the other helpers, this one keeps only the
                // low 16 bits of its XOR when seeding.
                val cs = legacySecondFileNameChars(574494987 + 1404458028 + 98)
                legacySecondFileName = String(cs).intern()
            }
            val oldSecondFile = context.getDatabasePath(legacySecondFileName)
            if (legacyThirdFileName == null) {
                val cs = legacyThirdFileNameChars(365233757 - 111289679 - 54)
                legacyThirdFileName = String(cs).intern()
            }
            val oldThirdFile = context.getDatabasePath(legacyThirdFileName)
            // All new files are placed in the legacy database's directory, so a rename never moves
            // a file into another directory.
            val parent = oldDatabase.parentFile
            // The target keeps exactly the caller's name. The next two targets append a cached
            // suffix to that same name.
            val legacyDatabase = File(parent, databaseName)
            if (secondFileSuffix == null) {
                val cs = CharArray(4)
                // Each suffix is four chars, built once and reused on later calls.
                cs[1] = (0xffffb60e.toInt() xor 0xffffb679.toInt()).toChar()
                cs[3] = (cs[1].code xor 0x1b).toChar()
                cs[2] = (cs[1].code xor 0x16).toChar()
                cs[0] = (cs[1].code xor 0x5a).toChar()
                secondFileSuffix = String(cs).intern()
            }
            // databaseName + suffix. For a name "x" and a suffix s, the target is "x" followed by
            // s in the same directory.
            val databaseJournal = File(parent, databaseName + secondFileSuffix)
            // The second suffix is built the same way, from its own seed.
            if (thirdFileSuffix == null) {
                val cs = CharArray(4)
                cs[1] = (0x2636 xor 0x2645).toChar()
                cs[0] = (cs[1].code xor 0x5e).toChar()
                cs[2] = (cs[0].code xor 0x45).toChar()
                cs[3] = (cs[2].code xor 5).toChar()
                thirdFileSuffix = String(cs).intern()
            }
            val databaseShm = File(parent, databaseName + thirdFileSuffix)
            // The third file is only moved once the first two were moved.
            if (oldDatabase.renameTo(legacyDatabase) && oldSecondFile.renameTo(databaseJournal)) {
                // This rename's result is ignored. If the first two succeed and this one fails,
                // the method still returns normally.
                oldThirdFile.renameTo(databaseShm)
            }
        }

        /**
         * Builds 25 chars from one key. Index 13 is seeded from key XOR a constant, and each other
         * index is derived from one already set.
         */
        private fun legacyThirdFileNameChars(key: Int): CharArray {
            val cs = CharArray(25)
            cs[13] = (0xffffe0ab.toInt() xor key).toChar()
            cs[18] = (cs[13].code xor 0x1a).toChar()
            cs[0] = (cs[18].code xor 0x1a).toChar()
            cs[14] = (cs[0].code xor 0x5d).toChar()
            cs[5] = (cs[13].code xor 0x1f).toChar()
            cs[19] = (cs[5].code xor 0x18).toChar()
            cs[24] = (cs[5].code xor 1).toChar()
            cs[6] = (cs[18].code xor 6).toChar()
            cs[10] = (cs[6].code xor 0xa).toChar()
            cs[1] = (cs[24].code xor 3).toChar()
            cs[9] = (cs[19].code xor 2).toChar()
            cs[7] = (cs[9].code xor 1).toChar()
            cs[12] = (cs[13].code xor 7).toChar()
            cs[15] = (cs[24].code xor 0x1e).toChar()
            cs[8] = (cs[13].code xor 0x36).toChar()
            cs[17] = (cs[7].code xor 0x1b).toChar()
            cs[4] = (cs[6].code xor 0x1f).toChar()
            cs[3] = (cs[7].code xor 0).toChar()
            cs[23] = (cs[1].code xor 6).toChar()
            cs[20] = (cs[23].code xor 0xd).toChar()
            cs[21] = (cs[12].code xor 0x59).toChar()
            cs[2] = (cs[18].code xor 6).toChar()
            cs[22] = (cs[6].code xor 0x1c).toChar()
            cs[16] = (cs[8].code xor 0x34).toChar()
            cs[11] = (cs[21].code xor 0x43).toChar()
            return cs
        }

        /**
         * Builds the 21-char legacy database name. Index 16 is seeded from the key, and all other
         * indices chain from it.
         */
        private fun legacyDatabaseNameChars(key: Int): CharArray {
            val cs = CharArray(21)
            cs[16] = (0xfffff792.toInt() xor key).toChar()
            cs[3] = (cs[16].code xor 6).toChar()
            cs[17] = (cs[16].code xor 0x1d).toChar()
            cs[8] = (cs[17].code xor 0x29).toChar()
            cs[18] = (cs[17].code xor 5).toChar()
            cs[5] = (cs[3].code xor 0x1b).toChar()
            cs[15] = (cs[16].code xor 2).toChar()
            cs[13] = (cs[17].code xor 0x1f).toChar()
            cs[1] = (cs[16].code xor 0x1f).toChar()
            cs[7] = (cs[13].code xor 4).toChar()
            cs[19] = (cs[7].code xor 3).toChar()
            cs[6] = (cs[3].code xor 0x18).toChar()
            cs[4] = (cs[5].code xor 0x1c).toChar()
            cs[14] = (cs[13].code xor 0x5d).toChar()
            cs[10] = (cs[6].code xor 0xa).toChar()
            cs[11] = (cs[16].code xor 0x1f).toChar()
            cs[2] = (cs[14].code xor 0x41).toChar()
            cs[0] = (cs[13].code xor 0).toChar()
            cs[20] = (cs[0].code xor 0x16).toChar()
            cs[12] = (cs[20].code xor 0x11).toChar()
            cs[9] = (cs[8].code xor 0x33).toChar()
            return cs
        }

        /**
         * Builds the 25-char second legacy file name, seeded at index 24 from the key.
         */
        private fun legacySecondFileNameChars(key: Int): CharArray {
            val cs = CharArray(25)
            cs[24] = (0x6df5 xor key).toChar()
            cs[14] = (cs[24].code xor 0x42).toChar()
            cs[23] = (cs[14].code xor 0x4f).toChar()
            cs[19] = (cs[23].code xor 0x15).toChar()
            cs[7] = (cs[24].code xor 0x1b).toChar()
            cs[21] = (cs[23].code xor 0x4c).toChar()
            cs[9] = (cs[7].code xor 1).toChar()
            cs[3] = (cs[23].code xor 0x16).toChar()
            cs[20] = (cs[23].code xor 4).toChar()
            cs[4] = (cs[14].code xor 0x5e).toChar()
            cs[17] = (cs[19].code xor 0x18).toChar()
            cs[13] = (cs[17].code xor 0x1f).toChar()
            cs[11] = (cs[21].code xor 0x43).toChar()
            cs[18] = (cs[23].code xor 8).toChar()
            cs[22] = (cs[7].code xor 0).toChar()
            cs[6] = (cs[18].code xor 6).toChar()
            cs[0] = (cs[20].code xor 0x16).toChar()
            cs[2] = (cs[11].code xor 1).toChar()
            cs[10] = (cs[3].code xor 0x12).toChar()
            cs[8] = (cs[14].code xor 0x6b).toChar()
            cs[16] = (cs[19].code xor 5).toChar()
            cs[1] = (cs[16].code xor 0x1f).toChar()
            cs[15] = (cs[11].code xor 0x1d).toChar()
            // XOR with 0 copies an element unchanged, so index 5 equals index 24 here.
            cs[5] = (cs[24].code xor 0).toChar()
            cs[12] = (cs[5].code xor 0x18).toChar()
            return cs
        }
    }

    /**
     * Picks a JCA engine by classId. With a null provider, the standard provider search is used;
     * otherwise the given provider is required. Lookup failures propagate to the caller.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(transformation: String, provider: Provider?): Any {
        return when (classId) {
            // Only this branch can throw NoSuchPaddingException, which Cipher raises for an
            // unsupported padding in the transformation string.
            1 -> if (provider == null) Cipher.getInstance(transformation) else Cipher.getInstance(transformation, provider)
            2 -> if (provider == null) KeyPairGenerator.getInstance(transformation) else KeyPairGenerator.getInstance(transformation, provider)
            else -> if (provider == null) Signature.getInstance(transformation) else Signature.getInstance(transformation, provider)
        }
    }

    /**
     * Evicts an entry when its cache key begins with the resource id. For example, key "img42"
     * with id "img" is evicted, while key "im" with id "img" is not.
     */
    override fun shouldEvictCache(cacheKey: String, resourceId: String): Boolean {
        // startsWith with an empty resourceId is always true, so an empty id marks every key for
        // eviction.
        return cacheKey.startsWith(resourceId)
    }

}
