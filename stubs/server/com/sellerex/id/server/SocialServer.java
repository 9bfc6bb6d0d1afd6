package com.sellerex.id.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;

/**
 * Stand-in for the social and inventory APIs (the hosts in com.sellerex.id.util.ApiUrls), served
 * by an AccountServer on 127.0.0.1. State is in memory: the names and relationships of accounts and
 * their shop items, profile images uploaded. Serves social profile.get (another's with how the
 * bearer sees them)/set,
 * profile-image.upload/status/complete, friends.list (the bearer's, or with scid that account's friends)/createRequest (refused to an account that blocks
 * incoming requests)/acceptRequest/sendInviteToPlay and inventory
 * items.list/claim/claimComplete/donate, friends.rejectRequest/cancelRequest/remove, profile.report,
 * profile-image.report, profiles.list and the chat's chat/feed.messages/feed.send, each made as the account whose scid token is the bearer;
 * and a profile's QR code (qrCodeURL), a PNG of its universal link, at /qr-codes/<scid>.png.
 */
public final class SocialServer {
    private final Map<String, String> names = new ConcurrentHashMap<>();
    /** Account -> its avatar string. */
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    /** Account -> other account -> the relationship status as the first one sees it. */
    private final Map<String, Map<String, String>> relationships = new ConcurrentHashMap<>();
    /** Item id -> item; "owner" is the account holding it, "donatedTo" the one it is sent to. */
    private final Map<String, JSONObject> items = new ConcurrentHashMap<>();
    /** Image id -> its uploader and URL; account -> its profile image id. */
    private final Map<String, String[]> images = new ConcurrentHashMap<>();
    private final Map<String, String> profileImages = new ConcurrentHashMap<>();
    /** Account -> the invites to play it got, as "from:type:payload". */
    private final Map<String, List<String>> invites = new ConcurrentHashMap<>();
    /** Account -> its accounts in games, as connectedSystems lists them. */
    private final Map<String, JSONArray> systems = new ConcurrentHashMap<>();
    /** The games the service offers, as availableSystems lists them ("system", "new"). */
    private final List<JSONObject> available = new CopyOnWriteArrayList<>();
    /** Account -> its privacy flags as profile.set last set them (forcedOfflineStatus, blockIncomingFriendRequests). */
    private final Map<String, JSONObject> privacy = new ConcurrentHashMap<>();

