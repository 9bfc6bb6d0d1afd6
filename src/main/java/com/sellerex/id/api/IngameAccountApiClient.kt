/*
 * Handles account creation and email-and-PIN login, returning the reply's "account" object or a
 * parsed IdSystemConnection. create and login first run botDetection.execute, then post with the
 * token it gives. That nested chain is bridged into a CompletableDeferred, and the reply
 * unwrapping is chained onto it. The provider is built with forced = true, so a missing game
 * account token sends requests without Authorization instead of failing them. Public methods that
 * take a nullable email fail at once with ApiError("generic") when it is null, sending nothing.
 */
package com.sellerex.id.api

import com.sellerex.id.SupercellId
import com.sellerex.id.botdetection.BotDetectionEventType
import com.sellerex.id.model.IdSystemConnection
import com.sellerex.id.util.Promise
import com.sellerex.id.util.fail
import com.sellerex.id.util.then
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

internal open class IngameAccountApiClient(url: String, gameAccountToken: String?) : BaseApiClient(url, BearerProvider.gameAccountToken(gameAccountToken, forced = true)) {
    fun create(
        email: String?,
        acceptMarketing: Boolean
    ): Promise<JSONObject> {
        if (email == null) {
            return CompletableDeferred<JSONObject>().apply { completeExceptionally(ApiError("generic")) }
        }

        return create(
            mapOf(
                "lang" to SupercellId.sharedServices.localAssets.language,
                "accept_marketing" to if (acceptMarketing) "true" else "false",
                "g-recaptcha-response" to "null",
                "email" to email
            )
        )
    }

    /**
     * Unlike create(email, acceptMarketing), the email here is non-null, marketing is always
     * declined, and the young_player flag is added.
     */
    fun createYoungPlayer(
        email: String
    ): Promise<JSONObject> {
        return create(
            mapOf(
                "lang" to SupercellId.sharedServices.localAssets.language,
                "accept_marketing" to "false",
                "g-recaptcha-response" to "null",
                "email" to email,
                "young_player" to "true"
            )
        )
    }

    private fun create(
        parameters: Map<String, String>
    ): Promise<JSONObject> {
        val deferred = CompletableDeferred<JSONObject>()
        // The site key is read before execute runs, and it is sent as "key" only alongside a
        // non-null token. With a null token, the "null" placeholder stays in
        // "g-recaptcha-response" and no key is sent.
        val siteKey = SupercellId.sharedServices.botDetection.siteKey
        SupercellId.sharedServices.botDetection.execute(BotDetectionEventType.Register).then { token ->
            val params = parameters.toMutableMap()
            token?.let { nonNullToken ->
                params["g-recaptcha-response"] = nonNullToken
                params["key"] = siteKey
            }

            // post runs inside this callback, so it reads whichever provider is current when
            // detection finishes.
            post("create", params).then { json ->
                deferred.complete(json)
            }.fail { error ->
                deferred.completeExceptionally(error)
            }
        }
        // handleResponseData throws for an ok=false reply or a missing "data", and getJSONObject
        // throws when "account" is missing.
        return deferred.then { json ->
            handleResponseData(json)
        }.then { data ->
            data.getJSONObject("account")
        }
    }

    fun createConfirm(
        email: String?, pin: String
    ): Promise<JSONObject> {
        if (email == null) {
            return CompletableDeferred<JSONObject>().apply { completeExceptionally(ApiError("generic")) }
        }

        // bearer = null matches the default, so this call sends the client's provider token.
        return post(
            "create.confirm",
            mapOf(
                "email" to email,
                "pin" to pin
            ),
            bearer = null
        ).then { json ->
            handleResponseData(json)
        }.then { data ->
            data.getJSONObject("account")
        }
    }

    fun login(
        email: String?, remember: Boolean, inetEnforced: Boolean
    ): Promise<JSONObject> {
        if (email == null) {
            return CompletableDeferred<JSONObject>().apply { completeExceptionally(ApiError("generic")) }
        }

        return login(
            mapOf(
                "lang" to SupercellId.sharedServices.localAssets.language,
                "email" to email,
                "remember" to if (remember) "true" else "false",
                "game" to SupercellId.sharedServices.configuration.game,
                "env" to SupercellId.sharedServices.configuration.environment
            ),
            inetEnforced
        )
    }

