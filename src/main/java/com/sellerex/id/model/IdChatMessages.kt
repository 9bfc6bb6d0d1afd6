/*
 * Parses a chat payload into member and message lists: members is a JSON object keyed by member
 * id, messages a JSON array. A missing members or messages key throws JSONException, while single
 * entries that fail to parse are logged through Sentry's logcat adapter and dropped.
 */
package com.sellerex.id.model

import io.sentry.android.core.SentryLogcatAdapter

import java.text.ParseException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * ["members"]: {
 *  "<member id>": {
 *     "id":"<member id>",
 *     "scid":...,
 *     "name":...,
 *     "avatarImage":null,
 *     "imageURL":null
 *  }},
 * ["messages"]: [
 *  {
 *     "id":"<message id>",
 *     "timestamp":<epoch millis>,
 *     "message":"...",
 *     "senderId":"<member id>"
 *  }]
 */
data class IdChatMessages(val members: List<IdChatMember>, val messages: List<IdChatMessage>) {
    constructor(data: JSONObject) : this(parseMembers(data.getJSONObject("members")), parseMessages(data.getJSONArray("messages")))

    companion object {
        fun parseMembers(data: JSONObject): List<IdChatMember> {
            // Member order follows the JSON object's key iteration; values that are not JSON
            // objects are skipped without logging.
            return data.keys().asSequence()
                .mapNotNull {
                    try {
                        it?.let { data.get(it) as? JSONObject }?.let { IdChatMember(it) }
                    } catch (e: JSONException) {
                        SentryLogcatAdapter.e("IdChatMessage", "JSON Parse error ${e.localizedMessage}")
                        null
                    } catch (e: ParseException) {
                        SentryLogcatAdapter.e("IdChatMessage", "JSON Parse error ${e.localizedMessage}")
                        null
                    }
                }.toList()
        }

        fun parseMessages(data: JSONArray): List<IdChatMessage> {
            // Non-object entries give null from optJSONObject and are skipped; an entry lacking
            // senderId, id, timestamp or message is logged and dropped, so the list can be shorter
            // than the array.
            return (0 until data.length()).mapNotNull {
                try {
                    data.optJSONObject(it)?.let { IdChatMessage(it) }
                } catch (e: JSONException) {
                    SentryLogcatAdapter.e("IdChatMessage", "JSON Parse error ${e.localizedMessage}")
                    null
                } catch (e: ParseException) {
                    SentryLogcatAdapter.e("IdChatMessage", "JSON Parse error ${e.localizedMessage}")
                    null
                }
            }
        }
    }
}