    public SocialServer(AccountServer server) {
        server.route("/api/social/v3/profile.get", (form, bearer) -> {
            String me = account(bearer);
            String other = form.getOrDefault("scid", form.get("profileId"));
            JSONObject profile = publicProfile(other != null ? other : me);
            if (other != null) {
                profile.putOpt("relationship", relationshipOf(me, other));
            } else {
                profile.put("forcedOfflineStatus", privacy(me).optBoolean("forcedOfflineStatus"))
                        .put("blockIncomingFriendRequests", privacy(me).optBoolean("blockIncomingFriendRequests"))
                        .put("name", names.containsKey(me) ? new JSONObject().put("name", names.get(me)) : null)
                        .putOpt("avatarImage", avatars.containsKey(me) ? new JSONObject().put("image", avatars.get(me)) : null);
                String image = profileImages.get(me);
                if (image != null) profile.put("imageURL", new JSONObject().put("URL", images.get(image)[1]).put("imageId", image));
                profile.putOpt("identifier", server.identifierOf(me)).putOpt("accountProtection", server.accountProtectionOf(me));
            }
            return profile;
        });
        server.route("/api/social/v3/profile.set", (form, bearer) -> {
            String me = account(bearer);
            String name = form.get("name");
            if (name != null && name.isBlank()) throw new AccountServer.Refusal("invalid_name");
            if (name != null) names.put(me, name);
            if (form.get("avatarImage") != null) avatars.put(me, form.get("avatarImage"));
            for (String flag : new String[] {"forcedOfflineStatus", "blockIncomingFriendRequests"}) {
                if (form.get(flag) != null) privacy(me).put(flag, Boolean.parseBoolean(form.get(flag)));
            }
            return new JSONObject().put("scid", me).put("forcedOfflineStatus", privacy(me).optBoolean("forcedOfflineStatus"))
                    .put("blockIncomingFriendRequests", privacy(me).optBoolean("blockIncomingFriendRequests"))
                    .putOpt("name", name == null ? null : new JSONObject().put("name", name))
                    .putOpt("avatarImage", avatars.containsKey(me) ? new JSONObject().put("image", avatars.get(me)) : null);
        });
        server.route("/api/social/v3/profile-image.upload", (form, bearer) -> {
            if (Base64.getDecoder().decode(form.getOrDefault("image", "")).length == 0) throw new AccountServer.Refusal("invalid_image");
            String id = UUID.randomUUID().toString();
            images.put(id, new String[] {account(bearer), "http://127.0.0.1/images/" + id + ".jpg"});
            return new JSONObject().put("imageId", id).put("processingStatus", "processing").put("actionStatus", "pending");
        });
        server.route("/api/social/v3/profile-image.status", (form, bearer) -> {
            String[] image = image(form.get("imageId"), account(bearer));
            return new JSONObject().put("imageId", form.get("imageId")).put("processingStatus", "done").put("actionStatus", "accepted").put("url", image[1]);
        });
        server.route("/api/social/v3/profile-image.complete", (form, bearer) -> {
            String me = account(bearer);
            image(form.get("imageId"), me);
            if ("true".equals(form.get("accept"))) profileImages.put(me, form.get("imageId"));
            return new JSONObject();
        });
        server.route("/api/social/v3/friends.list", (form, bearer) -> {
            // With "scid", that account's friends, each with how the bearer relates to them.
            String me = account(bearer), of = form.get("scid");
            JSONArray friends = new JSONArray();
            for (Map.Entry<String, String> entry : relationships.getOrDefault(of == null ? me : of, Map.of()).entrySet()) {
                if (of != null && !"FRIENDS".equals(entry.getValue())) continue;
                friends.put(publicProfile(entry.getKey()).putOpt("relationship", relationshipOf(me, entry.getKey()))
                        .put("connectedSystems", games(entry.getKey())));
            }
            return new JSONObject().put("friends", friends);
        });
        server.route("/api/social/v3/friends.createRequest", (form, bearer) -> {
            String me = account(bearer);
            JSONArray scids = new JSONArray(form.getOrDefault("scids", "[]"));
            JSONArray profiles = new JSONArray();
            JSONArray errors = new JSONArray();
            for (int i = 0; i < scids.length(); i++) {
                String to = scids.getString(i);
                String refusal = relationship(me, to) != null || to.equals(me) ? "already_related"
                        : privacy(to).optBoolean("blockIncomingFriendRequests") ? "blocked" : null;
                if (refusal == null) {
                    friendRequest(me, to);
                    profiles.put(publicProfile(to).put("relationship", relationshipOf(me, to)));
                } else {
                    errors.put(new JSONObject().put("scid", to).put("error", refusal));
                }
            }
            return new JSONObject().put("profiles", profiles).put("errors", errors);
        });
        server.route("/api/social/v3/friends.sendInviteToPlay", (form, bearer) -> {
            String me = account(bearer);
            JSONArray scids = new JSONArray(form.getOrDefault("scids", "[]"));
            JSONArray errors = new JSONArray();
            for (int i = 0; i < scids.length(); i++) {
                String to = scids.getString(i);
                if ("FRIENDS".equals(relationship(me, to))) {
                    invites.computeIfAbsent(to, k -> new CopyOnWriteArrayList<>()).add(me + ":" + form.get("inviteType") + ":" + form.get("invitePayload"));
                } else {
                    errors.put(new JSONObject().put("scid", to).put("error", "not_friends"));
                }
            }
            return new JSONObject().put("errors", errors);
        });
        server.route("/api/social/v3/friends.acceptRequest", (form, bearer) -> {
            String me = account(bearer);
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
            return new JSONObject().put("profiles", profiles).put("errors", errors);
        });
        server.route("/api/inventory/v3/items.list", (form, bearer) -> new JSONObject().put("items", itemsOf(account(bearer))));
        server.route("/api/inventory/v3/items.claim", (form, bearer) -> {
            JSONObject item = item(account(bearer), i -> i.optString("productId").equals(form.get("productId")) && available(i));
            item.put("status", status("CLAIM_IN_PROGRESS").put("claimToken", UUID.randomUUID().toString()));
            return new JSONObject().put("item", item);
        });
        server.route("/api/inventory/v3/items.claimComplete", (form, bearer) -> {
            JSONObject item = item(account(bearer), i -> form.getOrDefault("claimToken", "").equals(i.optJSONObject("status").optString("claimToken")));
            items.remove(item.getString("id"));
            return new JSONObject();
        });
        server.route("/api/inventory/v3/items.donate", (form, bearer) -> {
            JSONObject item = item(account(bearer), i -> i.optString("type").equals(form.get("itemType"))
                    && i.optString("tier").equalsIgnoreCase(form.get("itemTier")) && available(i));
            item.put("donatedTo", form.get("scid")).put("status", status("DONATION_SENT").put("receiverAccountId", form.get("scid")));
            return new JSONObject().put("item", item);
        });
        server.route("/api/social/v3/profiles.list", (form, bearer) -> {
            String me = account(bearer);
            JSONArray scids = new JSONArray(form.getOrDefault("scids", "[]"));
            JSONArray profiles = new JSONArray();
            for (int i = 0; i < scids.length(); i++) {
                String scid = scids.getString(i);
                profiles.put(publicProfile(scid).putOpt("relationship", relationshipOf(me, scid)));
            }
            return new JSONObject().put("profiles", profiles);
        });
        server.route("/api/social/v3/friends.rejectRequest", this::unrelate);
        server.route("/api/social/v3/friends.cancelRequest", this::unrelate);
        server.route("/api/social/v3/friends.remove", this::unrelate);
        server.route("/api/social/v3/profile.report", (form, bearer) -> {
            reports.add(account(bearer) + " name:" + form.get("scid") + ":" + form.get("name"));
            return new JSONObject();
        });
        server.route("/api/social/v3/profile-image.report", (form, bearer) -> {
            reports.add(account(bearer) + " image:" + form.get("scid") + ":" + form.get("imageURL"));
            return new JSONObject();
        });
        server.route("/api/social/v3/chat/feed.send", (form, bearer) -> {
            say(form.getOrDefault("feedId", ""), account(bearer), form.getOrDefault("message", ""));
            return new JSONObject();
        });
        server.route("/api/social/v3/chat/feed.messages", (form, bearer) -> {
            account(bearer);
            JSONObject members = new JSONObject();
            JSONArray messages = new JSONArray();
            for (JSONObject message : feeds.getOrDefault(form.getOrDefault("feedId", ""), List.of())) {
                String sender = message.getString("senderId");
                members.put(sender, new JSONObject().put("id", sender).put("scid", sender).put("name", names.getOrDefault(sender, sender)));
                messages.put(message);
            }
            return new JSONObject().put("members", members).put("messages", messages);
        });
        qrCodes = server.url() + "/qr-codes/";
        server.image("/qr-codes/", file -> file.endsWith(".png") ? qrCode(universalLink(file.substring(0, file.length() - 4))) : null);
    }

