/*
 * Sends form-encoded POST and plain GET requests to a base URL on the IO dispatcher and hands back
 * promises of the parsed JSON replies. Each request reads the current BearerProvider when it is
 * made and awaits its token inside the coroutine. It adds an Authorization header only when the
 * token is non-empty. The handleResponse functions check the reply's "ok" flag and pull out "data"
 * and "warnings". The constructor runs updateInternal, which sets both lateinit fields before any
 * request can read them.
 */
package com.sellerex.id.api

import android.annotation.SuppressLint
import android.provider.Settings
import android.util.Log
import com.sellerex.id.SupercellId
import com.sellerex.id.util.Promise
import com.sellerex.id.util.fail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

internal abstract class BaseApiClient(url: String, bearer: BearerProvider) {
    companion object {
        // Passed as the bearer of a request to send it without authorization
        const val FORCED_EMPTY_BEARER = ""

        @JvmField
        val TAG: String = "BaseApiClient"

        /**
         * The ID is cached once a non-null value is read. While it is null, each read tries again,
         * and it stays null when SupercellId has no presenting activity.
         */
        @get:SuppressLint("HardwareIds")
        val androidId: String?
            get() {
                if (_androidId == null) {
                    _androidId = SupercellId.presentingActivity?.let {
                        Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
                    }
                }
                return _androidId
            }

        private var _androidId: String? = null
    }

    private lateinit var baseUrl: String

    lateinit var bearer: BearerProvider
        private set

    init {
        updateInternal(url, bearer)
    }

    open fun post(
        method: String,
        parameters: Map<String, String>? = null,
        bearer: String? = null
    ): Promise<JSONObject> {
        // The provider is read here, at call time. A later updateInternal therefore does not
        // change which token this request awaits or which provider the failure log names.
        val activeBearer = this.bearer
        val request = GlobalScope.async(Dispatchers.IO) {
            // An explicitly given bearer takes the place of the provider's one
            val token = bearer ?: activeBearer.bearer.await()
            val connection = URL("$baseUrl/$method").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // Null and empty tokens both leave the header out. An empty explicit bearer is
                // non-null, so the provider's token is never awaited for that request.
                if (!token.isNullOrEmpty()) {
                    connection.setRequestProperty("Authorization", "Bearer $token")
                }
                connection.outputStream.use { it.write(queryString(parameters.orEmpty()).toByteArray()) }
                // Reading inputStream throws for HTTP error statuses (400 and up), so such replies
                // fail the promise instead of reaching handleResponse.
                JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
        }

        return request.fail { error ->
            Log.w(TAG, "Request failed with ${activeBearer.javaClass.simpleName}", error)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    open fun <R> get(method: String, decode: (JSONObject) -> R): Promise<R> {
        // Unlike post, get has no explicit bearer override. decode runs inside the IO coroutine,
        // so anything it throws ends up in the deferred as well.
        val bearer = this.bearer
        val get = GlobalScope.async(Dispatchers.IO) {
            val token = bearer.bearer.await()
            val connection = URL("$baseUrl/$method").openConnection() as HttpURLConnection
            try {
                if (!token.isNullOrEmpty()) {
                    connection.setRequestProperty("Authorization", "Bearer $token")
                }
                decode(JSONObject(connection.inputStream.bufferedReader().use { it.readText() }))
            } finally {
                connection.disconnect()
            }
        }
        return get.fail { error ->
            Log.w(TAG, "Request failed with ${bearer.javaClass.simpleName}", error)
        }
    }

    /**
     * Example: {"email" to "a b@x", "pin" to "12"} becomes email=a+b%40x&pin=12, and an empty map
     * gives an empty string.
     */
    private fun queryString(parameters: Map<String, String>): String =
        parameters.entries.joinToString("&") { (key, value) ->
            "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode(value, "UTF-8")}"
        }

    /**
     * A missing "warnings" array gives an empty list. Null and non-string entries are dropped, so
     * ["a", null, 3, "b"] yields [a, b].
     */
    private fun parseWarnings(json: JSONObject): List<String> = json.optJSONArray("warnings")?.let { warnings ->
        (0 until warnings.length()).mapNotNull { index ->
            warnings.opt(index)?.takeIf { it != JSONObject.NULL } as? String
        }
    } ?: emptyList()

    fun handleResponse(json: JSONObject): JSONObject {
        // getBoolean throws JSONException when "ok" is absent or not a boolean value. A false flag
        // raises ApiError with the reply's "error" string, or "generic" when there is none.
        val ok = json.getBoolean("ok")
        if (!ok) {
            throw ApiError(json.optString("error", "generic"))
        }
        return json
    }

    fun handleResponseData(json: JSONObject): JSONObject {
        return handleResponse(json).getJSONObject("data")
    }

    fun handleResponseDataWithWarnings(json: JSONObject): Pair<JSONObject, List<String>> {
        return Pair(handleResponseData(json), parseWarnings(json))
    }

    fun handleResponseWithWarnings(json: JSONObject): Pair<JSONObject, List<String>> {
        return Pair(handleResponse(json), parseWarnings(json))
    }

    fun updateInternal(url: String, bearer: BearerProvider) {
        baseUrl = url.trimEnd('/')
        this.bearer = bearer
    }
}
