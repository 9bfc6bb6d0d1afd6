/*
 * Runs the analytics bridge against a real HTTP collector on a free local port and inspects what
 * it sends. startCollector starts the server, whose handler queues each posted body and answers
 * 200 with no body. It then attaches GameApp as the instance and creates a tracker pointing at
 * that port. stop removes the trackers before it stops the server. nextEvent waits up to ten
 * seconds for a body and returns its first event, and decoded turns the URL-safe Base64 fields
 * back into JSON.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.guard.StringLookup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The engine's analytics bridge, sending to a collector on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SnowplowTitanTest {
    private HttpServer server;
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();

    @Before
    public void startCollector() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the tracker is created.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only posts to this path are queued; a request sent anywhere else would leave nextEvent
        // waiting.
        server.createContext("/com.snowplowanalytics.snowplow/tp2", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 response with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        GameApp.instance = Robolectric.buildActivity(GameApp.class).get();
        SnowplowTitan.createTracker("http://127.0.0.1:" + server.getAddress().getPort(), "game", "app-id", true, true);
    }

    @After
    public void stop() {
        SnowplowTitan.removeAllTrackers();
        server.stop(0);
        GameApp.instance = null;
    }

    private JSONObject nextEvent() throws Exception {
        // poll returns null on timeout, so a missing event makes the JSON parsing fail after ten
        // seconds instead of hanging the test.
        return new JSONObject(bodies.poll(10, TimeUnit.SECONDS)).getJSONArray("data").getJSONObject(0);
    }

    private static JSONObject decoded(String base64) throws Exception {
        // The encoded fields use the URL-safe alphabet, so the URL decoder is needed here rather
        // than the basic one.
        return new JSONObject(new String(Base64.getUrlDecoder().decode(base64), StandardCharsets.UTF_8));
    }

    @Test
    public void structuredEventCarriesUserAndSession() throws Exception {
        // No session id exists before the first event is tracked.
        assertNull(SnowplowTitan.getSessionId());
        SnowplowTitan.setUserId("player-1");
        // The empty label, and the value 0 with false as the last argument, produce no se_la or
        // se_va fields, as the checks below show.
        SnowplowTitan.trackStructuredEvent("shop", "open", "", "tab", 0, false);

        JSONObject event = nextEvent();
        assertEquals("se", event.getString("e"));
        assertEquals("shop", event.getString("se_ca"));
        assertEquals("tab", event.getString("se_pr"));
        assertFalse(event.has("se_la"));
        assertFalse(event.has("se_va"));
        assertEquals("player-1", event.getString("uid"));
        assertEquals("app-id", event.getString("aid"));
        // The context field decodes to a list whose first entry is the session context carrying
        // sessionId and userId.
        JSONObject session = decoded(event.getString("cx")).getJSONArray("data").getJSONObject(0).getJSONObject("data");
        assertEquals(SnowplowTitan.getSessionId(), session.getString("sessionId"));
        assertEquals(SnowplowTitan.getInstallationUserId(), session.getString("userId"));

        SnowplowTitan.removeAllTrackers();
        // Once the trackers are removed, getSessionId returns the looked-up string rather than
        // null.
        assertEquals(StringLookup.get(1095263908), SnowplowTitan.getSessionId());
    }

    @Test
    public void selfDescribingEventWithAMalformedContextIsDropped() throws Exception {
        String[] schemas = {"iglu:test/context/jsonschema/1-0-0"};
        // The context text { cannot be parsed, so this whole event is dropped and the first body
        // the collector receives belongs to the good event.
        SnowplowTitan.trackSelfDescribingEvent("iglu:test/bad/jsonschema/1-0-0", "{}", schemas, new String[] {"{"});
        SnowplowTitan.trackSelfDescribingEvent("iglu:test/good/jsonschema/1-0-0", "{\"a\":{\"b\":[1]}}", schemas, new String[] {"{\"c\":2}"});

        JSONObject event = nextEvent();
        JSONObject data = decoded(event.getString("ue_px")).getJSONObject("data");
        assertEquals("iglu:test/good/jsonschema/1-0-0", data.getString("schema"));
        assertEquals(1, data.getJSONObject("data").getJSONObject("a").getJSONArray("b").getInt(0));
        JSONArray contexts = decoded(event.getString("cx")).getJSONArray("data");
        // Context data given as JSON text arrives as an object, so {"c":2} is read back as the
        // number 2.
        assertEquals(2, contexts.getJSONObject(0).getJSONObject("data").getInt("c"));
    }
}
