/*
 * Posts a destination URL to the versioned web SSO create endpoint and returns the url field of
 * the reply. If the request fails or exceeds the remotely configured timeout, it falls back to the
 * destination itself. The update method rebuilds the base URL and bearer the same way the
 * constructor does.
 */
package com.sellerex.id.api

import com.sellerex.id.SupercellId
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.fail
import com.sellerex.id.util.failAfter
import com.sellerex.id.util.success
import com.sellerex.id.util.then
import com.sellerex.id.util.deferred
import com.sellerex.id.util.reject
import com.sellerex.id.util.resolve
import kotlinx.coroutines.Deferred

internal class WebSsoApiClient(
    url: String,
    sessionToken: String?
) : BaseApiClient(
    "$url/$API_VERSION",
    BearerProvider.sessionToken(sessionToken, true)
    ) {

    fun getLink(
        url: String,
        yp: Boolean
    ): Deferred<String> {
        // An empty destination is rejected at once with a generic ApiError and never posted.
        if (url.isEmpty()) return deferred<String>().apply {
            reject(ApiError("generic"))
        }
        val body = mapOf(
            "destinationURL" to url,
            "yp" to (if (yp) "true" else "false")
        )

        // Fail the request if it takes longer than the configured timeout
        val timeout = SupercellId
            .getRemoteConfigurationLongOrNull(RemoteConfigurationKey.WEB_SSO_TIMEOUT) ?: 1_500L
        // Without a remote setting, the timeout defaults to 1500 ms.
        return deferred<String>().apply {
            post("create", body)
                .failAfter(timeout)
                .then(::handleResponseData)
                .then { data -> data.getString("url") }
                .success { resolve(it) }
                .fail {
                    // Any failure, including the timeout, still resolves with the original
                    // destination, so the caller always gets a URL to open.
                    resolve(url)
                }
        }
    }

    fun update(
        url: String,
        sessionToken: String?
    ) {
        updateInternal(
            "$url/$API_VERSION",
            BearerProvider.sessionToken(sessionToken, true)
        )
    }

    companion object {
        const val API_VERSION = "v1"
    }
}