    /**
     * This is login with young_player added, and remember is sent as the string "true" or "false".
     */
    fun loginYoungPlayer(
        email: String, rememberMe: Boolean, inetEnforced: Boolean
    ): Promise<JSONObject> {
        return login(
            mapOf(
                "lang" to SupercellId.sharedServices.localAssets.language,
                "email" to email,
                "remember" to if (rememberMe) "true" else "false",
                "game" to SupercellId.sharedServices.configuration.game,
                "env" to SupercellId.sharedServices.configuration.environment,
                "young_player" to "true"
            ),
            inetEnforced
        )
    }

    fun loginConfirm(
        email: String?, pin: String, invalidateOldTokens: Boolean
    ): Promise<IdSystemConnection> {
        if (email == null) {
            return CompletableDeferred<IdSystemConnection>().apply { completeExceptionally(ApiError("generic")) }
        }

        // With invalidateOldTokens, the empty bearer replaces the provider's token, so no
        // Authorization header goes out. Otherwise the game account token is sent, if there is
        // one.
        return post(
            "login.confirm",
            mapOf(
                "email" to email,
                "pin" to pin
            ),
            bearer = if (invalidateOldTokens) {
                ""
            } else {
                null
            }
        ).then { json ->
            handleResponseData(json)
        }.then { IdSystemConnection.Companion.parse(it) }
    }

    fun loginValidate(
        email: String?, pin: String, reauthenticationEnforced: Boolean
    ): Promise<JSONObject> {
        if (email == null) {
            return CompletableDeferred<JSONObject>().apply { completeExceptionally(ApiError("generic")) }
        }

        // reauthenticationEnforced works like invalidateOldTokens in loginConfirm, but the reply
        // is cut down to its "account" object.
        return post(
            "login.validate",
            mapOf(
                "email" to email,
                "pin" to pin
            ),
            bearer = if (reauthenticationEnforced) {
                ""
            } else {
                null
            }
        ).then { json ->
            handleResponseData(json)
        }.then { data ->
            data.getJSONObject("account")
        }
    }

    private fun login(
        parameters: Map<String, String>,
        inetEnforced: Boolean
    ): Promise<JSONObject> {
        val deferred = CompletableDeferred<JSONObject>()
        val siteKey = SupercellId.sharedServices.botDetection.siteKey
        // This uses the same bridge as create, except the login maps have no
        // "g-recaptcha-response" placeholder. A null token therefore sends neither that field nor
        // "key".
        SupercellId.sharedServices.botDetection.execute(BotDetectionEventType.Login).then { token ->
            val params = parameters.toMutableMap()
            token?.let { nonNullToken ->
                params["g-recaptcha-response"] = nonNullToken
                params["key"] = siteKey
            }

            // inetEnforced selects the empty bearer, so the login post goes out without
            // Authorization even when a game account token is set.
            post("login", params, if (inetEnforced) "" else null).then { json ->
                deferred.complete(json)
            }.fail { error ->
                deferred.completeExceptionally(error)
            }
        }
        return deferred.then { json ->
            handleResponseData(json)
        }.then { data ->
            data.getJSONObject("account")
        }
    }

    fun update(url: String, gameAccountToken: String?) {
        // forced = true is kept, so a cleared token switches to NoBearer rather than FailAlways.
        updateInternal(url, BearerProvider.gameAccountToken(gameAccountToken, forced = true))
    }

    fun tokenLoginConfirm(scidToken: String): Promise<IdSystemConnection> {
        // Sends scid_token and the configured application as form fields with the provider's usual
        // header. The reply data is parsed into an IdSystemConnection.
        return post(
            "tokenLogin.confirm",
            mapOf(
                "scid_token" to scidToken,
                "application" to SupercellId.sharedServices.configuration.app.app
            )
        ).then { json ->
            handleResponseData(json)
        }.then { IdSystemConnection.Companion.parse(it) }
    }

    fun tokenLoginValidate(scidToken: String): Promise<JSONObject> {
        // The request is the same as tokenLoginConfirm, but only the "account" object is returned.
        return post(
            "tokenLogin.validate",
            mapOf(
                "scid_token" to scidToken,
                "application" to SupercellId.sharedServices.configuration.app.app
            )
        ).then { json ->
            handleResponseData(json)
        }.then { data ->
            data.getJSONObject("account")
        }
    }
}