    /** Where a profile's QR code image is served: this + scid + ".png". */
    private final String qrCodes;

    private static String universalLink(String scid) {
        return "https://link.example/profile?p=" + scid;
    }

    /** A 200x200 PNG of the QR code of [text]. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reports of names and images, as "name:scid:name" or "image:scid:url", in arrival order. */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    /** Chat feed id -> its messages, oldest first. */
    private final Map<String, List<JSONObject>> feeds = new ConcurrentHashMap<>();

    /** Rejecting, cancelling a request or removing a friend leaves the two accounts strangers. */
    private JSONObject unrelate(Map<String, String> form, String bearer) throws AccountServer.Refusal {
        String me = account(bearer);
        String them = form.getOrDefault("scid", "");
        relationships.getOrDefault(me, new ConcurrentHashMap<>()).remove(them);
        relationships.getOrDefault(them, new ConcurrentHashMap<>()).remove(me);
        return new JSONObject();
    }

    public List<String> reports() {
        return reports;
    }

    /** Account [from] writes [text] in the chat feed [feedId]. */
    public void say(String feedId, String from, String text) throws JSONException {
        feeds.computeIfAbsent(feedId, k -> new CopyOnWriteArrayList<>()).add(new JSONObject().put("id", UUID.randomUUID().toString())
                .put("senderId", from).put("timestamp", System.currentTimeMillis()).put("message", text));
    }

