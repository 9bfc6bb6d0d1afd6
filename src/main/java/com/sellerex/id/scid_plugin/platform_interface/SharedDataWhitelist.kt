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

        private val HARDCODED_WHITELIST = mapOf(
            "com.sellerex.brawlstars" to "73:1A:29:E8:0B:7C:A8:9C:7E:9B:39:D3:81:82:1E:E8:DC:CD:1B:04:56:78:2F:78:86:50:94:5E:7D:60:D8:D3",
            "com.sellerex.boombeach" to "4E:06:BD:0A:53:1F:FE:9E:17:53:C5:23:8E:50:EA:B8:5B:02:F1:78:14:C0:FA:25:65:38:2C:C0:23:D1:57:02",
            "com.sellerex.clashofclans" to "9E:A1:46:D9:35:C0:BE:2E:4B:57:63:96:E6:A5:E1:DE:6D:CB:69:A7:1A:F4:E4:17:B0:A5:B8:FE:8E:0D:4D:9C",
            "com.sellerex.clashroyale" to "59:EA:9D:ED:5F:79:29:8A:50:10:3D:25:44:97:CA:71:CA:80:33:24:92:C7:49:37:50:44:87:9B:8F:09:93:57",
            "com.sellerex.hayday" to "22:65:E9:01:9D:3E:0A:FC:1A:05:53:1D:14:F4:FF:53:46:A3:23:F7:ED:D1:F7:22:16:71:B7:64:C0:CC:1B:AB",
        )

        fun getHardcodedHash(packageName: String): String? = HARDCODED_WHITELIST[packageName]

        private fun parse(json: JSONObject): Map<String, String> =
            json.keys().asSequence().associateWith { json.getString(it) }
    }
}
