/*
 * Runs the engine's HTTP classes against a JDK HttpServer bound to a free port on 127.0.0.1.
 * /hello answers a short body and counts hits. /slow sends 100 bytes, then blocks on a latch
 * before sending 100 more, holding a transaction in its body phase for as long as a test needs.
 * ScHTTP transactions are checked for a completed response and for abort during the body. A
 * NativeHTTPConnection, queued on NativeHTTPClientManager and started by its per-frame update, is
 * checked for its end status, its handler message and whether any request arrived.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's HTTP bridges against a server on 127.0.0.1. The content codings (gzip, deflate)
 * and the download's method and digest names are hidden strings: the stand-in's tokens match no
 * server header and no HTTP method, so those paths are reported blocked and what runs is tested.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineHttpTest {
    private HttpServer server;
    private String base;
    /**
     * Holds /slow in mid-body; stopServer counts it down as well, so no handler thread is left
     * waiting after a test.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile int requests;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", ex -> {
            requests++;
            byte[] body = "hello engine".getBytes(StandardCharsets.UTF_8);
            // A known length makes the body go out with a Content-Length header.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/slow", ex -> {
            // Length 0 makes the body chunked and of unknown size, so the client can see it begin
            // long before it ends.
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[100]);
            // The flush pushes the first 100 bytes out, so the client reaches RECEIVING_BODY while
            // the handler waits on the latch.
            out.flush();
            try {
                release.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and falls through, so the handler still writes and
                // closes the exchange.
                Thread.currentThread().interrupt();
            }
            out.write(new byte[100]);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        release.countDown();
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static ScHTTP.Transaction get(String url) {
        // Each call builds a new client, so nothing carries over between transactions; the GET
        // passes two empty string arrays and null as its last argument.
        ScHTTP.Client client = new ScHTTP.Client(new ScHTTP.Config("test", 5000, false, true));
        return client.startTransaction(new ScHTTP.Request("GET", url, new String[0], new String[0], null));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 500 tries, about five seconds, then returns either way; the
        // caller's assertion reports a timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void transactionReceivesResponseAndBody() throws Exception {
        ScHTTP.Transaction t = get(base + "/hello");
        // Waits for either final state, so a failed transaction ends the wait early instead of
        // stalling.
        await(() -> t.getState() == ScHTTP.State.COMPLETED || t.getState() == ScHTTP.State.FAILED);

        assertEquals(ScHTTP.State.COMPLETED, t.getState());
        assertEquals(200, t.getResponse().statusCode);
        // Sized by available(), so the arrays match only if all 12 bytes of "hello engine" were
        // buffered.
        ByteBuffer body = ByteBuffer.allocate(t.getBody().available());
        t.getBody().read(body);
        assertArrayEquals("hello engine".getBytes(StandardCharsets.UTF_8), body.array());
    }

    @Test
    public void abortStopsTheBodyAndFails() throws Exception {
        ScHTTP.Transaction t = get(base + "/slow");
        // Reached once the first 100 bytes arrive, while the server is still blocked on the latch.
        await(() -> t.getState() == ScHTTP.State.RECEIVING_BODY);
        // Abort comes before the latch opens, so the remaining 100 bytes are sent only after the
        // transaction has been aborted.
        t.abort();
        release.countDown();
        await(() -> t.getState() == ScHTTP.State.FAILED || t.getState() == ScHTTP.State.COMPLETED);

        // The aborted transaction ends FAILED even though the server goes on to finish the body.
        assertEquals(ScHTTP.State.FAILED, t.getState());
    }

    @Test
    public void downloadStartedByTheFrameLoopEndsAndTellsItsHandler() throws Exception {
        List<Object> heard = new ArrayList<>();
        // Records each message's obj; the connection posts itself to this handler when it ends.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> heard.add(msg.obj));
        // The nanoTime suffix makes the name unique, so a file left by another run cannot fail the
        // final exists check.
        File target = new File(System.getProperty("java.io.tmpdir"), "engine-http-" + System.nanoTime());
        NativeHTTPConnection connection = new NativeHTTPConnection(handler, "0123456789abcdef0123456789abcdef01234567", target.getPath());
        connection.prepareGet(base + "/hello", "");

        NativeHTTPClientManager.getInstance().start(connection);
        // start only queues the connection, which stays IDLE until the frame loop calls
        // updateBeforeFrame.
        assertEquals(NativeHTTPConnection.Status.IDLE, connection.getStatus());
        NativeHTTPClientManager.getInstance().updateBeforeFrame();
        // Idles the main looper on every poll, since the handler's message is delivered only when
        // the looper runs.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !heard.isEmpty();
        });

        // The download's request method is a hidden string: HttpURLConnection refuses the
        // stand-in's token, so the request never leaves and the download fails.
        assertEquals(NativeHTTPConnection.Status.FAILED, connection.getStatus());
        assertEquals(List.of(connection), heard);
        // The server counts no hits, and nothing is written to the target file.
        assertEquals(0, requests);
        assertFalse(target.exists());
    }
}
