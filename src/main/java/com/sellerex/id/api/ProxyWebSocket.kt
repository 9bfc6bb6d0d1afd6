/*
 * Connecting starts as soon as the object is built, in a GlobalScope coroutine on the IO
 * dispatcher, so the constructor never blocks; callers reach the okhttp socket only by awaiting
 * socketPromise. All instances share one lazily created OkHttpClient.
 */
package com.sellerex.id.api

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * One web socket connection (okhttp), opened with the game account token and, when there is one,
 * the session token of the account; its events go to the listener with this object.
 */
class ProxyWebSocket(
    url: String,
    gameAccountToken: String,
    sessionBearer: BearerProvider?,
    private val listener: Listener
) {
    /** WebSocket callbacks that hand this object back; text and binary frames arrive apart. */
    interface Listener {
        fun onOpen(webSocket: ProxyWebSocket, response: Response)
        fun onMessage(webSocket: ProxyWebSocket, text: String)
        fun onMessage(webSocket: ProxyWebSocket, bytes: ByteString)
        fun onClosing(webSocket: ProxyWebSocket, code: Int, reason: String?)
        fun onClosed(webSocket: ProxyWebSocket, code: Int, reason: String?)
        fun onFailure(webSocket: ProxyWebSocket, t: Throwable, response: Response?)
    }

    /**
     * The session token is awaited before the request is built, so the connect waits until that
     * bearer resolves; if the await throws, socketPromise completes with that exception and no
     * socket is opened.
     */
    val socketPromise: Deferred<WebSocket> = GlobalScope.async(Dispatchers.IO) {
        val request = Request.Builder().url(url).addHeader("Authorization", "Bearer $gameAccountToken")
        sessionBearer?.bearer?.await()?.let { request.addHeader("X-Scid-Authorization", "Bearer $it") }
        lazyClient.value.newWebSocket(request.build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = listener.onOpen(this@ProxyWebSocket, response)
            override fun onMessage(webSocket: WebSocket, text: String) = listener.onMessage(this@ProxyWebSocket, text)
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) = listener.onMessage(this@ProxyWebSocket, bytes)
            // The Listener's reason is nullable, but through this forwarding it is always the
            // non-null string okhttp hands over.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = listener.onClosing(this@ProxyWebSocket, code, reason)
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = listener.onClosed(this@ProxyWebSocket, code, reason)
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = listener.onFailure(this@ProxyWebSocket, t, response)
        })
    }

    companion object {
        /**
         * JvmField exposes the Lazy as a static field to Java; the client itself is built on the
         * first value access, here inside the connect coroutine.
         */
        @JvmField
        val lazyClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }
    }
}
