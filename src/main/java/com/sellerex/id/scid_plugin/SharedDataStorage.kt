/*
 * Stores key-value strings in an EncryptedStorage named after this class and shares a single
 * instance through the companion's SingletonHolder, whose creator calls the private constructor.
 * The companion also builds the SCID account keys. If the encrypted storage can't be created, the
 * error is logged through Sentry, and every read and write then returns null without doing
 * anything.
 */
package com.sellerex.id.scid_plugin

import android.content.Context
import com.sellerex.id.util.SingletonHolder
import io.sentry.android.core.SentryLogcatAdapter

class SharedDataStorage private constructor(context: Context) {
    private val encryptedStorage: EncryptedStorage? = try {
        EncryptedStorage(context, "com.sellerex.id.util.SharedDataStorage")
    } catch (e: Exception) {
        SentryLogcatAdapter.e("SharedDataStorage", "Failed to create encrypted storage $e", e)
        null
    }

    fun getString(key: String): String? {
        return encryptedStorage?.get(key)
    }

    fun putString(key: String, value: String?): Unit? {
        return encryptedStorage?.put(key, value)
    }

    companion object : SingletonHolder<SharedDataStorage, Context>({ context: Context -> SharedDataStorage(context) }) {

        private const val PREFIX = "SCID"

        private val SHARED_ACCOUNTS_ENVIRONMENTS = listOf("production", "staging")

        // Maps a key back to its environment, for example SCID_staging_shared_accounts gives
        // staging; keys for any other environment give null.
        fun environmentOfSharedAccountsKey(key: String): String? {
            return SHARED_ACCOUNTS_ENVIRONMENTS.find { getKeySharedAccounts(it) == key }
        }

        fun getKeyAccounts(environment: String): String = "${PREFIX}_${environment}_accounts"

        fun getKeySharedAccounts(scidEnvironment: String): String = "${PREFIX}_${scidEnvironment}_shared_accounts"
    }
}
