package com.sellerex.id.scid_plugin.platform_interface

import android.content.Context

import com.sellerex.id.scid_plugin.EncryptedStorage
import com.sellerex.id.util.SingletonHolder
import com.sellerex.id.util.task

import io.sentry.android.core.SentryLogcatAdapter

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The games allowed to share accounts, as package name to signing-certificate SHA-256: the remote
 * list that Dart sends (kept in encrypted storage) over the hard-coded one. Each change of the
 * remote list starts a new [generation].
 */
internal class SharedDataWhitelist private constructor(context: Context) {
    val encryptedStorage: EncryptedStorage? = try {
        EncryptedStorage(context.applicationContext, "com.sellerex.id.scid_plugin.SharedDataWhitelist")
    } catch (e: Exception) {
        SentryLogcatAdapter.e(TAG, "Failed to create encrypted storage $e", e)
        null
    }

    @Volatile
    private var remoteWhitelist: Map<String, String>? = null
    private val loaded = CompletableDeferred<Unit>()

    @Volatile
    var generation: Long = 0
        private set

    init {
        task {
            val stored = encryptedStorage?.get("whitelist")
            synchronized(this) {
                if (remoteWhitelist == null && !stored.isNullOrEmpty()) setRemote(parse(JSONObject(stored)))
            }
        }.invokeOnCompletion { loaded.complete(Unit) }
    }

    private fun setRemote(whitelist: Map<String, String>) {
        remoteWhitelist = whitelist
        generation += 1
    }

    /** The remote list, or null while none is known. */
    fun getWhitelistSync(): Map<String, String>? = remoteWhitelist

    /** The packages of the remote list once loaded, else of the hard-coded one. */
    fun getWhitelistPackages(): Deferred<List<String>?> = GlobalScope.async {
        loaded.await()
        (remoteWhitelist ?: HARDCODED_WHITELIST).keys.toList()
    }

    fun update(map: Map<*, *>) {
        val whitelist = map.entries.filter { it.key is String && it.value is String }
            .associate { it.key as String to it.value as String }
        synchronized(this) { setRemote(whitelist) }
        GlobalScope.launch {
            try {
                saveWhitelistToPersistentStorage(JSONObject(whitelist), this@SharedDataWhitelist)
            } catch (e: Exception) {
                SentryLogcatAdapter.e(TAG, "Failed to save the whitelist $e", e)
            }
        }
    }

    companion object : SingletonHolder<SharedDataWhitelist, Context>({ context: Context -> SharedDataWhitelist(context) }) {
        private const val TAG = "SharedDataWhitelist"

        /** The hard-coded list, as the account SDK's own [com.sellerex.id.SharedDataWhitelist] holds it. */
        private val HARDCODED_WHITELIST = parse(com.sellerex.id.SharedDataWhitelist.WHITELIST)

        fun getHardcodedHash(packageName: String): String? = HARDCODED_WHITELIST[packageName]

        private fun parse(json: JSONObject): Map<String, String> =
            json.keys().asSequence().associateWith { json.getString(it) }
    }
}
