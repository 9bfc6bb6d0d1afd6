package com.sellerex.id.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account API server (the hosts in com.sellerex.id.util.ApiUrls), on 127.0.0.1,
 * started by the test that needs it. State is in memory: the PIN last mailed to each email (kept
 * here for the test to read, as a player reads the mail) and the account id of each email. Serves
 * only what the tests drive: ingame/account login and login.confirm. Point the clients at it with
 * the system property "scid.server" = url().
 */
public final class AccountServer implements AutoCloseable {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    private final Map<String, String> accountIds = new ConcurrentHashMap<>();
    /** Account id -> the game account it is bound to ({application, username}). */
    private final Map<String, JSONObject> boundApps = new ConcurrentHashMap<>();

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The PIN last mailed to this email, or null. */
    public String mailedPin(String email) {
        return pins.get(email);
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject data = new JSONObject();
        String error = null;
        String email = form.get("email");
        switch (exchange.getRequestURI().getPath()) {
            case "/api/ingame/account/login":
                pins.put(email, String.format("%06d", random.nextInt(1_000_000)));
                data.put("account", new JSONObject().put("email", email));
                break;
            case "/api/ingame/account/login.confirm":
                if (email != null && form.get("pin") != null && form.get("pin").equals(pins.get(email))) {
                    pins.remove(email);
                    data.put("scidToken", scidToken(accountIds.computeIfAbsent(email, e -> UUID.randomUUID().toString())));
                } else {
                    error = "invalid_pin";
                }
                break;
            // --- s8a: register, PIN validation and token login ---
            case "/api/ingame/account/create":
                if (email == null || accountIds.containsKey(email)) {
                    error = "email_in_use";
                } else {
                    pins.put(email, String.format("%06d", random.nextInt(1_000_000)));
                    data.put("account", new JSONObject().put("email", email));
                }
                break;
            case "/api/ingame/account/create.confirm":
                if (email != null && !accountIds.containsKey(email) && form.get("pin") != null && form.get("pin").equals(pins.get(email))) {
                    pins.remove(email);
                    String bindToken = UUID.randomUUID().toString();
                    data.put("account", new JSONObject().put("scidToken", scidToken(accountIds.computeIfAbsent(email, e -> UUID.randomUUID().toString())))
                            .put("bindToken", bindToken));
                } else {
                    error = "invalid_pin";
                }
                break;
            case "/api/ingame/account/login.validate":
                if (email != null && form.get("pin") != null && form.get("pin").equals(pins.get(email))) {
                    data.put("account", boundState(accountIds.get(email)));
                } else {
                    error = "invalid_pin";
                }
                break;
            case "/api/ingame/account/tokenLogin.validate":
            case "/api/ingame/account/tokenLogin.confirm": {
                String scid = scidOf(form.get("scid_token"));
                if (scid == null || !accountIds.containsValue(scid)) {
                    error = "invalid_token";
                } else if (exchange.getRequestURI().getPath().endsWith(".validate")) {
                    data.put("account", boundState(scid));
                } else {
                    data.put("scidToken", form.get("scid_token"));
                }
                break;
            }
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        JSONObject response = new JSONObject().put("ok", error == null);
        if (error == null) response.put("data", data);
        else response.put("error", error);
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An unsigned token of the JWT form the app reads its claims from. */
    private static String scidToken(String accountId) throws JSONException {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String body = encoder.encodeToString(new JSONObject().put("scid", accountId).toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + body + ".";
    }

    /** The account of [email] is bound to a game account of [application] named [username]. */
    public void bindGameAccount(String email, String application, String username) throws JSONException {
        String scid = accountIds.computeIfAbsent(email, e -> UUID.randomUUID().toString());
        boundApps.put(scid, new JSONObject().put("application", application).put("username", username));
    }

    /** The PIN validation's answer: whether the account is bound to a game account, and to which. */
    private JSONObject boundState(String scid) throws JSONException {
        JSONObject app = scid == null ? null : boundApps.get(scid);
        return new JSONObject().put("isBound", app != null).putOpt("application", app);
    }

    /** The account id in a token of the form scidToken() writes, or null. */
    private static String scidOf(String token) {
        try {
            String[] parts = token.split("\\.");
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).optString("scid", null);
        } catch (RuntimeException | JSONException e) {
            return null;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
