/*
 * Runs HTTP requests on a background thread pool through HttpURLConnection and exposes each one as
 * a Transaction that other threads poll. A Client builds a Transaction from its Config and a
 * Request and hands it to its executor. run() opens the connection, and sendRequest() applies
 * settings and headers, writes any body, captures status and headers into a Response, then streams
 * the body into a ByteFIFO. State, response and body are volatile fields read from other threads,
 * and abort() asks the body loop to stop between chunks. Exceptions thrown inside run() end in the
 * FAILED state instead of reaching the caller.
 */
package com.sellerex.titan;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import unnamed.Errors;

public class ScHTTP {

    /**
     * Settings shared by every Transaction a Client starts; timeoutMillis is used as both the
     * connect timeout and the read timeout.
     */
    public static class Config {
        public final String userAgent;
        public final int timeoutMillis;
        public final boolean useCaches;
        public final boolean followRedirects;

        public Config(String userAgent, int timeout, boolean useCaches, boolean followRedirects) {
            this.userAgent = userAgent;
            this.timeoutMillis = timeout;
            this.useCaches = useCaches;
            this.followRedirects = followRedirects;
        }
    }

    public static class Client {
        public final Config config;
        /**
         * A cached pool creates threads on demand and reuses idle ones, so started transactions
         * run concurrently with no queueing limit.
         */
        public final ExecutorService executor = Executors.newCachedThreadPool();

        public Client(Config config) {
            this.config = config;
            SentryLogcatAdapter.d("ScHTTP", "Executor: " + executor);
        }

        /**
         * Returns at once while the request runs on the executor, so the caller must poll
         * getState() to learn when the response and body are ready.
         */
        public Transaction startTransaction(Request request) {
            Transaction transaction = new Transaction(config, request);
            executor.execute(transaction);
            return transaction;
        }
    }

    public static class Request {
        public final String method;
        public final URI uri;
        public final Headers headers;
        public final byte[] body;

        /**
         * URI.create throws IllegalArgumentException on a malformed uri, so that error reaches the
         * caller here rather than ending as FAILED inside run(); headerNames and headerValues must
         * have equal lengths.
         */
        public Request(String method, String uri, String[] headerNames, String[] headerValues, byte[] body) {
            this.method = method;
            this.uri = URI.create(uri);
            this.headers = new Headers(headerNames, headerValues);
            this.body = body;
        }
    }

    /**
     * Keeps header fields both as parallel name and value arrays and as an unmodifiable map; a
     * name repeated in the arrays keeps only its last value in the map but every copy in the
     * arrays.
     */
    public static class Headers {
        public final Map fields;
        public final String[] names;
        public final String[] values;

        /**
         * Joins each name's list of values with ", ", so ["a", "b"] becomes "a, b"; the null key
         * HttpURLConnection uses for the status line is carried over as a null name.
         */
        public Headers(Map<String, List<String>> fields) {
            HashMap<String, String> map = new HashMap<String, String>();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : fields.entrySet()) {
                StringBuilder value = new StringBuilder();
                for (String s : field.getValue()) {
                    value.append(value.length() == 0 ? "" : ", ").append(s);
                }
                map.put(field.getKey(), value.toString());
                names.add(field.getKey());
                values.add(value.toString());
            }
            this.names = names.toArray(new String[0]);
            this.values = values.toArray(new String[0]);
            this.fields = Collections.unmodifiableMap(map);
        }

        /**
         * The two arrays are paired by index, so differing lengths are rejected before anything is
         * stored.
         */
        public Headers(String[] names, String[] values) {
            if (names.length != values.length) {
                // fail() always throws
                Errors.fail("Different numbers of field names and values");
                throw null;
            }
            // Cloned so later changes to the caller's arrays cannot alter these headers.
            this.names = names.clone();
            this.values = values.clone();
            HashMap fields = new HashMap();
            for (int i = 0; i < names.length; ++i) {
                fields.put(names[i], values[i]);
            }
            this.fields = Collections.unmodifiableMap(fields);
        }

        /**
         * Returns copies so callers cannot modify the internal arrays.
         */
        public String[] getFieldNames() {
            return names.clone();
        }

        public String[] getFieldValues() {
            return values.clone();
        }

