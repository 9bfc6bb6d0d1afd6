/*
 * Wraps the in-game profile and marketing-consent endpoints in one client that uses a
 * session-token bearer. Each call posts a named method, passes the reply through
 * handleResponseData and then through a model parser. update points the same instance at a new
 * base url and token.
 */
package com.sellerex.id.api

import com.sellerex.id.model.IdProfileInfo
import com.sellerex.id.model.IdSubscriptions
import com.sellerex.id.util.then

internal open class IngameSettingsApiClient(url: String, sessionToken: String?) :
        BaseApiClient(url, BearerProvider.sessionToken(sessionToken)) {

    fun getInfo() = post("info.get").then(::handleResponseData).then(::IdProfileInfo)

    fun getSettings() = post("settings.get").then(::handleResponseData).then(IdSubscriptions.Companion::parse)

    /**
     * The consent flag goes out as the string "true" or "false", and the reply is parsed as the
     * full subscription set.
     */
    fun setSettings(accept: Boolean) =
            post("settings.set", mapOf("accept_marketing" to if (accept) "true" else "false"))
                    .then(::handleResponseData)
                    .then(IdSubscriptions.Companion::parse)

    /**
     * Unlike setSettings, this reply is parsed as a single Scope rather than the whole
     * subscription set.
     */
    fun setScopeSettings(scopeId: String, consent: Boolean) =
            post(
                            "settings.setConsent",
                            mapOf(
                                    "marketing_scope" to scopeId,
                                    "marketing_scope_consent" to if (consent) "true" else "false"
                            )
                    )
                    .then(::handleResponseData)
                    .then(IdSubscriptions.Scope.Companion::parse)

    fun update(url: String, sessionToken: String?) =
            updateInternal(url, BearerProvider.sessionToken(sessionToken))
}
