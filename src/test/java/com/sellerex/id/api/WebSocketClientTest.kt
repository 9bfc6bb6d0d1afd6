/*
 * Checks when the SDK's notification socket connects and disconnects, and which headers it sends,
 * against a local MockWebServer that serves /ws. Each test sets answer, the response the
 * dispatcher hands out, then triggers the socket through window start and stop or the online flag
 * directly. signIn gives the bridge shadow a game token and an account before SupercellId.init.
 * stopServer takes the socket offline before the server shuts down. Socket requests are queued so
 * the test thread can wait for each one.
 */
package com.sellerex.id.api

import android.app.Activity
import android.os.Looper
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The notification socket as the SDK opens it, against a socket server stand-in on 127.0.0.1
 * (MockWebServer; setting scid.server points the socket URL at it).
 */
@RunWith(RobolectricTestRunner::class)
class WebSocketClientTest {
    private val socketServer = MockWebServer()
    /**
     * A fresh random account id for each test instance.
     */
    private val me = UUID.randomUUID().toString()
    private val socketRequests = LinkedBlockingQueue<RecordedRequest>()
    /** What the stand-in answers a socket request with; other requests (assets) get a 404. */
    private var answer = MockResponse()

    /**
     * answer is read at dispatch time, so a test can replace it after the server has started; only
     * /ws requests are recorded.
     */
    init {
        socketServer.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/ws") answer.also { socketRequests.add(request) } else MockResponse().setResponseCode(404)
        }
    }

    @Before
    fun signIn() {
        socketServer.start()
        // A socket an earlier test left online (windows it left counted) would reconnect to this
        // server on init: those windows are closed first.
        runCatching { while (SupercellId.sharedServices.webSocket.online) SupercellId.onWindowClientStop() }
        // Set after the clean-up above, so the socket can only reach this test's server.
        System.setProperty("scid.server", "http://127.0.0.1:${socketServer.port}")
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", gameAccountToken = "game-token")
        // The scid token is derived by AccountServer from the account id; the header check below
        // uses the same call.
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, null, null, AccountServer.scidToken(me), null, true)
        SupercellId.init(Robolectric.buildActivity(Activity::class.java).get(), com.sellerex.titan.SupercellId())
    }

    @After
    fun stopServer() {
        // Taking the socket offline first keeps it from retrying against the shut-down server.
        SupercellId.sharedServices.webSocket.online = false
        System.clearProperty("scid.server")
        socketServer.shutdown()
    }

    @Test
    fun anSdkWindowTakesTheSocketOnlineWithTheTokensAndItsCloseTakesItOff() {
        val closes = LinkedBlockingQueue<String>()
        // The server side records each close it receives and answers with the same code,
        // completing the close handshake.
        answer = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                closes.add("$code $reason")
                webSocket.close(code, null)
            }
        })

        // One open SDK window is enough to bring the socket online.
        SupercellId.onWindowClientStart()
        val request = socketRequests.poll(10, TimeUnit.SECONDS)!!
        // The game token and the account's scid token go in two separate Bearer headers.
        assertEquals("Bearer game-token", request.getHeader("Authorization"))
        assertEquals("Bearer ${AccountServer.scidToken(me)}", request.getHeader("X-Scid-Authorization"))

        SupercellId.onWindowClientStop()
        // The flag drops at once, while the close frame may reach the server later.
        assertFalse(SupercellId.sharedServices.webSocket.online)
        var closed: String? = null
        // Idles the main looper for up to ten seconds, polling 20 ms at a time, until the server
        // has seen the close.
        val end = System.currentTimeMillis() + 10_000
        while (closed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            closed = closes.poll(20, TimeUnit.MILLISECONDS)
        }
        // Normal closure, code 1000, with the client's reason text.
        assertEquals("1000 Goodbye !", closed)
    }

    @Test
    fun aRefusedTokenStopsTheRetries() {
        // Refuses the socket upgrade with 401.
        answer = MockResponse().setResponseCode(401)

        SupercellId.sharedServices.webSocket.online = true
        // Waits for the single connection attempt.
        socketRequests.poll(10, TimeUnit.SECONDS)!!
        // A retry would come within the backoff's first delay (at most 1.1 s).
        assertNull(socketRequests.poll(2, TimeUnit.SECONDS))
    }
}
