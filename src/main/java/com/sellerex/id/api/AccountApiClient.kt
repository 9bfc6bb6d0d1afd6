/*
 * Wraps the versioned account API: requests go to the base URL with "/v2" appended, carry the
 * session token as bearer, and update replaces both. Each of the three inner helper classes runs
 * its flow in one order: start a PIN check for an identifier and keep the returned state, complete
 * it with that state and the PIN to get a token for the flow's scope, then confirm with the
 * collected tokens. Every response passes through handleSharedAccountData, and the helpers rename
 * an "expired" error to a flow-specific code. getSharedProfiles fetches accounts for many tokens
 * in batches and joins the results.
 */
package com.sellerex.id.api

import com.sellerex.id.SupercellId
import com.sellerex.id.botdetection.BotDetectionEventType
import com.sellerex.id.util.Either
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.all
import com.sellerex.id.util.MapsKt.mapOfNotNull
import com.sellerex.id.util.then
import com.sellerex.id.util.mapFail
import kotlin.math.max
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import org.json.JSONArray
import org.json.JSONObject

/**
 * Class for communicating with the account API.
 *
 * @param url Base URL for API requests.
 * @param token Authentication token for API.
 */
internal open class AccountApiClient(url: String, token: String?) : BaseApiClient("$url/$API_VERSION", BearerProvider.sessionToken(token)) {
    /**
     * Each scope string is sent as the scope when a PIN check starts and is also the key under
     * which pinAuthentication.complete returns the matching token, so both uses must stay equal.
     */
    internal companion object {
        const val SCOPE_ACCOUNT_IDENTIFIER_LINK = "account/identifier.link"
        const val SCOPE_ACCOUNT_IDENTIFIER_CHANGE = "account/identifier.change"

        const val SCOPE_ACCOUNT_RECOVERY_IDENTIFIER_LINK = "account/recoveryIdentifier.link"

        const val SCOPE_ACCOUNT_PROTECTION_MODIFY = "account/accountProtection.modify"
        const val SCOPE_ACCOUNT_PROTECTION_DISABLE = "account/accountProtection.disable"

        const val API_VERSION = "v2"
        const val TAG = "AccountApiClient"
    }

    /**
     * Builds the same "$url/v2" base and bearer as the constructor, so the client can be repointed
     * without rebuilding the helpers below.
     */
    fun update(url: String, token: String?) {
        updateInternal("$url/$API_VERSION", BearerProvider.sessionToken(token))
    }

    /**
     * Changing the email needs two PIN checks, one on the current address for the change scope and
     * one on the new address for the link scope; confirm takes the token from each, current first.
     */
    internal inner class EmailChange {

        fun startPinAuthenticationForCurrentEmail(email: String): Deferred<String> {
            return startPinAuthentication(email, SCOPE_ACCOUNT_IDENTIFIER_CHANGE)
        }

        fun startPinAuthenticationForFutureEmail(email: String): Deferred<String> {
            return startPinAuthentication(email, SCOPE_ACCOUNT_IDENTIFIER_LINK)
        }

        fun completePinAuthenticationForCurrentEmail(currentEmailState: String, pin: String): Deferred<String> {
            return completePinAuthentication(currentEmailState, pin, SCOPE_ACCOUNT_IDENTIFIER_CHANGE)
                    .mapFail(::handleChangeEmailError)
        }

        fun completePinAuthenticationForFutureEmail(futureEmailState: String, pin: String): Deferred<String> {
            return completePinAuthentication(futureEmailState, pin, SCOPE_ACCOUNT_IDENTIFIER_LINK)
                    .mapFail(::handleChangeEmailError)
        }

        fun confirm(currentEmailIdentifierChangeAuthenticationToken: String, futureEmailIdentifierLinkAuthenticationToken: String): Deferred<Unit> {
            return changeIdentifier(currentEmailIdentifierChangeAuthenticationToken, futureEmailIdentifierLinkAuthenticationToken)
                    .mapFail(::handleChangeEmailError)
        }

        /**
         * Only an ApiError with code "expired" is renamed, to "change_email_expired"; any other
         * exception is returned as it is.
         */
        private fun handleChangeEmailError(e: Exception): Exception {
            return if (e is ApiError && e.error == "expired") ApiError("change_email_expired") else e
        }
    }

