/*
 * Resolves a scid token into a session token, trying the in-memory map first, persisted storage
 * second and the server last. getSessionToken goes through getSessionTokenCache into
 * internalGetSessionToken, which calls getTokenCache and getToken only when it holds no unexpired
 * token. getToken retries the request, fills cachedTokens on success and writes that entry back to
 * storage. Entries are removed only with the two-argument remove, so a newer token stored in the
 * meantime survives.
 */
package com.sellerex.id.api

import com.sellerex.id.util.PromiseCache
import com.sellerex.id.util.always
import com.sellerex.id.util.fail
import com.sellerex.id.util.success
import com.sellerex.id.util.then
import com.sellerex.id.util.withRetries
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal open class SecurityApiClient @JvmOverloads constructor(
        var url: String,
        var fallbackUrls: List<String>,
        var useSessionToken: Boolean,
        private val onUnauthorizedScidToken: (scidToken: String) -> Unit,
        private val getString: (key: String) -> String?,
        private val putString: (key: String, value: String?) -> Unit,
        private val maxRetryDelayMillis: Long = 10_000L
) {
    companion object {
        const val API_VERSION = "v1"
        const val TAG = "SecurityApiClient"
        const val STORAGE_PREFIX = "SCID_sessionToken"
    }

    /**
     * A ConcurrentHashMap is used because the async lookups, fills and removals below may reach it
     * from different threads.
     */
    private val cachedTokens = ConcurrentHashMap<String, SessionTokenData>()

    private val getSessionTokenCache = PromiseCache(this::internalGetSessionToken)

    private val getTokenCache = PromiseCache(this::getToken)

    // fetches a new session token from the server, retrying on failure
    private fun getToken(scidToken: String): Deferred<SessionTokenData> {
        // An ApiError, such as the one handleResponseToken throws when ok is false, reports the
        // scid token through onUnauthorizedScidToken, and other failures do not. Whatever the
        // outcome, the current map entry is persisted, so storage mirrors memory and a missing
        // entry clears the stored value.
        return withRetries(
                        retry@{
                            return@retry get("$url/$API_VERSION/token", scidToken)
                                    .then(::handleResponseToken)
                        },
                        maxDelay = maxRetryDelayMillis
                )
                .success { data -> cachedTokens[scidToken] = data }
                .fail { error -> if (error is ApiError) onUnauthorizedScidToken(scidToken) }
                .always { putPersistedToken(scidToken, cachedTokens[scidToken]) }
    }

    private fun handleResponseToken(json: JSONObject): SessionTokenData {
        if (!json.getBoolean("ok")) {
            val error = json.optString("error", "generic")
            throw ApiError(error)
        }
        return SessionTokenData(json.getString("token"))
    }

    private fun getPersistedToken(scidToken: String): SessionTokenData? {
        try {
            // The value is stored under STORAGE_PREFIX, an underscore and the scid token.
            // Unreadable JSON gives null through fromJson, and thrown errors are logged, so both
            // cases read as no token.
            return getString("${STORAGE_PREFIX}_${scidToken}")?.let {
                SessionTokenData.fromJson(it)
            }
        } catch (e: Exception) {
            io.sentry.android.core.SentryLogcatAdapter.e(TAG, "Failed to load session token from persistent storage", e)
        }
        return null
    }

    private fun putPersistedToken(scidToken: String, data: SessionTokenData?) {
        try {
            putString("${STORAGE_PREFIX}_${scidToken}", data?.toJson())
        } catch (e: Exception) {
            io.sentry.android.core.SentryLogcatAdapter.e(TAG, "Failed to save session token to persistent storage", e)
        }
    }

    private fun internalGetSessionToken(scidToken: String): Deferred<String> {
        return GlobalScope.async {
                    // A token found only in storage is copied into memory before its expiry is
                    // checked.
                    val cachedValue =
                            cachedTokens[scidToken]
                                    ?: getPersistedToken(scidToken)?.also { cachedTokens[scidToken] = it }
                    if (cachedValue != null && !cachedValue.hasExpired()) {
                        cachedValue
                    } else {
                        getTokenCache.get(scidToken).await()
                    }
                }
                .then { it.sessionToken }
                .always {
                    // This runs after success or failure and drops an expired entry left in the
                    // map. remove(key, value) keeps any fresher token that replaced that entry in
                    // the meantime.
                    cachedTokens[scidToken]?.let { data ->
                        if (data.hasExpired()) cachedTokens.remove(scidToken, data)
                    }
                }
    }

    open fun get(url: String, bearer: String): Deferred<JSONObject> =
            GlobalScope.async(Dispatchers.IO) {
                BearerProvider.client.url(url)
                        .addHeader("Authorization", "Bearer $bearer")
                        .build()
                        .call()
                        .json()
            }

    fun getSessionToken(scidToken: String): Deferred<String> {
        // With session tokens turned off, the scid token itself is returned as an already
        // completed value.
        return if (useSessionToken) getSessionTokenCache.get(scidToken) else CompletableDeferred(scidToken)
    }

    fun invalidate(scidToken: String, sessionToken: String) {
        val data = cachedTokens[scidToken]
        // Each clear happens only when the stored token equals the one reported, so invalidating
        // an old token leaves a newer one in place.
        if (data?.sessionToken == sessionToken)
                cachedTokens.remove(scidToken, data)
        if (getPersistedToken(scidToken)?.sessionToken == sessionToken) {
            putPersistedToken(scidToken, null)
        }
    }

    /**
     * Only the fields change here; tokens already cached under the old url stay in cachedTokens.
     */
    fun update(primaryUrl: String, fallbackUrls: List<String>, useSessionToken: Boolean) {
        this.url = primaryUrl
        this.fallbackUrls = fallbackUrls
        this.useSessionToken = useSessionToken
    }
}
