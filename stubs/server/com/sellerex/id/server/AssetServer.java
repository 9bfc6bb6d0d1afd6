package com.sellerex.id.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's asset server (ApiUrls.assetsUrl, ".../assets"), on 127.0.0.1, started by
 * the test that needs it: serves the files put into it under /assets/<path> (the signed manifest
 * AssetManifest.jwt, localizations, images) and answers 404 for anything else. Point the client at
 * it with the system property "scid.server" = url().
 */
public final class AssetServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public AssetServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/assets/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring("/assets".length());
            requests.add(path);
            byte[] body = files.get(path);
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves [data] at /assets[path], e.g. path "/Localizations/en/x.strings". */
    public void put(String path, byte[] data) {
        files.put(path, data);
    }

    /** The paths asked for, in order. */
    public List<String> requests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