    internal inner class EnableAccountProtection {

        fun startPinAuthenticationForPhone(phone: String): Deferred<String> {
            // Only the phone start sends identifierType, here "PHONE"; the email starts pass no
            // type.
            return startPinAuthentication(phone, SCOPE_ACCOUNT_RECOVERY_IDENTIFIER_LINK, "PHONE")
        }

        fun completePinAuthenticationForPhone(phoneState: String, pin: String): Deferred<String> {
            return completePinAuthentication(phoneState, pin, SCOPE_ACCOUNT_RECOVERY_IDENTIFIER_LINK)
                    .mapFail(::handleError)
        }

        fun startPinAuthenticationForEmail(email: String): Deferred<String> {
            return startPinAuthentication(email, SCOPE_ACCOUNT_PROTECTION_MODIFY)
        }

        fun completePinAuthenticationForEmail(emailState: String, pin: String): Deferred<String> {
            return completePinAuthentication(emailState, pin, SCOPE_ACCOUNT_PROTECTION_MODIFY)
                    .mapFail(::handleError)
        }

        /**
         * Needs the token from the email PIN check for the modify scope, the token from the phone
         * PIN check, and a recovery codes token.
         */
        fun confirm(authenticationToken: String,
                    recoveryPhoneToken: String,
                    recoveryCodesToken: String): Deferred<Unit> {
            return enableAccountProtection(authenticationToken, recoveryPhoneToken, recoveryCodesToken)
        }

        fun generateRecoveryCodes(): Deferred<JSONObject>  {
            // Qualified with this@AccountApiClient because an unqualified call would resolve to
            // this inner method of the same name and recurse instead of reaching the outer private
            // one.
            return this@AccountApiClient.generateRecoveryCodes()
        }

        private fun handleError(e: Exception): Exception {
            return if (e is ApiError && e.error == "expired") ApiError("enable_account_protection_expired") else e
        }
    }

    internal inner class DeactivateAccountProtection {

        fun startPinAuthenticationForEmail(email: String): Deferred<String> {
            return startPinAuthentication(email, SCOPE_ACCOUNT_PROTECTION_DISABLE)
        }

        fun completePinAuthenticationForEmail(emailState: String, pin: String): Deferred<String> {
            return completePinAuthentication(emailState, pin, SCOPE_ACCOUNT_PROTECTION_DISABLE)
                    .mapFail(::handleError)
        }

        fun confirm(authenticationToken: String): Deferred<Unit> {
            return deactivateAccountProtection(authenticationToken)
        }

        private fun handleError(e: Exception): Exception {
            return if (e is ApiError && e.error == "expired") ApiError("disable_account_protection_expired") else e
        }
    }

    /**
     * Reads the ok flag: true yields the "data" object as Left, false yields Right with the
     * "error" code, or "generic" when none is given, so {"ok":false} becomes ApiError("generic").
     * A missing ok or data field makes getBoolean or getJSONObject throw.
     */
    fun handleSharedAccountData(data: JSONObject): Either<JSONObject, ApiError> {
        return if (data.getBoolean("ok")) {
            val jsonObject = data.getJSONObject("data")
            Either.Left(jsonObject)
        } else {
            Either.Right(ApiError(data.optString("error", "generic")))
        }
    }

    /**
     * Created once per client; as inner classes they call through this instance rather than
     * holding their own URL or token.
     */
    val emailChange = EmailChange()
    val enableAccountProtection = EnableAccountProtection()
    val deactivateAccountProtection = DeactivateAccountProtection()

    // region private methods

    private fun startPinAuthentication(
            identifier: String,
            scope: String,
            identifierType: String? = null
    ): Deferred<String> {
        val accountApiClient = this
        val application = SupercellId.sharedServices.configuration.app.app
        // The request is started inside the bot-detection callback, so this deferred carries that
        // nested result back to the caller; it is completed with the response JSON or with the
        // request's exception.
        val deferred = CompletableDeferred<JSONObject>()

        // Bot detection runs before the request; when its token or identifierType is null, a null
        // pair is passed to mapOfNotNull in its place.
        SupercellId.sharedServices.botDetection.execute(BotDetectionEventType.PinAuthentication).then { botDetection ->
            accountApiClient.post("pinAuthentication.start", mapOfNotNull(
                "scope" to scope,
                "identifier" to identifier,
                identifierType?.let { type -> "identifierType" to type },
                "application" to application,
                botDetection?.let { token -> "botDetection" to token }
            )).then { json ->
                deferred.complete(json)
            }.mapFail { e ->
                deferred.completeExceptionally(e)
                // mapFail expects an exception back, so the same one is returned after failing the
                // deferred.
                e
            }
        }

        // On success the caller gets the "state" string from the data, which
        // completePinAuthentication needs next; an ApiError is thrown so the returned deferred
        // fails.
        return deferred.then(::handleSharedAccountData).then {
            when (it) {
                is Either.Left -> it.value.getString("state")
                is Either.Right -> throw it.value
            }
        }
    }

