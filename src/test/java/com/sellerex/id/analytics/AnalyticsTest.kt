/*
 * Starts a local HTTP server on the tracker's POST path and points the SDK at it through the
 * snowplow.collector system property, then checks one tracked click as it arrives. Each request
 * body is queued so the test thread can wait for it, and the handler answers 200 with no body. The
 * property is cleared and the server stopped after each test, so no later test posts to a closed
 * port.
 */
package com.sellerex.id.analytics

import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The SDK's click and view tracking, sent to a collector on 127.0.0.1 ("snowplow.collector"). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsTest {
    /**
     * Port 0 lets the system pick a free port; the real one is read from server.address after
     * start.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val bodies = LinkedBlockingQueue<String>()

    @Before
    fun startCollector() {
        server.createContext("/com.snowplowanalytics.snowplow/tp2") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        // Set in @Before, ahead of any Analytics a test builds.
        System.setProperty("snowplow.collector", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        System.clearProperty("snowplow.collector")
        server.stop(0)
    }

    @Test
    fun clickOfASampledDeviceReachesTheCollector() {
        val analytics = Analytics(RuntimeEnvironment.getApplication(), "game", "prod", Locale.FRANCE, 100, "player-1")
        analytics.trackClick("settings", "ok", mapOf("tab" to "a b"))

        // Waits up to ten seconds for the first POST, and a timeout fails through !!; the
        // payload's data array holds the events, the first being the click.
        val event = JSONObject(bodies.poll(10, TimeUnit.SECONDS)!!).getJSONArray("data").getJSONObject(0)
        // The tracker namespace joins "scid", the game and the environment passed to the
        // constructor.
        assertEquals("scid-game-prod", event.getString("tna"))
        assertEquals("player-1", event.getString("uid"))
        // Locale.FRANCE is reported as language and country joined by an underscore.
        assertEquals("fr_FR", event.getString("lang"))
        // The self-describing event is itself a JSON string, and its schema wrapper nests the
        // click fields under data.data.
        val click = JSONObject(event.getString("ue_pr")).getJSONObject("data").getJSONObject("data")
        assertEquals("settings.ok", click.getString("elementId"))
        // The extra map becomes a form-encoded class: key=value, with the space written as '+'.
        assertEquals("tab=a+b", click.getJSONArray("elementClasses").getString(0))
    }
}
