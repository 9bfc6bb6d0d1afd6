package com.sellerex.id.scid_plugin.platform_interface

import android.content.Context
import android.net.Uri

import com.sellerex.id.IdAccount
import com.sellerex.id.scid_plugin.SharedDataStorage
import com.sellerex.id.util.task

import io.sentry.android.core.SentryLogcatAdapter

import org.json.JSONArray

/**
 * Manages shared account data between apps using ContentProvider queries.
 *
 * Data flows FROM each source app (including self) via ContentProvider query().
 */
internal class SharedDataManager(private val context: Context) {

    companion object {
        private const val TAG = "SharedDataManager"
    }

    sealed class QueryResult {
        data class Success(val data: String) : QueryResult()
        object Empty : QueryResult()
        data class UnexpectedStructure(val columns: List<String>) : QueryResult()
        data class SecurityError(val message: String) : QueryResult()
        data class QueryException(val exception: Exception) : QueryResult()
    }

    /**
     * Collects accounts from trusted game providers only.
     *
     * Each game is vetted (authority ownership + signature match) before any
     * query is sent to it.
     */
    fun getAccountsFromGame(gamePackage: String, scidEnvironment: String) = task {
        // When the check fails, no query is made and the task yields an empty list.
        if (isTrustedGameProvider(gamePackage, scidEnvironment)) {
            collectAccountsFromGame(gamePackage, scidEnvironment)
        } else {
            emptyList()
        }
    }

    fun insertAccountsToGame(
        key: String,
        scidEnvironment: String,
        accountsJson: String
    ) {
        val uri = buildURI(context, key, scidEnvironment)
        val values = SharedDataContentProvider.getContentValuesForKeyValue(key, accountsJson)
        context.contentResolver.insert(uri, values)
    }

    private fun collectAccountsFromGame(gamePackage: String, scidEnvironment: String): List<IdAccount> {
        val accounts = mutableListOf<IdAccount>()
        val isOwnPackage = gamePackage == context.packageName
        try {
            val key = SharedDataStorage.getKeySharedAccounts(scidEnvironment)
            val result = queryGameProvider(gamePackage, key, scidEnvironment)

            when (result) {
                is QueryResult.Success -> {
                    try {
                        val jsonArray = JSONArray(result.data)
                        accounts.addAll(IdAccount.parse(jsonArray))
                    } catch (e: Exception) {
                        SentryLogcatAdapter.e(TAG, "JSON parsing error from $gamePackage: ${e.message}", e)
                        // Only the own package's stored data is deleted on a parse failure.
                        // Another package's data is left alone and contributes no accounts.
                        if (isOwnPackage) {
                            SentryLogcatAdapter.w(TAG, "Clearing corrupted data from own package")
                            clearCorruptedData(scidEnvironment)
                        }
                    }
                }
                is QueryResult.UnexpectedStructure -> {
                    SentryLogcatAdapter.w(TAG, "Unexpected cursor structure from $gamePackage: ${result.columns}")
                    if (isOwnPackage) {
                        SentryLogcatAdapter.e(TAG, "CRITICAL: Own ContentProvider returned unexpected structure - this is a bug!")
                    }
                }
                is QueryResult.Empty -> {}
                is QueryResult.SecurityError -> {
                    SentryLogcatAdapter.w(TAG, "Security error querying $gamePackage: ${result.message}")
                }
                is QueryResult.QueryException -> {
                    SentryLogcatAdapter.e(TAG, "Exception querying $gamePackage: ${result.exception.message}", result.exception)
                }
            }
        } catch (e: Exception) {
            // Any other failure, such as in key lookup, is logged and yields the accounts gathered
            // so far rather than escaping the task.
            SentryLogcatAdapter.e(TAG, "Error collecting data from $gamePackage", e)
        }

        // Accounts that compare equal are kept once, in first-seen order; for example, [A, B, A]
        // becomes [A, B].
        return accounts.toSet().toList()
    }

    // ═══════════════════════════════════════════════════════════════
    // HELPER METHODS
    // ═══════════════════════════════════════════════════════════════

