/*
 * Talks to the event endpoints under "<url>/v1" and needs a game account token. Without forced, a
 * null or empty token gives FailAlways, so every request fails before connecting.
 */
package com.sellerex.id.api

import com.sellerex.id.util.Promise
import com.sellerex.id.util.then
import org.json.JSONObject

internal open class EventApiClient(url: String, gameAccountToken: String?)
    : BaseApiClient("$url/$API_VERSION", BearerProvider.gameAccountToken(gameAccountToken)) {
    fun setAcknowledged(event: String,
                        token: String
    ): Promise<JSONObject> {
        val parameters = mapOf(
            "event" to event,
            "token" to token
        )

        // A reply with "ok" false ends in ApiError; otherwise the whole reply is passed on.
        return post("notification.ack", parameters).then { json ->
            handleResponse(json)
        }
    }

    fun update(url: String, gameAccountToken: String?) {
        // The version path is added again here, so the url passed in must be unversioned, the same
        // as in the constructor.
        updateInternal("$url/$API_VERSION", BearerProvider.gameAccountToken(gameAccountToken))
    }

    companion object {
        const val API_VERSION = "v1"
    }
}