        public Map<String, String> getFields() {
            return fields;
        }
    }

    public static class Response {
        public final int statusCode;
        public final String statusMessage;
        public final Headers headers;

        public Response(int statusCode, String statusMessage, Headers headers) {
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
            this.headers = headers;
        }
    }

    /**
     * A transaction moves from WAITING_RESPONSE to RECEIVING_BODY once headers arrive, then ends
     * in COMPLETED or FAILED.
     */
    public enum State {
        WAITING_RESPONSE, RECEIVING_BODY, COMPLETED, FAILED
    }

    public static class Transaction implements Runnable {
        public final Config config;
        public final Request request;

        /**
         * Written on the executor thread and read by pollers; body and response stay null until
         * sendRequest reaches them.
         */
        public volatile ByteFIFO body;
        public volatile Response response;
        public volatile State state;
        public volatile boolean aborted;

        public Transaction(Config config, Request request) {
            this.body = null;
            this.response = null;
            this.state = State.WAITING_RESPONSE;
            this.aborted = false;
            this.config = config;
            this.request = request;
        }

        /**
         * Every request property must be set before getOutputStream or getHeaderFields, because
         * those calls connect, after which HttpURLConnection rejects property changes.
         */
        public final void sendRequest(HttpURLConnection conn) throws IOException {
            conn.setRequestMethod(this.request.method);
            conn.setRequestProperty(StringLookup.get(1050329459), this.config.userAgent);
            conn.setConnectTimeout(this.config.timeoutMillis);
            conn.setReadTimeout(this.config.timeoutMillis);
            conn.setUseCaches(this.config.useCaches);
            conn.setInstanceFollowRedirects(this.config.followRedirects);
            // Applied after the config value, so a caller header with the same name replaces it.
            for (Map.Entry<String, String> field : this.request.headers.getFields().entrySet()) {
                conn.setRequestProperty(field.getKey(), field.getValue());
            }

            // The default header is only added when the caller did not set one
            boolean defaultRequestHeader = conn.getRequestProperty(StringLookup.get(2130185095)) == null;
            if(defaultRequestHeader) {
                conn.setRequestProperty(StringLookup.get(2130185095), StringLookup.get(1185186665));
            }

            // A null or zero-length body sends no request body at all.
            if (this.request.body != null && this.request.body.length > 0) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(this.request.body);
                }
            }

            // This call waits for the response headers, so connect and read timeouts surface here
            // as an IOException.
            Map<String, List<String>> headers = conn.getHeaderFields();


            final String responseHeaderName = StringLookup.get(1099326679);

            // Only when this code added the default header is the named response header dropped
            // from the copy given to Response; the body below is decoded according to that same
            // header.
            if(defaultRequestHeader) {
                // The loop iterates the original map's keys while removing from the copy, so it
                // cannot hit a ConcurrentModificationException; the name match ignores case.
                Map<String, List<String>> clone = new HashMap<>(headers);
                for (String key : headers.keySet()) {
                    if(key != null && key.equalsIgnoreCase(responseHeaderName)) {
                        clone.remove(key);
                    }
                }

                headers = clone;
            }

            this.response = new Response(conn.getResponseCode(), conn.getResponseMessage(), new Headers(headers));

            // getErrorStream is non-null for error statuses that carry a body, so error responses
            // are read through the same path as successful ones.
            InputStream in = conn.getErrorStream();
            if (in == null) {
                in = conn.getInputStream();
            }
            try {
                // The body is created before the state changes, so a poller that sees
                // RECEIVING_BODY always finds a non-null body.
                this.body = new ByteFIFO();
                this.state = State.RECEIVING_BODY;
                if(defaultRequestHeader) {
                    String enc = conn.getHeaderField(responseHeaderName);

                    if (enc != null) {
                        // Two recognised values pick inflate or gzip decompression; any other
                        // non-null value throws, and run() turns that into FAILED.
                        if (enc.equals(StringLookup.get(266510761))) {
                            try (InputStream b_in = new InflaterInputStream(in)) {
                                this.readBody(b_in);
                            }
                        } else if (enc.equals(StringLookup.get(97785100))) {
                            try (InputStream b_in = new GZIPInputStream(in)) {
                                this.readBody(b_in);
                            }
                        } else {
                            throw new IOException(StringLookup.get(1837547168).concat(enc));
                        }
                    } else {
                        this.readBody(in);
                    }
                } else {
                    this.readBody(in);
                }

                // readBody sets FAILED on abort, and that state must not be overwritten.
                if (this.state != State.FAILED) {
                    this.state = State.COMPLETED;
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }

        /**
         * Only sets a flag, which readBody checks after each read, so it has no effect while
         * waiting for headers or while a read is blocked.
         */
        public void abort() {
            this.aborted = true;
        }

        /**
         * Reads up to 16384 bytes per call into a direct buffer, flips it so body.write sees
         * exactly the bytes just read, then clears it; ends at end of stream, and on abort the
         * chunk just read is not written.
         */
        public final void readBody(InputStream stream) throws IOException {
            ReadableByteChannel channel = Channels.newChannel(stream);
            ByteBuffer buffer = ByteBuffer.allocateDirect(16384);
            while (channel.read(buffer) != -1) {
                if (this.aborted) {
                    SentryLogcatAdapter.d(StringLookup.get(1546035937), StringLookup.get(2015325218));
                    this.state = State.FAILED;
                    return;
                }
                buffer.position();
                this.body.write(((ByteBuffer) buffer.flip()));
                buffer.clear();
            }
        }

        /**
         * Null until sendRequest reaches the body stage.
         */
        public ByteSource getBody() {
            return this.body;
        }

        public Response getResponse() {
            return this.response;
        }

        public State getState() {
            return this.state;
        }

        /**
         * Any exception from building the URL, connecting or sendRequest is logged and leaves
         * FAILED, possibly with response or body already set.
         */
        @Override
        public void run() {
            try {
                URL url = this.request.uri.toURL();
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                sendRequest(conn);
            } catch (Exception e) {
                String message = StringLookup.get(1838154759) + e;
                SentryLogcatAdapter.e(StringLookup.get(1748305625), message, e);
                this.state = State.FAILED;
            }
        }
    }
}
