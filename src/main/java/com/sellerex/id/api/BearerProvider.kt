/*
 * Supplies the token that each API request awaits. The factory functions turn a token string and a
 * forced flag into a provider, and every provider makes a new promise each time bearer is read.
 * The companion also holds one lazily created OkHttpClient, which the call and json extensions
 * share.
 */
package com.sellerex.id.api

import com.sellerex.id.SupercellId
import com.sellerex.id.util.Promise
import kotlinx.coroutines.CompletableDeferred
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

interface BearerProvider {
    companion object {
        /**
         * The client is created on first use and then reused by every call().
         */
        internal val httpClient: OkHttpClient by lazy { OkHttpClient() }

        /** A new request to send with [call]. */
        val client: Request.Builder get() = Request.Builder()

        fun sessionToken(
            scidToken: String?,
            forced: Boolean = false
        ): BearerProvider = when {
            // Example: ("", forced=false) gives FailAlways, ("", forced=true) gives NoBearer, and
            // ("abc", either) gives SessionToken("abc"). gameAccountToken follows the same table.
            !forced && scidToken.isNullOrEmpty() -> FailAlways
            scidToken.isNullOrEmpty() -> NoBearer
            else -> SessionToken(scidToken)
        }

        fun gameAccountToken(
            gameAccountToken: String?,
            forced: Boolean = false
        ): BearerProvider = when {
            !forced && gameAccountToken.isNullOrEmpty() -> FailAlways
            gameAccountToken.isNullOrEmpty() -> NoBearer
            else -> GameAccountToken(gameAccountToken)
        }
    }

    val bearer: Promise<String?>

    object NoBearer : BearerProvider {
        override val bearer: Promise<String?>
            get() = CompletableDeferred<String?>().apply { complete(null) }
    }

    object FailAlways : BearerProvider {
        override val bearer: Promise<String?>
            get() = CompletableDeferred<String?>().apply {
                // Awaiting this inside a request throws before any connection is opened, so the
                // request's promise fails.
                completeExceptionally(IllegalArgumentException("Request not allowed without bearer"))
            }
    }

    data class SessionToken(val scidToken: String) : BearerProvider {
        override val bearer: Promise<String?>
            get() {
                // securityApi is asked again on every read, and the token is not kept here.
                return SupercellId.sharedServices.securityApi.getSessionToken(scidToken)
            }
    }

    data class GameAccountToken(val gameAccountToken: String) : BearerProvider {
        override val bearer: Promise<String?>
            get() {
                return CompletableDeferred(gameAccountToken)
            }
    }
}

/** Sends the request on the calling thread. */
internal fun Request.call(): Response = BearerProvider.httpClient.newCall(this).execute()

/**
 * use closes the response once the whole body has been read into the JSON object.
 */
internal fun Response.json(): JSONObject = use { JSONObject(it.body!!.string()) }
