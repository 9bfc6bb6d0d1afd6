package com.sellerex.id.util

import org.json.JSONObject

/**
 * Raw JSON values, with an optional version that defaults to null.
 */
internal data class RemoteConfiguration(
    val values: JSONObject,
    val version: String? = null
)
