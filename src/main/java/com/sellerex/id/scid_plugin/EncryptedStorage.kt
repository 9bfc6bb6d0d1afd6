/*
 * Stores string values under one preferences name. It prefers EncryptedSharedPreferences with an
 * AES256-GCM master key and falls back to SecurePreferences keyed by a string derived from the
 * package name. The encrypted store is created lazily on first use. If creation throws, a flag is
 * written to plain preferences with the same name, and later instances go straight to the
 * fallback. get and put pick the backend through the same check, so they always read and write the
 * same store.
 */
package com.sellerex.id.scid_plugin

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.sellerex.titan.SecurePreferences

import io.sentry.android.core.SentryLogcatAdapter

private const val FAILED_TO_CREATE_ENCRYPTED_SHARED_PREFS = "FAILED_TO_CREATE_ENCRYPTED_SHARED_PREFS"

class EncryptedStorage(private val context: Context, private val preferenceName: String) {

    // Null when encrypted preferences are unavailable; a failure is remembered so it is not retried
    private val encryptedSharedPreferences: SharedPreferences? by lazy {
        // The failure flag lives in plain, unencrypted preferences that share the encrypted
        // store's file name.
        val alreadyFailedEncryptedPref = context
            .getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
            .getBoolean(FAILED_TO_CREATE_ENCRYPTED_SHARED_PREFS, false)

        if (alreadyFailedEncryptedPref) {
            null
        } else {
            try {
                val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
                EncryptedSharedPreferences.create(context, preferenceName, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
            } catch (e: Exception) {
                SentryLogcatAdapter.e("EncryptedStorage", "Failed to create EncryptedSharedPreferences", e)
                // apply() persists the flag asynchronously; this instance's lazy value becomes
                // null for its lifetime.
                context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(FAILED_TO_CREATE_ENCRYPTED_SHARED_PREFS, true)
                    .apply()
                null
            }
        }
    }

    private val securePreferences by lazy {
        // Built only when get or put finds no encrypted store.
        SecurePreferences(
            context,
            preferenceName,
            getSecretKey(),
            true
        )
    }

    // Derives the key from the package name, walking it from the last character to the first
    private fun getSecretKey(): String {
        val hash = "SECRET_KEY_PLACEHOLDER__".toCharArray()
        val packageName = context.packageName

        var secret = ""
        // Each character is XORed with hash[index % 24], masked to five bits and shifted by 48, so
        // every output char lies in codes 48–79. The result has the package name's length in
        // reverse order.
        for (index in packageName.length - 1 downTo 0) {
            val key = hash[index % 24].code
            val toChar = (((packageName[index].code xor key) and 0x1f) + 48).toChar()
            secret += toChar
        }

        return secret
    }

    fun get(key: String): String? {
        // Reading the lazy property forces the encrypted store's first creation attempt.
        return if (encryptedSharedPreferences != null) {
            encryptedSharedPreferences?.getString(key, null)
        } else {
            securePreferences.getString(key)
        }
    }

    fun put(key: String, value: String?) {
        if (encryptedSharedPreferences != null) {
            encryptedSharedPreferences?.edit()?.putString(key, value)?.apply()
        } else {
            securePreferences.put(key, value)
        }
    }
}
