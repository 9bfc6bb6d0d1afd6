/*
 * Null-returning typed getters for org.json objects and arrays, used in place of the throwing get
 * methods. Each reads the raw value with opt and returns it only when its runtime type matches. A
 * missing key, an out-of-range index or a wrong type all give null.
 */
package com.sellerex.id.scid_plugin

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSONObject.NULL, the marker for an explicit JSON null, is also turned into null.
 */
internal fun JSONObject.getOrNull(name: String): Any? = opt(name)?.let { if (it == JSONObject.NULL) null else it }

internal fun JSONArray.getOrNull(index: Int): Any? = opt(index)?.let { if (it == JSONObject.NULL) null else it }

internal fun JSONObject.getJSONArrayOrNull(name: String): JSONArray? {
    return optJSONArray(name)
}

internal fun JSONObject.getJSONObjectOrNull(name: String): JSONObject? {
    return optJSONObject(name)
}

/**
 * The string "true" gives null, because only a stored Boolean passes the cast.
 */
internal fun JSONObject.getBooleanOrNull(name: String): Boolean? {
    return opt(name) as? Boolean
}

/**
 * Only a stored Int passes the cast, so a Long, or a Double such as 2.0, gives null.
 */
internal fun JSONObject.getIntOrNull(name: String): Int? {
    return opt(name) as? Int
}

internal fun JSONObject.getStringOrNull(name: String): String? {
    return opt(name) as? String
}

/**
 * Int and Long are widened, so 3 gives 3.0, while a numeric string gives null.
 */
internal fun JSONObject.getDoubleOrNull(name: String): Double? = when (val value = opt(name)) {
    is Int -> value.toDouble()
    is Long -> value.toDouble()
    is Double -> value
    else -> null
}

/**
 * A Double is not narrowed, so 3.0 gives null.
 */
internal fun JSONObject.getLongOrNull(name: String): Long? = when (val value = opt(name)) {
    is Int -> value.toLong()
    is Long -> value
    else -> null
}

internal fun JSONArray.getJSONArrayOrNull(index: Int): JSONArray? {
    return optJSONArray(index)
}

internal fun JSONArray.getJSONObjectOrNull(index: Int): JSONObject? {
    return optJSONObject(index)
}

internal fun JSONArray.getBooleanOrNull(index: Int): Boolean? {
    return opt(index) as? Boolean
}

internal fun JSONArray.getIntOrNull(index: Int): Int? {
    return opt(index) as? Int
}

internal fun JSONArray.getStringOrNull(index: Int): String? {
    return opt(index) as? String
}

internal fun JSONArray.getDoubleOrNull(index: Int): Double? = when (val value = opt(index)) {
    is Int -> value.toDouble()
    is Long -> value.toDouble()
    is Double -> value
    else -> null
}

internal fun JSONArray.getLongOrNull(index: Int): Long? = when (val value = opt(index)) {
    is Int -> value.toLong()
    is Long -> value
    else -> null
}