    /**
     * Determines whether [gamePackageName] is safe to query via ContentProvider.
     *
     * A provider is trusted iff two independent checks both pass:
     *
     * 1. **Authority ownership** — our deterministic authority for the package is
     *    registered by that package on this device (otherwise the authority is
     *    unowned or owned by another package).
     * 2. **Signature validation** — [PackageValidation.isValid] accepts the package.
     *
     * The own package is always trusted.
     */
    private fun isTrustedGameProvider(gamePackageName: String, scidEnvironment: String): Boolean {
        // The own package skips both the authority and the signature checks.
        if (gamePackageName == context.packageName) return true

        val authority = SharedDataContentProvider.getAuthority(context, gamePackageName)

        // Check 1: the deterministic authority must be owned by this package.
        // resolveContentProvider is a lookup only — it never instantiates the provider.
        val providerInfo = context.packageManager.resolveContentProvider(authority, 0)
        if (providerInfo == null) return false
        // A different owner means another package registered the derived authority, so no query is
        // sent to it.
        if (providerInfo.packageName != gamePackageName) {
            SentryLogcatAdapter.w(TAG, "Authority $authority is owned by ${providerInfo.packageName}, not $gamePackageName; skipping")
            return false
        }

        // Check 2: the package must pass signature validation.
        if (!PackageValidation(context, gamePackageName, scidEnvironment).isValid) {
            SentryLogcatAdapter.w(TAG, "Provider owner $gamePackageName failed signature validation; skipping")
            return false
        }

        return true
    }

    /**
     * Queries a game's ContentProvider for SCID account data.
     * Each game is vetted via [isTrustedGameProvider] before this runs.
     */
    private fun queryGameProvider(gamePackageName: String, key: String, scidEnvironment: String): QueryResult {
        // SecurityException must stay caught before the generic Exception, or it would be reported
        // as QueryException instead of SecurityError.
        return try {
            val uri = buildURI(context, key, scidEnvironment, gamePackageName)

            // A null cursor from the resolver becomes Empty, and `use` closes the cursor on every
            // path, including the early returns inside it.
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->

                if (cursor.moveToFirst()) {
                    val successIndex = cursor.getColumnIndex("success")
                    val sharedAccountsIndex = cursor.getColumnIndex("shared_accounts_value")

                    // Both columns must exist and the success flag must be set
                    if (successIndex < 0 || sharedAccountsIndex < 0 || cursor.getInt(successIndex) != 1) {
                        val allColumns = cursor.columnNames.joinToString()
                        SentryLogcatAdapter.w(TAG, "Unexpected cursor structure from $gamePackageName - columns: $allColumns")
                        return QueryResult.UnexpectedStructure(cursor.columnNames.toList())
                    }

                    val jsonData = cursor.getString(sharedAccountsIndex)
                    // A null or empty value falls through to Empty, so no parse is attempted.
                    if (!jsonData.isNullOrEmpty()) {
                        return QueryResult.Success(jsonData)
                    }
                }
                QueryResult.Empty
            } ?: QueryResult.Empty
        } catch (e: SecurityException) {
            QueryResult.SecurityError(e.message ?: "Security exception")
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "Failed to query $gamePackageName for key $key", e)
            QueryResult.QueryException(e)
        }
    }

    /**
     * Without packageName, getAuthority gets null; insert and delete use that form, while queries
     * pass the game package.
     */
    private fun buildURI(context: Context, key: String, scidEnvironment: String, packageName: String? = null): Uri {
        return Uri.Builder()
            .scheme("content")
            .authority(SharedDataContentProvider.getAuthority(context, packageName))
            .appendPath("data")
            .appendPath(key)
            .appendQueryParameter("env", scidEnvironment)
            .build()
    }

    /**
     * Clears corrupted data from own package (self-healing)
     */
    private fun clearCorruptedData(scidEnvironment: String) {
        // Delete failures are swallowed so the parse-error path never throws.
        try {
            val key = SharedDataStorage.getKeySharedAccounts(scidEnvironment)
            val uri = buildURI(context, key, scidEnvironment)
            context.contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            // Log error, but don't recurse
            SentryLogcatAdapter.e(TAG, "Failed to clear corrupted data " + e)
        }
    }
}
