/*
 * Holds a session token together with the local time it was received, stores both as a two-field
 * JSON string and judges staleness from the JWT's lifetime. Both checks add exp minus iat to
 * timestampMillis. Only the token's lifetime, not its absolute times, is therefore compared with
 * the device clock.
 */
package com.sellerex.id.api

import com.sellerex.id.util.JwtUtil
import org.json.JSONObject

internal data class SessionTokenData(
        val sessionToken: String,
        val timestampMillis: Long = System.currentTimeMillis()
) {
    companion object {
        /**
         * Any missing field or malformed input returns null instead of throwing.
         */
        fun fromJson(string: String): SessionTokenData? {
            return try {
                val json = JSONObject(string)
                SessionTokenData(
                        json.getString("sessionToken"),
                        json.getLong("timestampMillis")
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    private val expiryMarginMillis = 10 * 60 * 1000L

    fun hasExpired(
        now: Long = System.currentTimeMillis()
    ): Boolean {
        // A token whose body cannot be read, or whose iat or exp is missing or not an Int or Long,
        // never counts as expired. Example: iat 1000 and exp 4600 give a lifetime of 3,600,000 ms.
        // Less the 600,000 ms margin, the token expires 3,000,000 ms (50 minutes) after
        // timestampMillis.
        val body = JwtUtil.INSTANCE.getBody(sessionToken) ?: return false
        val iat = body.opt("iat")?.takeIf{ it != JSONObject.NULL }?.let {
            when (it) {
                is Int -> it.toLong()
                is Long -> it
                else -> null
            }
        } ?: return false
        val exp = body.opt("exp")?.takeIf{ it != JSONObject.NULL }?.let {
            when (it) {
                is Int -> it.toLong()
                is Long -> it
                else -> null
            }
        } ?: return false
        val tokenAgeMillis = (exp - iat) * 1000
        // the token counts as expired a margin before its actual expiry
        val timeToExpiry = timestampMillis + tokenAgeMillis - expiryMarginMillis
        return timeToExpiry < now
    }

    fun shouldRefresh(
        now: Long = System.currentTimeMillis()
    ): Boolean {
        // Parsing and defaults are the same as in hasExpired. With a 3,600,000 ms lifetime,
        // refresh becomes due 450,000 ms after timestampMillis, well before hasExpired turns true.
        val body = JwtUtil.INSTANCE.getBody(sessionToken) ?: return false
        val iat = body.opt("iat")?.takeIf{ it != JSONObject.NULL }?.let {
            when (it) {
                is Int -> it.toLong()
                is Long -> it
                else -> null
            }
        } ?: return false
        val exp = body.opt("exp")?.takeIf{ it != JSONObject.NULL }?.let {
            when (it) {
                is Int -> it.toLong()
                is Long -> it
                else -> null
            }
        } ?: return false
        val tokenAgeMillis = (exp - iat) * 1000
        // a refresh is allowed once 1/8th of the token's lifespan has passed
        val timeToRefresh = timestampMillis + tokenAgeMillis / 8
        return timeToRefresh < now
    }

    fun toJson(): String {
        val json = JSONObject()
        json.put("sessionToken", sessionToken)
        json.put("timestampMillis", timestampMillis)
        return json.toString()
    }
}
