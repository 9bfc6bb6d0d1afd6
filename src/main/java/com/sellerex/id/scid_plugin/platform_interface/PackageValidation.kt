package com.sellerex.id.scid_plugin.platform_interface

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/**
 * Validates that a calling package is signed with a certificate expected for it,
 * using the remote whitelist and the hardcoded hashes of [SharedDataWhitelist].
 *
 * - [context]: used for `PackageManager` and the whitelist
 * - [callingPackage]: package name of the caller
 * - [scidEnvironment]: SCID environment name, e.g. "staging"
 * - [callingUid]: caller UID, part of the validation cache key together with
 *   [callingPackage]; [INVALID_UID] disables the cache
 */
internal class PackageValidation(
        private val context: Context,
        private val callingPackage: String,
        private val scidEnvironment: String? = null,
        private val callingUid: Int = INVALID_UID) {

    companion object {
        private const val TAG = "PackageValidation"

        /**
         * Sentinel UID used when [callingUid] cannot be obtained. In this
         * case [isValid] skips the cache entirely and calls [runValidation]
         * directly.
         */
        const val INVALID_UID: Int = -1

        /**
         * Accepted only in staging, and only for packages that also have a hardcoded hash.
         */
        private const val DEBUG_KEY =
                "15:3B:54:7B:87:0E:F4:85:4D:94:2E:2C:DD:57:7B:5E:79:97:E1:31:63:30:F3:25:B1:82:41:98:D3:93:A8:22"

        /**
         * Validation result cache.
         *
         * Value is the whitelist generation under which [runValidation] last
         * succeeded for the key. Only successful validations are cached.
         */
        private val validationCache: ConcurrentHashMap<CacheKey, Long> = ConcurrentHashMap()
    }

    /**
     * Cache key for validation results.
     */
    data class CacheKey(
            val callingPackage: String,
            val callingUid: Int,
            val scidEnvironment: String?
    )

    /**
     * Lazily computed result of [validateCaller].
     */
    val isValid: Boolean by lazy {
        validateCaller()
    }

    /** Returns null when the whitelist cannot be read. */
    private fun getRemoteWhitelistIfReady(): Map<String, String>? =
            try {
                SharedDataWhitelist.getInstance(context).getWhitelistSync()
            } catch (e: Exception) {
                null
            }

    /**
     * Lazy, so signatures are read at most once per instance. Any failure or missing signing info
     * yields an empty set, which matches no hash.
     */
    private val signatureHashes: Set<String> by lazy {
        try {
            context.packageManager.getPackageSignatures(callingPackage)
                    ?.map { it.getSHA256().toHexStringWithColons() }
                    ?.toSet()
                    ?: emptySet()
        } catch (e: Exception) {
            emptySet()
        }
    }

    private fun isInWhiteList(expectedHash: String?): Boolean {
        // A null or empty expected hash never matches, even against an empty signature set.
        if (expectedHash == null || expectedHash.isEmpty()) return false
        return signatureHashes.contains(expectedHash)
    }

    private fun isStagingEnvironment(): Boolean {
        // A null environment is never staging. The comparison ignores case.
        return scidEnvironment?.equals("staging", ignoreCase = true) == true
    }

    /**
     * Checks the caller's signature hashes against the remote whitelist,
     * the debug key (staging only) and the hardcoded hash.
     */
    private fun runValidation(): Boolean {
        // 1) Remote whitelist, if available.
        val whitelist = getRemoteWhitelistIfReady()
        if (whitelist != null) {
            val expectedHash = whitelist[callingPackage]
            // A package missing from the whitelist, or whose entry does not match, falls through
            // to the later checks instead of being rejected.
            if (expectedHash != null && isInWhiteList(expectedHash)) {
                return true
            }
        }

        // 2) Staging accepts the debug key for packages with a hardcoded hash.
        if (isStagingEnvironment() &&
                        SharedDataWhitelist.getHardcodedHash(callingPackage) != null &&
                        isInWhiteList(DEBUG_KEY)
        ) {
            return true
        }

        // 3) Hardcoded hash fallback.
        val hardcodedHash = SharedDataWhitelist.getHardcodedHash(callingPackage)
        if (hardcodedHash != null && isInWhiteList(hardcodedHash)) {
            return true
        }

        return false
    }

    /** Runs [runValidation], caching successes per caller and whitelist generation. */
    private fun validateCaller(): Boolean {
        val currentGeneration = try {
            SharedDataWhitelist.getInstance(context).generation
        } catch (e: Exception) {
            null
        }

        // Without a UID or a readable generation, the cache is neither read nor written.
        if (callingUid == INVALID_UID || currentGeneration == null) {
            return runValidation()
        }

        // Lowercased to match the case-insensitive staging check, so "Staging" and "staging" share
        // one entry.
        val cacheKey = CacheKey(callingPackage, callingUid, scidEnvironment?.lowercase())
        val cachedGeneration = validationCache[cacheKey]
        // An entry from an older whitelist generation no longer counts, which forces revalidation
        // after a whitelist change.
        if (cachedGeneration == currentGeneration) {
            return true
        }

        val result = runValidation()
        // Failures are not cached, so a rejected caller is rechecked on every new instance.
        if (result) {
            validationCache[cacheKey] = currentGeneration
        }
        return result
    }
}
