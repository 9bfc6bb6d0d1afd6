/*
 * Acquires guest accounts through the v2 login endpoint using a game-account bearer rather than a
 * session token, and returns the raw "account" JSON object without parsing it.
 */
package com.sellerex.id.api

import com.sellerex.id.util.MapsKt.mapOfValueNotNull
import com.sellerex.id.util.then

internal open class LoginAccountApiClient(url: String, gameAccountToken: String?) :
        BaseApiClient("$url/$API_VERSION", BearerProvider.gameAccountToken(gameAccountToken)) {

    companion object {
        const val API_VERSION = "v2"
    }

    /**
     * For a player who is not young the value is null, so mapOfValueNotNull decides whether
     * "youngPlayer" is sent at all.
     */
    fun acquireGuestAccount(youngPlayer: Boolean) =
            post(
                            "guestAccount.acquire",
                            mapOfValueNotNull("youngPlayer" to (if (youngPlayer) "true" else null))
                    )
                    .then(::handleResponseData)
                    .then { data -> data.getJSONObject("account") }

    fun update(url: String, gameAccountToken: String?) =
            updateInternal("$url/$API_VERSION", BearerProvider.gameAccountToken(gameAccountToken))
}
