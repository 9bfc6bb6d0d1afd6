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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account API server (the hosts in com.sellerex.id.util.ApiUrls), on 127.0.0.1,
 * started by the test that needs it. State is in memory: the PIN last mailed to each email (kept
 * here for the test to read, as a player reads the mail) and the account id of each email; the
 * names and relationships of accounts and their shop items. Serves only what the tests drive:
 * ingame/account login and login.confirm; social profile.get/set, friends.list/acceptRequest;
 * inventory items.list/claim/claimComplete/donate; event notification.ack. Social and inventory calls are made as the
 * account whose scid token is the bearer. Point the clients at it with the system property
 * "scid.server" = url().
 */
public final class AccountServer implements AutoCloseable {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    private final Map<String, String> accountIds = new ConcurrentHashMap<>();
    /** Account id -> the game account it is bound to ({application, username}). */
    private final Map<String, JSONObject> boundApps = new ConcurrentHashMap<>();
    private final Map<String, String> names = new ConcurrentHashMap<>();
    /** Account -> other account -> the relationship status as the first one sees it. */
    private final Map<String, Map<String, String>> relationships = new ConcurrentHashMap<>();
    /** Item id -> item; "owner" is the account holding it, "donatedTo" the one it is sent to. */
    private final Map<String, JSONObject> items = new ConcurrentHashMap<>();
    private final List<String> acks = new CopyOnWriteArrayList<>();
    /** Account -> its avatar string; account -> the URL of its accepted custom image. */
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    private final Map<String, String> imageUrls = new ConcurrentHashMap<>();
    /** Uploaded image id -> {owner, actionStatus}; true: uploads go to review. */
    private final Map<String, JSONObject> uploads = new ConcurrentHashMap<>();
    private volatile boolean reviewUploads;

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

    /** The notifications acknowledged, as "event:token", in arrival order. */
    public List<String> acks() {
        return acks;
    }

    /** Account [from] has asked [to] to be friends. */
    public void friendRequest(String from, String to) {
        relate(from, to, "REQUEST_SENT");
        relate(to, from, "REQUEST_RECEIVED");
    }

    /** How [scid] sees [other]: FRIENDS, REQUEST_SENT, REQUEST_RECEIVED, or null for strangers. */
    public String relationship(String scid, String other) {
        return relationships.getOrDefault(scid, Map.of()).get(other);
    }

    /** Gives [owner] an available item of the app; returns its id. */
    public String addItem(String owner, String productId, String type, String tier, String app) throws JSONException {
        String id = UUID.randomUUID().toString();
        items.put(id, new JSONObject().put("id", id).put("productId", productId).put("type", type).put("tier", tier)
                .put("applications", new JSONArray().put(app)).put("status", status("AVAILABLE")).put("owner", owner));
        return id;
    }

