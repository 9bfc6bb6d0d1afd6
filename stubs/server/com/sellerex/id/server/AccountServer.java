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
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account API server (the hosts in com.sellerex.id.util.ApiUrls), on 127.0.0.1,
 * started by the test that needs it. Requests are form POSTs (or GETs) under /api/...; each answer
 * is {"ok":true,"data":{...}} or {"ok":false,"error":code}. State is in memory: the PIN last mailed
 * to each email (kept here for the test to read, as a player reads the mail) and the account id of
 * each email, the session tokens given out, each account's marketing consent, the sign-on links
 * given out, PIN checks under way. Serves ingame/account login, login.confirm, settings.get/set,
 * account pinAuthentication.start/complete and identifier.change, the security API's token, web
 * sign-on's create, accounts.batchGetByAccountTokens and the event API's notification.ack (kept as
 * "event:token"); more endpoints
 * are added with route(), images with image().
 * Point the clients at it with the system property "scid.server" = url().
 */
public final class AccountServer implements AutoCloseable {
    /** Answers a request's form and bearer token (null without one) with the response's data. */
    public interface Route {
        JSONObject answer(Map<String, String> form, String bearer) throws JSONException, Refusal;
    }

    /** Makes the server answer {"ok":false,"error":code}. */
    public static final class Refusal extends Exception {
        public Refusal(String code) {
            super(code);
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    private final Map<String, String> accountIds = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Boolean> marketingConsents = new ConcurrentHashMap<>();
    private final Map<String, String> signOnLinks = new ConcurrentHashMap<>();
    private final Map<String, Route> plainRoutes = new ConcurrentHashMap<>();
    /** PIN checks by state, and the tokens they gave: scope, identifier, account id (and PIN). */
    private final Map<String, String[]> pinChecks = new ConcurrentHashMap<>();
    private final Map<String, String[]> scopeTokens = new ConcurrentHashMap<>();
    private final List<String> acks = new CopyOnWriteArrayList<>();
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
        route("/api/ingame/account/login", (form, bearer) -> {
            pins.put(form.get("email"), String.format("%06d", random.nextInt(1_000_000)));
            return new JSONObject().put("account", new JSONObject().put("email", form.get("email")));
        });
        route("/api/ingame/account/login.confirm", (form, bearer) -> {
            String email = form.get("email");
            if (email == null || form.get("pin") == null || !form.get("pin").equals(pins.get(email))) {
                throw new Refusal("invalid_pin");
            }
            pins.remove(email);
            return new JSONObject().put("scidToken", scidToken(accountIds.computeIfAbsent(email, e -> UUID.randomUUID().toString())));
        });
        // The security API answers {"ok":true,"token":...} with the scid token as the bearer.
        plainRoutes.put("/api/security/v1/token", (form, bearer) -> {
            String accountId = bearer != null ? scidTokenAccountId(bearer) : null;
            if (accountId == null || !accountIds.containsValue(accountId)) throw new Refusal("unauthorized");
            String session = scidToken(accountId) + UUID.randomUUID();
            sessions.put(session, accountId);
            return new JSONObject().put("token", session);
        });
        route("/api/ingame/account/settings.get", (form, bearer) -> settings(session(bearer)));
        route("/api/ingame/account/settings.set", (form, bearer) -> {
            String accountId = session(bearer);
            marketingConsents.put(accountId, "true".equals(form.get("accept_marketing")));
            return settings(accountId);
        });
        route("/api/account/v2/pinAuthentication.start", (form, bearer) -> {
            String state = UUID.randomUUID().toString();
            String pin = String.format("%06d", random.nextInt(1_000_000));
            pins.put(form.get("identifier"), pin);
            pinChecks.put(state, new String[] {form.get("scope"), form.get("identifier"), session(bearer), pin});
            return new JSONObject().put("state", state);
        });
        route("/api/account/v2/pinAuthentication.complete", (form, bearer) -> {
            String[] check = pinChecks.get(form.get("state"));
            if (check == null || !check[3].equals(form.get("pin"))) throw new Refusal("invalid_pin");
            pinChecks.remove(form.get("state"));
            String token = UUID.randomUUID().toString();
            scopeTokens.put(token, check);
            return new JSONObject().put(check[0], token);
        });
        route("/api/account/v2/identifier.change", (form, bearer) -> {
            String[] current = scopeTokens.remove(String.valueOf(form.get("identifierChangeAuthenticationToken")));
            String[] future = scopeTokens.remove(String.valueOf(form.get("identifierLinkAuthenticationToken")));
            String accountId = session(bearer);
            if (current == null || future == null || !current[2].equals(accountId) || !future[2].equals(accountId)
                    || !accountId.equals(accountIds.get(current[1]))) {
                throw new Refusal("expired");
            }
            accountIds.remove(current[1]);
            accountIds.put(future[1], accountId);
            return new JSONObject();
        });
        route("/api/event/v1/notification.ack", (form, bearer) -> {
            acks.add(form.get("event") + ":" + form.get("token"));
            return new JSONObject();
        });
        route("/api/sso/link/v1/create", (form, bearer) -> {
            String code = UUID.randomUUID().toString();
            signOnLinks.put(code, session(bearer));
            return new JSONObject().put("url", "http://127.0.0.1/sso?code=" + code + "&to=" + form.get("destinationURL"));
        });
        // The accounts of the scid tokens that it knows, each with the social API that serves its
        // profile to its own token. It keeps no locale or last visit: English, and now.
        route("/api/account/v2/accounts.batchGetByAccountTokens", (form, bearer) -> {
            org.json.JSONArray tokens = new org.json.JSONArray(form.getOrDefault("accountTokens", "[]"));
            org.json.JSONArray accounts = new org.json.JSONArray();
            for (int i = 0; i < tokens.length(); i++) {
                String accountId = scidTokenAccountId(tokens.getString(i));
                if (accountId != null && accountIds.containsValue(accountId)) {
                    accounts.put(new JSONObject().put("locale", "en").put("lastSeen", System.currentTimeMillis())
                            .put("serviceToken", tokens.getString(i)).put("serviceUrl", url() + "/api/social"));
                }
            }
            return new JSONObject().put("accounts", accounts);
        });
        // --- s8a: register, PIN validation and token login ---
        route("/api/ingame/account/create", (form, bearer) -> {
            String email = form.get("email");
            if (email == null || accountIds.containsKey(email)) throw new Refusal("email_in_use");
            pins.put(email, String.format("%06d", random.nextInt(1_000_000)));
            return new JSONObject().put("account", new JSONObject().put("email", email));
        });
        route("/api/ingame/account/create.confirm", (form, bearer) -> {
            String email = form.get("email");
            if (email == null || accountIds.containsKey(email) || form.get("pin") == null || !form.get("pin").equals(pins.get(email))) {
                throw new Refusal("invalid_pin");
            }
            pins.remove(email);
            return new JSONObject().put("account", new JSONObject().put("scidToken", scidToken(accountIds.computeIfAbsent(email, e -> UUID.randomUUID().toString())))
                    .put("bindToken", UUID.randomUUID().toString()));
        });
        route("/api/ingame/account/login.validate", (form, bearer) -> {
            String email = form.get("email");
            if (email == null || form.get("pin") == null || !form.get("pin").equals(pins.get(email))) throw new Refusal("invalid_pin");
            return new JSONObject().put("account", boundState(accountIds.get(email)));
        });
        route("/api/ingame/account/tokenLogin.validate", (form, bearer) -> new JSONObject().put("account", boundState(tokenAccount(form))));
        // An account that no game account is bound to comes with a token to bind it to the game with.
        route("/api/ingame/account/tokenLogin.confirm", (form, bearer) -> new JSONObject().put("scidToken", form.get("scid_token"))
                .putOpt("bindToken", boundApps.containsKey(tokenAccount(form)) ? null : UUID.randomUUID().toString()));
        // --- protect: account protection (recovery codes, a recovery phone) ---
        route("/api/account/v2/recoveryCodes.generate", (form, bearer) -> {
            String accountId = session(bearer);
            org.json.JSONArray codes = new org.json.JSONArray();
            for (int i = 0; i < 8; i++) codes.put(String.format("%08d", random.nextInt(100_000_000)));
            String token = UUID.randomUUID().toString();
            recoveryCodes.put(token, new JSONObject().put("account", accountId).put("codes", codes));
            return new JSONObject().put("recoveryCodes", codes).put("recoveryCodesToken", token);
        });
        route("/api/account/v2/accountProtection.enable", (form, bearer) -> {
            String accountId = session(bearer);
            String[] email = scopeToken(form.get("accountAuthenticationToken"), "account/accountProtection.modify", accountId);
            String[] phone = scopeToken(form.get("recoveryIdentifierAuthenticationToken"), "account/recoveryIdentifier.link", accountId);
            JSONObject codes = recoveryCodes.remove(String.valueOf(form.get("recoveryCodesToken")));
            if (email == null || phone == null || codes == null || !accountId.equals(codes.getString("account"))) throw new Refusal("expired");
            protections.put(accountId, new JSONObject().put("remainingCodes", codes.getJSONArray("codes").length())
                    .put("recoveryIdentifier", new JSONObject().put("type", "PHONE").put("value", phone[1])));
            return new JSONObject();
        });
        route("/api/account/v2/accountProtection.disable", (form, bearer) -> {
            String accountId = session(bearer);
            if (scopeToken(form.get("accountAuthenticationToken"), "account/accountProtection.disable", accountId) == null) throw new Refusal("expired");
            protections.remove(accountId);
            return new JSONObject();
        });
        server.start();
    }