    /** The messages of the feed, as "sender:text", oldest first. */
    public List<String> chat(String feedId) {
        List<String> said = new java.util.ArrayList<>();
        for (JSONObject message : feeds.getOrDefault(feedId, List.of())) said.add(message.optString("senderId") + ":" + message.optString("message"));
        return said;
    }

    /** Account [from] has asked [to] to be friends. */
    public void friendRequest(String from, String to) {
        relate(from, to, "REQUEST_SENT");
        relate(to, from, "REQUEST_RECEIVED");
    }

    /** The invites to play [scid] got, as "from:type:payload". */
    public List<String> invitesOf(String scid) {
        return invites.getOrDefault(scid, List.of());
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

    /** How [me] sees [scid], as a profile's "relationship" carries it; null for strangers. */
    private JSONObject relationshipOf(String me, String scid) throws JSONException {
        String status = relationship(me, scid);
        return status == null ? null : status(status).put("timestamp", System.currentTimeMillis());
    }

    private void relate(String scid, String other, String status) {
        relationships.computeIfAbsent(scid, k -> new ConcurrentHashMap<>()).put(other, status);
    }

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static boolean available(JSONObject item) {
        return "AVAILABLE".equals(item.optJSONObject("status").optString("status"));
    }

    private JSONObject publicProfile(String scid) throws JSONException {
        return new JSONObject().put("scid", scid).putOpt("name", names.get(scid))
                .putOpt("imageURL", profileImages.containsKey(scid) ? images.get(profileImages.get(scid))[1] : null)
                .put("universalLink", universalLink(scid)).put("qrCodeURL", qrCodes + scid + ".png")
                .put("availableSystems", new JSONArray(available)).put("connectedSystems", new JSONArray(systems.getOrDefault(scid, new JSONArray()).toString()));
    }

    /** The image [me] uploaded under this id; refuses any other. */
    private String[] image(String id, String me) throws AccountServer.Refusal {
        String[] image = id != null ? images.get(id) : null;
        if (image == null || !image[0].equals(me)) throw new AccountServer.Refusal("image_not_found");
        return image;
    }

    /** The item of [me] the predicate picks; refuses when there is none. */
    private JSONObject item(String me, Predicate<JSONObject> which) throws AccountServer.Refusal {
        return items.values().stream().filter(i -> me.equals(i.optString("owner")) && which.test(i)).findFirst()
                .orElseThrow(() -> new AccountServer.Refusal("item_not_found"));
    }

    /** The account of the bearer, a scid token; refuses any other. */
    private static String account(String bearer) throws AccountServer.Refusal {
        String[] parts = bearer != null ? bearer.split("\\.") : new String[0];
        try {
            String scid = parts.length < 2 ? null
                    : new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).optString("scid", null);
            if (scid != null) return scid;
        } catch (JSONException | IllegalArgumentException e) {
            // not a scid token
        }
        throw new AccountServer.Refusal("unauthorized");
    }

    /** The avatar string the account saved, or null. */
    public String avatarOf(String scid) {
        return avatars.get(scid);
    }

    /** The URL of the account's saved profile image, or null. */
    public String imageUrlOf(String scid) {
        String image = profileImages.get(scid);
        return image != null ? images.get(image)[1] : null;
    }

    /** [scid] plays [app] (e.g. "magic-prod") as [username] with [score]. */
    public void connect(String scid, String app, String username, int score) throws JSONException {
        systems.computeIfAbsent(scid, k -> new JSONArray())
                .put(new JSONObject().put("application", app).put("username", username).put("score", score));
    }

    /** The service offers the game [system] (e.g. "magic"), [isNew] if it is new. */
    public void offer(String system, boolean isNew) throws JSONException {
        available.add(new JSONObject().put("system", system).put("new", isNew));
    }

    /** The games [scid] plays, as a friends list names them. */
    private JSONArray games(String scid) throws JSONException {
        JSONArray games = new JSONArray();
        JSONArray connected = systems.getOrDefault(scid, new JSONArray());
        for (int i = 0; i < connected.length(); i++) {
            String app = connected.getJSONObject(i).getString("application");
            games.put(app.substring(0, app.lastIndexOf('-')));
        }
        return games;
    }

    /** [account]'s privacy flags (none set: both false). */
    public JSONObject privacy(String account) {
        return privacy.computeIfAbsent(account, a -> new JSONObject());
    }
}
