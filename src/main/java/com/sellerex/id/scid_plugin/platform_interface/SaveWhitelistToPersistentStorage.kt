package com.sellerex.id.scid_plugin.platform_interface

import com.sellerex.id.scid_plugin.EncryptedStorage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Persists the given whitelist JSON to the [EncryptedStorage] of [whitelist].
 */
internal suspend fun saveWhitelistToPersistentStorage(
    json: JSONObject,
    whitelist: SharedDataWhitelist,
) = withContext(Dispatchers.IO) {
    // Nothing is written when encryptedStorage is null. The write runs on the IO dispatcher.
    whitelist.encryptedStorage?.put("whitelist", json.toString())
}