    /** Account id -> its account protection as the profile shows it; recovery codes token -> {account, codes}. */
    private final Map<String, JSONObject> protections = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> recoveryCodes = new ConcurrentHashMap<>();

    /** Spends a PIN check's token of this scope given to this account (for an email: the account's own); null if there is none. */
    private String[] scopeToken(String token, String scope, String accountId) {
        String[] check = token != null ? scopeTokens.get(token) : null;
        if (check == null || !check[0].equals(scope) || !check[2].equals(accountId)
                || (check[1].contains("@") && !accountId.equals(accountIds.get(check[1])))) {
            return null;
        }
        scopeTokens.remove(token);
        return check;
    }

    /** The account's account protection as its profile shows it, or null. */
    public JSONObject accountProtectionOf(String accountId) {
        return protections.get(accountId);
    }

    /** Protects the account (as the enable flow would) with this recovery phone and 8 codes. */
    public void protect(String accountId, String phone) throws JSONException {
        protections.put(accountId, new JSONObject().put("remainingCodes", 8)
                .put("recoveryIdentifier", new JSONObject().put("type", "PHONE").put("value", phone)));
    }

    /** The account's email as its profile shows it ({"type":"EMAIL","value":...}), or null. */
    public JSONObject identifierOf(String accountId) throws JSONException {
        for (Map.Entry<String, String> entry : accountIds.entrySet()) {
            if (entry.getValue().equals(accountId)) return new JSONObject().put("type", "EMAIL").put("value", entry.getKey());
        }
        return null;
    }