    /** The items [scid] sees, as items.list answers them. */
    public JSONArray itemsOf(String scid) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject item : items.values()) {
            if (scid.equals(item.optString("owner"))) {
                list.put(new JSONObject(item.toString()));
            } else if (scid.equals(item.optString("donatedTo"))) {
                list.put(new JSONObject(item.toString()).put("status", status("DONATION_RECEIVED")
                        .put("donatorAccountId", item.getString("owner")).put("timestamp", System.currentTimeMillis())));
            }
        }
        return list;
    }

    private void relate(String scid, String other, String status) {
        relationships.computeIfAbsent(scid, k -> new ConcurrentHashMap<>()).put(other, status);
    }

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private JSONObject publicProfile(String scid) throws JSONException {
        return new JSONObject().put("scid", scid).putOpt("name", names.get(scid))
                .put("availableSystems", new JSONArray()).put("connectedSystems", new JSONArray());
    }

    /** The item of [me] the predicate picks, or null. */
    private JSONObject item(String me, java.util.function.Predicate<JSONObject> which) {
        return items.values().stream().filter(i -> me.equals(i.optString("owner")) && which.test(i)).findFirst().orElse(null);
    }

    /** The account of the bearer token, or null. */
    private static String bearerScid(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String[] parts = authorization.substring(7).split("\\.");
        try {
            return parts.length < 2 ? null : new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).optString("scid", null);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject data = new JSONObject();
        String error = null;
        String email = form.get("email");
        String me = bearerScid(exchange);
        String path = exchange.getRequestURI().getPath();
        if (me == null && (path.startsWith("/api/social/") || path.startsWith("/api/inventory/"))) {
            path = "unauthorized";
        }
        JSONObject item;
        switch (path) {
            case "unauthorized":
                error = "unauthorized";
                break;
            case "/api/event/v1/notification.ack":
                acks.add(form.get("event") + ":" + form.get("token"));
                break;
            case "/api/social/v3/profile.get":
                String other = form.getOrDefault("scid", form.get("profileId"));
                data = publicProfile(other != null ? other : me);
                if (other == null) {
                    data.put("universalLink", "").put("forcedOfflineStatus", false);
                    if (names.containsKey(me)) data.put("name", new JSONObject().put("name", names.get(me)));
                    if (avatars.containsKey(me)) data.put("avatarImage", new JSONObject().put("image", avatars.get(me)));
                    if (imageUrls.containsKey(me)) data.put("imageURL", new JSONObject().put("URL", imageUrls.get(me))
                            .put("imageId", imageUrls.get(me).substring(imageUrls.get(me).lastIndexOf('/') + 1)));
                }
                break;
            case "/api/social/v3/profile.set":
                String name = form.get("name");
                if (name != null && name.isBlank()) {
                    error = "invalid_name";
                    break;
                }
                if (name != null) names.put(me, name);
                if (form.get("avatarImage") != null) avatars.put(me, form.get("avatarImage"));
                data.put("scid", me).put("forcedOfflineStatus", false).putOpt("name", name == null ? null : new JSONObject().put("name", name))
                        .putOpt("avatarImage", avatars.containsKey(me) ? new JSONObject().put("image", avatars.get(me)) : null);
                break;
            case "/api/social/v3/friends.list":
                JSONArray friends = new JSONArray();
                for (Map.Entry<String, String> entry : relationships.getOrDefault(me, Map.of()).entrySet()) {
                    friends.put(publicProfile(entry.getKey()).put("relationship", status(entry.getValue()).put("timestamp", System.currentTimeMillis())));
                }
                data.put("friends", friends);
                break;
            case "/api/social/v3/friends.acceptRequest":
                JSONArray scids = new JSONArray(form.getOrDefault("scids", "[]"));
                JSONArray profiles = new JSONArray();
                JSONArray errors = new JSONArray();
                for (int i = 0; i < scids.length(); i++) {
                    String from = scids.getString(i);
                    if ("REQUEST_RECEIVED".equals(relationship(me, from))) {
                        relate(me, from, "FRIENDS");
                        relate(from, me, "FRIENDS");
                        profiles.put(publicProfile(from).put("relationship", status("FRIENDS").put("timestamp", System.currentTimeMillis())));
                    } else {
                        errors.put(new JSONObject().put("scid", from).put("error", "no_request"));
                    }
                }
                data.put("profiles", profiles).put("errors", errors);
                break;
            case "/api/inventory/v3/items.list":
                data.put("items", itemsOf(me));
                break;
            case "/api/inventory/v3/items.claim":
                item = item(me, i -> i.optString("productId").equals(form.get("productId")) && "AVAILABLE".equals(i.optJSONObject("status").optString("status")));
                if (item == null) {
                    error = "item_not_found";
                    break;
                }
                item.put("status", status("CLAIM_IN_PROGRESS").put("claimToken", UUID.randomUUID().toString()));
                data.put("item", item);
                break;
            case "/api/inventory/v3/items.claimComplete":
                item = item(me, i -> form.getOrDefault("claimToken", "").equals(i.optJSONObject("status").optString("claimToken")));
                if (item == null) {
                    error = "claim_not_found";
                    break;
                }
                items.remove(item.getString("id"));
                break;
            case "/api/inventory/v3/items.donate":
                item = item(me, i -> i.optString("type").equals(form.get("itemType")) && i.optString("tier").equalsIgnoreCase(form.get("itemTier"))
                        && "AVAILABLE".equals(i.optJSONObject("status").optString("status")));
                if (item == null) {
                    error = "item_not_found";
                    break;
                }
                item.put("donatedTo", form.get("scid")).put("status", status("DONATION_SENT").put("receiverAccountId", form.get("scid")));
                data.put("item", item);
                break;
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
            case "/api/social/v3/profile-image.upload": {
                // An image is taken (for review when reviewUploads is set); an empty one is rejected.
                byte[] image = Base64.getDecoder().decode(form.getOrDefault("image", ""));
                String imageId = UUID.randomUUID().toString();
                uploads.put(imageId, new JSONObject().put("owner", me)
                        .put("actionStatus", image.length == 0 ? "rejected" : reviewUploads ? "underReview" : "accepted"));
                data.put("imageId", imageId).put("processingStatus", "processing").put("actionStatus", "pending");
                break;
            }
            case "/api/social/v3/profile-image.status":
            case "/api/social/v3/profile-image.complete": {
                JSONObject upload = uploads.get(form.getOrDefault("imageId", ""));
                if (upload == null || !me.equals(upload.getString("owner"))) {
                    error = "not_found";
                } else if (path.endsWith(".status")) {
                    data.put("imageId", form.get("imageId")).put("processingStatus", "done")
                            .put("actionStatus", upload.getString("actionStatus")).put("url", url() + "/images/" + form.get("imageId"));
                } else if ("true".equals(form.get("accept"))) {
                    imageUrls.put(me, url() + "/images/" + form.get("imageId"));
                } else {
                    uploads.remove(form.get("imageId"));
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

    /** The avatar string the account saved, or null. */
    public String avatarOf(String scid) {
        return avatars.get(scid);
    }

    /** The URL of the account's accepted custom image, or null. */
    public String imageUrlOf(String scid) {
        return imageUrls.get(scid);
    }

    /** Uploads from now on go to review (true) or are taken at once. */
    public void setReviewUploads(boolean review) {
        reviewUploads = review;
    }

    /** An unsigned token of the JWT form the app reads its claims from. */
    public static String scidToken(String accountId) throws JSONException {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String body = encoder.encodeToString(new JSONObject().put("scid", accountId).toString().getBytes(StandardCharsets.UTF_8));
        return header + "." + body + ".";
    }

    /** The account of [email] (made if new) is bound to a game account of [application] named [username]; returns its id. */
    public String bindGameAccount(String email, String application, String username) throws JSONException {
        String scid = accountIds.computeIfAbsent(email, e -> UUID.randomUUID().toString());
        boundApps.put(scid, new JSONObject().put("application", application).put("username", username));
        return scid;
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
