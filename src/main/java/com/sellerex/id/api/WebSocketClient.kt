/*
 * Keeps one proxy WebSocket open while online is true and forwards binary notification frames to
 * the shared notification queue. After a close or failure it reconnects with randomized
 * exponential backoff. Setting online or calling update drives connect and disconnect. Each
 * listener callback compares the reporting socket with the current webSocket field, so events from
 * replaced sockets are dropped. Two timers share reconnectDelay: reconnectTimer waits the delay
 * plus jitter and then doubles it, and resetReconnectDelayTimer restores the initial delay once a
 * connection has stayed up for 10000 ms.
 */
package com.sellerex.id.api

import android.util.Log
import com.sellerex.id.SupercellId
import com.sellerex.id.util.JwtUtil
import com.sellerex.id.util.successUi
import com.sellerex.websocket.proxy.protocol.ServerMessage
import java.net.HttpURLConnection
import java.util.Timer
import java.util.TimerTask
import okhttp3.Response
import okio.ByteString
import protocol.DataCase

open class WebSocketClient(
    private var url: String,
    private var gameAccountToken: String?,
    private var scidToken: String?
) {

    private val listener: ProxyWebSocket.Listener = object : ProxyWebSocket.Listener {
        override fun onOpen(webSocket: ProxyWebSocket, response: Response) {
            // A socket that opens after it was replaced, or after disconnect dropped it, is closed
            // at once instead of being adopted.
            if (webSocket != this@WebSocketClient.webSocket) {
                webSocket.socketPromise.successUi {
                    it.close(NORMAL_CLOSURE_STATUS, null)
                }
                return
            }

            response.toString()

            // A successful open cancels any pending reconnect but keeps the grown delay; only the
            // reset timer below brings the delay back to the initial value.
            resetScheduledReconnect()
            scheduleResetReconnectDelay()
        }

        override fun onMessage(webSocket: ProxyWebSocket, text: String) {
            if (webSocket != this@WebSocketClient.webSocket) {
                return
            }

            // Text messages are not handled
        }

        override fun onMessage(webSocket: ProxyWebSocket, bytes: ByteString) {
            if (webSocket != this@WebSocketClient.webSocket) {
                return
            }

            this@WebSocketClient.onMessage(bytes.toByteArray())
        }

        // Runs for every socket, current or stale, and answers the peer's close by closing this
        // side as well.
        override fun onClosing(webSocket: ProxyWebSocket, code: Int, reason: String?) {
            webSocket.socketPromise.successUi {
                it.close(NORMAL_CLOSURE_STATUS, null)
            }
        }

        override fun onClosed(webSocket: ProxyWebSocket, code: Int, reason: String?) {
            if (webSocket != this@WebSocketClient.webSocket) {
                return
            }

            // Reaching here means the current socket was closed from the other side, so it is
            // dropped and a retry is queued.
            disconnect()
            scheduleReconnect()
        }

        override fun onFailure(webSocket: ProxyWebSocket, t: Throwable, response: Response?) {
            t.message
            response.toString()

            if (webSocket != this@WebSocketClient.webSocket) {
                return
            }

            // A 401 clears the game account token. Later connect calls then return early until
            // update supplies a new token, so the reconnect timer keeps firing but opens nothing.
            if (response?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                invalidateToken()
            }

            disconnect()
            scheduleReconnect()
        }
    }

    private var reconnectTimer: Timer? = null
    private var resetReconnectDelayTimer: Timer? = null

    /**
     * A change cancels any pending reconnect before connecting or disconnecting; assigning the
     * same value does nothing.
     */
    var online = false
        set(value) {
            if (field != value) {
                field = value
                resetScheduledReconnect()
                if (field) {
                    connect()
                } else {
                    disconnect()
                }
            }
        }

    private var webSocket: ProxyWebSocket? = null
    private var reconnectDelay = RECONNECT_DELAY_INITIAL

    private fun invalidateToken() {
        gameAccountToken = null
    }

    private fun reconnect() {
        if (online) {
            disconnect()
            connect()
        }
    }

    /**
     * Stores the given delay clamped to 100..10000 ms and cancels a pending reconnect; called
     * without an argument it only re-clamps the current delay.
     */
    private fun resetScheduledReconnect(reconnectDelay: Long = this.reconnectDelay) {
        this.reconnectDelay = when {
            reconnectDelay < RECONNECT_DELAY_INITIAL -> RECONNECT_DELAY_INITIAL
            reconnectDelay > RECONNECT_DELAY_MAX -> RECONNECT_DELAY_MAX
            else -> reconnectDelay
        }

        reconnectTimer?.cancel()
        reconnectTimer = null
    }

    private fun resetScheduledResetReconnectDelay() {
        resetReconnectDelayTimer?.cancel()
        resetReconnectDelayTimer = null
    }

    private fun scheduleReconnect() {
        if (!online) {
            return
        }

        // Adds 0 to 999 ms of jitter, so with reconnectDelay 100 the wait is between 100 and 1099
        // ms.
        val reconnectDelay = this.reconnectDelay + (RECONNECT_DELAY_RANDOM * Math.random())
            .toLong()

        this.reconnectTimer?.cancel()

        val reconnectTimer = Timer("WebSocketClient.reconnect", false)

        reconnectTimer.schedule(object : TimerTask() {
            override fun run() {
                // Doubles the delay for the next attempt: 100, 200, 400 up to 6400, then 12800
                // clamps to 10000. It stays there until the reset timer restores 100.
                resetScheduledReconnect(this@WebSocketClient.reconnectDelay * 2)
                reconnect()
            }
        }, reconnectDelay)

        this.reconnectTimer = reconnectTimer
    }

    private fun scheduleResetReconnectDelay() {
        this.resetReconnectDelayTimer?.cancel()

        val resetReconnectDelayTimer = Timer("WebSocketClient.resetReconnectDelay", false)

        resetReconnectDelayTimer.schedule(object : TimerTask() {
            override fun run() {
                // Fires only if no disconnect cancelled the timer within 10000 ms of the open.
                reconnectDelay = RECONNECT_DELAY_INITIAL
                resetScheduledResetReconnectDelay()
            }
        }, RECONNECT_TIMER_RESET_DELAY)

        this.resetReconnectDelayTimer = resetReconnectDelayTimer
    }

    open fun connect() {
        if (this.webSocket != null) {
            return
        }

        // The token is copied into a local so the null check below can smart-cast it, since the
        // property is a var.
        val gameAccountToken = this.gameAccountToken

        if (this.url.isEmpty()) {
            return
        }
        if (gameAccountToken == null) {
            return
        }

        // The socket is stored before it opens, so its own callbacks pass the identity checks in
        // the listener.
        this.webSocket = ProxyWebSocket(
            this.url,
            gameAccountToken,
            this.scidToken?.let { BearerProvider.sessionToken(it) },
            listener
        )
    }

    open fun disconnect() {
        // Cancelling here stops a short-lived connection from resetting the backoff delay.
        resetScheduledResetReconnectDelay()

        val webSocket = this.webSocket ?: return
        // The field is cleared before closing, so the resulting onClosed sees a different socket
        // and schedules no reconnect.
        this.webSocket = null

        webSocket.socketPromise.successUi { it.close(NORMAL_CLOSURE_STATUS, "Goodbye !") }
    }

    /**
     * Decodes a protobuf ServerMessage, and logs and drops malformed frames. Only NOTIFICATION
     * payloads are acted on, and only while an activity is presenting and web socket notifications
     * are enabled in the configuration.
     */
    fun onMessage(bytes: ByteArray) {
        val serverMessage = try {
            ServerMessage.parseFrom(bytes)
        } catch (err: Exception) {
            Log.d("WebSocketClient", "Failed to parse server message", err)
            return
        }

        when (serverMessage.dataCase) {
            DataCase.NOTIFICATION -> {
                val presentingActivity = SupercellId.presentingActivity ?: return
                val sharedServices = SupercellId.sharedServices

                if (!sharedServices.configuration.webSocketNotificationsEnabled) {
                    return
                }

                val notification = serverMessage.notification

                notification.kindCase.name

                sharedServices.notificationQueue.handleNotification(
                    presentingActivity,
                    notification
                )
            }
            else -> {
                // Ignore
            }
        }
    }

    /**
     * When the URL, the user and the scid token are unchanged, the socket stays up and the new
     * token is used only at the next connect. Otherwise every field is replaced and reconnect
     * runs, which does nothing while offline.
     */
    open fun update(url: String, gameAccountToken: String?, scidToken: String?) {
        if (
            this.url == url &&
            // Only reconnect if token changed for another user
            JwtUtil.INSTANCE.areGameAccountTokensOfSameUser(this.gameAccountToken, gameAccountToken) &&
            this.scidToken == scidToken
        ) {
            // Just renew the gameAccountToken without reconnecting
            if (this.gameAccountToken != gameAccountToken) {
                this.gameAccountToken = gameAccountToken
            }
        } else {
            this.url = url
            this.gameAccountToken = gameAccountToken
            this.scidToken = scidToken
            reconnect()
        }
    }

    companion object {
        private const val NORMAL_CLOSURE_STATUS = 1000
        /**
         * All delays are in milliseconds, the unit java.util.Timer.schedule takes.
         */
        private const val RECONNECT_DELAY_INITIAL = 100L
        private const val RECONNECT_DELAY_MAX = 10_000L
        private const val RECONNECT_DELAY_RANDOM = 1_000L
        private const val RECONNECT_TIMER_RESET_DELAY = 10_000L
    }
}