    /** The account a session token was given to; refuses any other bearer. */
    private String session(String bearer) throws Refusal {
        String accountId = bearer != null ? sessions.get(bearer) : null;
        if (accountId == null) throw new Refusal("unauthorized");
        return accountId;
    }

    private JSONObject settings(String accountId) throws JSONException {
        return new JSONObject().put("email_marketing_permission", marketingConsents.getOrDefault(accountId, false))
                .put("marketing_scope_consents", new org.json.JSONArray());
    }

    private static String scidTokenAccountId(String scidToken) {
        String[] parts = scidToken.split("\\.");
        if (parts.length < 2) return null;
        try {
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).optString("scid");
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Creates the account of this email (as a registration would) and gives its scid token. */
    public String register(String email) throws JSONException {
        return scidToken(accountIds.computeIfAbsent(email, e -> UUID.randomUUID().toString()));
    }

    /** The notification acknowledgements received, as "event:token", in order. */
    public List<String> acks() {
        return acks;
    }

    /** The account of this email, or null. */
    public String accountOf(String email) {
        return accountIds.get(email);
    }

    /** The account a sign-on link's code was given for, or null. */
    public String signOnAccount(String code) {
        return signOnLinks.get(code);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves path (e.g. "/api/social/v3/friends.list") with route. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves GETs of paths under [prefix] (e.g. "/qr-codes/") with the PNG image [png] makes of the path's rest; 404 for null. */
    public void image(String prefix, Function<String, byte[]> png) {
        server.createContext(prefix, exchange -> {
            byte[] body = png.apply(exchange.getRequestURI().getPath().substring(prefix.length()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
    }

    /** The PIN last mailed to this email, or null. */
    public String mailedPin(String email) {
        return pins.get(email);
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.containsKey(path) ? routes.get(path) : plainRoutes.get(path);
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        JSONObject response;
        try {
            JSONObject data = route.answer(form, bearer);
            response = routes.containsKey(path) ? new JSONObject().put("ok", true).put("data", data) : data.put("ok", true);
        } catch (Refusal refusal) {
            response = new JSONObject().put("ok", false).put("error", refusal.getMessage());
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The account of [email] (made if new) is bound to a game account of [application] named [username]; returns its id. */
    public String bindGameAccount(String email, String application, String username) throws JSONException {
        String scid = accountIds.computeIfAbsent(email, e -> UUID.randomUUID().toString());
        boundApps.put(scid, new JSONObject().put("application", application).put("username", username));
        return scid;
    }

    /** The known account that the form's scid token names; refuses any other token. */
    private String tokenAccount(Map<String, String> form) throws Refusal {
        String scid = form.get("scid_token") == null ? null : scidTokenAccountId(form.get("scid_token"));
        if (scid == null || !accountIds.containsValue(scid)) throw new Refusal("invalid_token");
        return scid;
    }

    /** The PIN validation's answer: whether the account is bound to a game account, and to which. */
    private JSONObject boundState(String scid) throws JSONException {
        JSONObject app = scid == null ? null : boundApps.get(scid);
        return new JSONObject().put("isBound", app != null).putOpt("application", app);
    }

    /** An unsigned token of the JWT form the app reads its claims from. */
    public static String scidToken(String accountId) throws JSONException {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String body = encoder.encodeToString(new JSONObject().put("scid", accountId).toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + body + ".";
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