    private fun completePinAuthentication(authenticationState: String, pinCode: String, scope: String): Deferred<String> {
        return post("pinAuthentication.complete", mapOf(
                "state" to authenticationState,
                "pin" to pinCode
        )).then(::handleSharedAccountData).then {
            // The token sits under the scope key, e.g. scope "account/identifier.change" reads
            // data["account/identifier.change"]; a missing key throws JSONException.
            when (it) {
                is Either.Left -> it.value.getString(scope)
                is Either.Right -> throw it.value
            }
        }
    }

    private fun changeIdentifier(currentEmailToken: String, futureEmailToken: String): Deferred<Unit> {
        return post("identifier.change", mapOf(
                "identifierChangeAuthenticationToken" to currentEmailToken,
                "identifierLinkAuthenticationToken" to futureEmailToken
        )).then(::handleSharedAccountData).then {
            when (it) {
                is Either.Left -> Unit
                is Either.Right -> throw it.value
            }
        }
    }

    private fun enableAccountProtection(accountAuthenticationToken: String, phoneLinkToken: String, recoveryCodesToken: String): Deferred<Unit> {
        return post("accountProtection.enable", mapOf(
                "accountAuthenticationToken" to accountAuthenticationToken,
                "recoveryIdentifierAuthenticationToken" to phoneLinkToken,
                "recoveryCodesToken" to recoveryCodesToken
        )).then(::handleSharedAccountData).then {
            when (it) {
                is Either.Left -> Unit
                is Either.Right -> throw it.value
            }
        }
    }

    private fun deactivateAccountProtection(accountAuthenticationToken: String): Deferred<Unit> {
        return post("accountProtection.disable", mapOf("accountAuthenticationToken" to accountAuthenticationToken)).
                then(::handleSharedAccountData).then {
            when (it) {
                is Either.Left -> Unit
                is Either.Right -> throw it.value
            }
        }
    }

    private fun generateRecoveryCodes(): Deferred<JSONObject> {
        return post("recoveryCodes.generate").then(this::handleSharedAccountData).then {
            when (it) {
                is Either.Left -> it.value
                is Either.Right -> throw it.value
            }
        }
    }

    // endregion

    fun getSharedProfiles(allAccountTokens: List<String>): Deferred<List<SharedAccount>> {
        val accountApiClient = this
        val app = SupercellId.sharedServices.configuration.app
        // Batch size comes from remote configuration, defaults to 10 and is raised to at least 1
        // because chunked rejects zero or less; with 25 tokens and size 10 the requests carry 10,
        // 10 and 5 tokens.
        val batchSize = max(1, SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigurationKey.ACCOUNT_BATCH_GET_LIMIT)?.toInt() ?: 10)

        // Each batch's request is created in map before all combines the list, and flatten merges
        // the per-batch account lists into one; each batch travels as a JSON array string such as
        // ["a","b"].
        return allAccountTokens
                .chunked(batchSize)
                .map { tokens ->
                    accountApiClient.post(
                            "accounts.batchGetByAccountTokens", mapOf(
                            "accountTokens" to JSONArray(tokens).toString(),
                            "application" to app.app
                    ), ""
                    ).then(accountApiClient::handleSharedAccountData).then { result ->
                        when (result) {
                            is Either.Left -> {
                                // Each account must have locale, lastSeen, serviceToken and
                                // serviceUrl; one missing field throws and fails that batch's
                                // deferred.
                                val json = result.value.getJSONArray("accounts")
                                (0 until json.length()).map { index -> json.getJSONObject(index) }.map { account ->
                                    SharedAccount(accountApiClient, account.getString("locale"), account.getLong("lastSeen"), account.getString("serviceToken"), account.getString("serviceUrl"))
                                }
                            }
                            is Either.Right -> throw result.value
                        }
                    }
                }
                .let { all(it) }.then { responseLists ->
                    responseLists.flatten()
                }
    }
}
