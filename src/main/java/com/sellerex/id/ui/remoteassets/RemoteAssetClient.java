/*
 * Keeps local assets in step with a signed manifest served under a base URL. shouldFetchAssets,
 * throttled to one run per five minutes, downloads the manifest JWT and verifies its ES256
 * signature against a key chosen by its kid. It then applies the remote configuration, the
 * shared-data whitelist and the asset hashes, and reports whether assets are missing. fetchAssets
 * then downloads the missing files in priority order into the local asset store, counting the
 * batch in assetsToDownload. update swaps the URL and resets that counter and the check time.
 */
package com.sellerex.id.ui.remoteassets;

import com.sellerex.id.SharedDataWhitelist;
import com.sellerex.id.SupercellId;
import com.sellerex.id.util.JwtUtil;
import com.sellerex.id.util.MapsKt;
import com.sellerex.id.util.NetworkUtil;
import com.sellerex.id.util.PromiseUtilKt;
import com.sellerex.id.util.RemoteConfiguration;
import com.sellerex.id.util.RemoteConfigurationKey;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.security.PublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Deferred;

import org.json.JSONObject;

public class RemoteAssetClient {

    /**
     * This is the manifest file name, joined to the trimmed base URL by both manifest readers.
     */
    private static final String signedManifestFileName = "AssetManifest.jwt";
    /**
     * The value is -1 before any batch and after update, the number of pending downloads while a
     * batch runs, and 0 once the batch is done. fetchAssets refuses to start while it is above
     * zero.
     */
    public int assetsToDownload;
    /**
     * This is the time of the last manifest check, stamped before the fetch, so a failed check
     * also waits out the interval. Null allows an immediate check.
     */
    public Date assetCheckDate;
    private String url;
    private boolean productionScidEnabled;
    /**
     * These name prefixes are ranked first in the download order when the user is logged in with a
     * registered account.
     */
    private final Set<String> profilePriorityAssets;
    /**
     * These prefixes are ranked first otherwise, followed by the configured game's name.
     */
    private final Set<String> tutorialPriorityAssets;
    /**
     * Maps a JWT kid header value to the key that may have signed the manifest.
     */
    private static final Map<String, ScidPublicKey> publicKeys;

    static {
        // Builds the kid-to-key table. Only the last key is flagged as production, which
        // verifyManifest demands when productionScidEnabled is set.
        Pair[] entries = new Pair[3];
        // The test key is built but not registered.
        new ScidPublicKey("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEbDpuCYX7x1moFbtsBxLz1DBZO6Tn9UzpRbQU2xAmH9CL0IR1pSvDuajP/He3ck0sVEJ8AMsk57xfAbDPycC0og==",
                false);
        entries[0] = new Pair("test", null);
        ScidPublicKey nonProductionKey = new ScidPublicKey("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEIozHsgbScsUlPseu4Q5tAageQrm98L/u304ze7y4i8BsS77ayjTmH/KWU2zNv3hSTVJ/VLXSD3wEAjeddmvExQ==",
                false);
        entries[1] = new Pair("f7b31374-ae17-499f-8567-1e1080ab7912", nonProductionKey);
        ScidPublicKey productionKey = new ScidPublicKey("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEFCGAv/elHglTTpPlgzaAcd3gcw1CnWybQoodBMh01fQQSSKhSapQVR0QdLzGs6Pdu+A0CZDa1QLHiPE0ucS7Bg==",
                true);
        entries[2] = new Pair("730d1a95-a85c-4d15-a17f-a37c1dbc7112", productionKey);
        publicKeys = MapsKt.mapOfValueNotNull(entries);
    }

    /**
     * Starts with a batch counter of -1 and no check date, so the first shouldFetchAssets call
     * goes to the network.
     */
    public RemoteAssetClient(String url, boolean productionScidEnabled) {
        this.url = url;
        this.productionScidEnabled = productionScidEnabled;
        assetsToDownload = -1;
        tutorialPriorityAssets = SetsKt.setOf(new String[]{"supercell_logo_black.png", "supercell_id_logo_black.png",
                "tutorial_1.png", "tutorial_2.png", "tutorial_3.png", "tutorial_4.png", "generic_button_01.mp3",
                "supercell_id_logo_white.png", "supercell_logo_white.png"});
        profilePriorityAssets = SetsKt.setOf(new String[]{"supercell_id_logo_white.png", "loader_icon_1.png",
                "loader_icon_2.png", "loader_icon_3.png", "loader_icon_3_alt.png", "generic_button_01.mp3", "AppIcon",
                "tab_icon_face_blue.png", "tab_icon_face_red.png", "tab_icon_face_disabled.png", "tab_icon_star.png",
                "tab_icon_sword.png", "tab_icon_star_disabled.png", "tab_icon_sword_disabled.png", "AccountIcon.png"});
    }

    /**
     * Applies the manifest's conf object as the new remote configuration when it is present and
     * parses for the given version. Otherwise the current configuration stays.
     */
    public void readConf$supercellId_release(JSONObject responseObject, String version) {
        JSONObject conf = responseObject.optJSONObject("conf");
        if (conf != null) {
            RemoteConfiguration configuration = RemoteConfigurationKey.Companion.parseRemoteConfiguration(conf, version);
            if (configuration != null) {
                SupercellId.INSTANCE.updateRemoteConfiguration$supercellId_release(configuration);
            }
        }
    }

    /**
     * Pushes the manifest's androidWhitelist object into the shared data whitelist. A manifest
     * without one leaves the whitelist untouched.
     */
    final void updateWhitelist(JSONObject responseObject) {
        JSONObject whitelist = responseObject.optJSONObject("androidWhitelist");
        if (whitelist != null) {
            whitelist.toString();
            SharedDataWhitelist.Companion.getInstance(SupercellId.INSTANCE.getSharedServices$supercellId_release()
                    .getContext()).update(whitelist);
        }
    }

    /**
     * Throws unless the header names ES256 and gives a string kid that maps to a usable key, then
     * lets verifyES256 check the signature. A non-string or JSON null value counts as missing, so
     * alg HS256 fails on the Alg check before kid is read.
     */
    final void verifyManifest(String token) throws Exception {
        JwtUtil util = JwtUtil.INSTANCE;
        JSONObject header = util.getHeader(token);
        if (header == null) {
            throw new Exception("Could not parse header");
        }
        Object algValue = header.opt("alg");
        if (algValue == null || Objects.equals(algValue, JSONObject.NULL)) {
            algValue = null;
        }
        String alg;
        if (algValue != null && algValue instanceof String) {
            alg = (String) algValue;
        } else {
            alg = null;
        }
        if (!Objects.equals(alg, "ES256")) {
            throw new Exception("Alg: " + alg + " != ES256");
        }
        Object kidValue = header.opt("kid");
        if (kidValue == null || Objects.equals(kidValue, JSONObject.NULL)) {
            kidValue = null;
        }
        String kid;
        if (kidValue != null && kidValue instanceof String) {
            kid = (String) kidValue;
        } else {
            kid = null;
        }
        if (kid == null) {
            throw new Exception("No kid");
        }
        // An unknown kid, a non-production key in production mode, or a key whose lazy value is
        // null all reach the same final exception.
        ScidPublicKey key = publicKeys.get(kid);
        if (key != null) {
            // Production builds accept only production keys.
            if (this.productionScidEnabled && !key.production) {
                key = null;
            }
            if (key != null) {
                PublicKey publicKey = (PublicKey) key.publicKey.getValue();
                if (publicKey != null) {
                    util.verifyES256(token, publicKey);
                    return;
                }
            }
        }
        throw new Exception("No publicKey with kid: ".concat(kid));
    }

    /**
     * Exposes the prefix ranking to callers outside this class.
     */
    public static int comparePriority(Set set, String o1, String o2) {
        return compareByPriority(set, o1, o2);
    }

    /**
     * Points the client at a new base URL and mode and clears the batch counter and check time.
     * The next shouldFetchAssets call then fetches at once.
     */
    public final void update(String url, boolean productionScidEnabled) {
        this.url = url;
        this.productionScidEnabled = productionScidEnabled;
        this.assetsToDownload = -1;
        this.assetCheckDate = null;
    }

    /**
     * Returns at once; the promise completes once the manifest was read, and fails with the fetch.
     */
    public final Deferred<Unit> updateRemoteConfigurationIfNeeded(String version) {
        // The URL is captured now, so a later update does not redirect a fetch that is already
        // pending.
        String manifestUrl = getRemoteAssetUrl() + "/" + signedManifestFileName;
        // Reads the configuration from the signed manifest only when its version is not the one
        // already stored.
        return PromiseUtilKt.task(() -> {
            JSONObject manifest;
            try {
                manifest = fetchManifest(manifestUrl);
            } catch (Exception e) {
                // Fetch, signature and parse failures are rethrown unchecked so that they fail the
                // returned promise.
                throw new RuntimeException(e);
            }
            // A manifest without a version yields null, which differs from any non-null stored
            // version, so its configuration is still applied.
            String manifestVersion = manifest.optString("version", null);
            if (!Objects.equals(manifestVersion, version)) {
                readConf$supercellId_release(manifest, manifestVersion);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Downloads the signed manifest, checks its signature and returns its body.
     */
    private JSONObject fetchManifest(String manifestUrl) throws Exception {
        // Blocks the current thread until the whole response is read and decoded as UTF-8. Both
        // callers run it inside a task, not on the thread that called the public method.
        String token = BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> NetworkUtil.INSTANCE.getData(manifestUrl, false, connection -> {
                    try {
                        return new String(ByteStreamsKt.readBytes(connection.getInputStream()), java.nio.charset.StandardCharsets.UTF_8);
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(e);
                    }
                }).await(continuation));
        // The signature is checked before the body is parsed, so an unverified token never reaches
        // the configuration code.
        verifyManifest(token);
        JSONObject body = JwtUtil.INSTANCE.getBody(token);
        if (body == null) {
            throw new Exception("Could not parse body");
        }
        return body;
    }

    /**
     * Downloads one asset without authorization. The callback gets its bytes, or null when the
     * download failed.
     */
    static void getAsset(String url, Function1<byte[], ?> callback) {
        // The success handler passes the bytes on and the failure handler passes null, so a
        // failure reaches the callback as a value rather than an exception.
        PromiseUtilKt.fail(PromiseUtilKt.success(
                NetworkUtil.INSTANCE.getData(url, false, connection -> {
                    try {
                        return ByteStreamsKt.readBytes(connection.getInputStream());
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(e);
                    }
                }),
                data -> {
                    callback.invoke(data);
                    return Unit.INSTANCE;
                }), e -> {
                    callback.invoke(null);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Trailing slashes are stripped so that joining with one slash gives a single separator. For
     * example, assets// becomes assets and then assets/AssetManifest.jwt.
     */
    private final String getRemoteAssetUrl() {
        return StringsKt.trimEnd(this.url, new char[]{'/'});
    }

    // Orders asset names by the index of the first priority prefix they start with; names without one go last.
    private static final int compareByPriority(Set set, String o1, String o2) {
        Iterator iterator = set.iterator();
        int index1 = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index1 = -1;
                break;
            }
            String prefix = (String) iterator.next();
            // This is a case-sensitive prefix test, and the first matching entry in the set's
            // iteration order sets the rank.
            if (StringsKt.startsWith(o1, prefix, false)) {
                break;
            }
            index1++;
        }
        if (index1 == -1) {
            index1 = Integer.MAX_VALUE;
        }
        Iterator iterator2 = set.iterator();
        int index2 = 0;
        while (true) {
            if (!iterator2.hasNext()) {
                index2 = -1;
                break;
            }
            String prefix = (String) iterator2.next();
            if (StringsKt.startsWith(o2, prefix, false)) {
                break;
            }
            index2++;
        }
        // With priorities [Localizations, X], Localizations/en.json ranks 0 and an unmatched name
        // ranks Integer.MAX_VALUE, so the result is negative and the localization sorts first.
        // Both ranks are non-negative, so the subtraction cannot overflow.
        return index1 - (index2 != -1 ? index2 : Integer.MAX_VALUE);
    }

    public final void fetchAssets(Function1<Boolean, ?> callback) {
        // A batch is still running, so the caller gets false and no second batch starts.
        if (assetsToDownload > 0) {
            callback.invoke(Boolean.FALSE);
            return;
        }
        // The order of ranks is Localizations, then the names the store lists as missing priority
        // assets, then the profile set or the tutorial set plus the game name. Kotlin's sets keep
        // insertion order, which fixes these ranks.
        Set localizations = SetsKt.setOf("Localizations");
        SupercellId id = SupercellId.INSTANCE;
        final Set priorityAssets = SetsKt.plus(SetsKt.plus(localizations,
                id.getSharedServices$supercellId_release().getLocalAssets().getMissingPriorityAssetNames()),
                id.getSharedServices$supercellId_release().getIsLoggedInWithRegisteredAccount() ? profilePriorityAssets
                : SetsKt.plus(tutorialPriorityAssets,
                id.getSharedServices$supercellId_release().getConfiguration().getGame()));
        // sortedWith is a stable sort, so names of equal rank keep the order in which the store
        // listed them.
        List sortedWith = CollectionsKt.sortedWith(id.getSharedServices$supercellId_release().getLocalAssets().getMissingLocalAssets(),
                (String o1, String o2) -> compareByPriority(priorityAssets, o1, o2));
        // With nothing missing, the batch counts as finished and true is reported without any
        // download.
        if (sortedWith.isEmpty()) {
            callback.invoke(Boolean.TRUE);
            return;
        }
        // The count is set before any download starts, so early completions count down from the
        // full batch size.
        this.assetsToDownload = sortedWith.size();
        for (String filename : (List<String>) sortedWith) {
            // Leading slashes are trimmed from the name, so /img/a.png joins as base/img/a.png.
            String assetUrl = getRemoteAssetUrl() + "/" + StringsKt.trimStart(filename, new char[]{'/'});
            getAsset(assetUrl, data -> {
                // Each finished download, good or not, counts down the batch; the callback hears
                // when it is done.
                SupercellId.INSTANCE.getSharedServices$supercellId_release().getLocalAssets().assetDownloaded(data, filename);
                // The callback therefore gets true even when some downloads failed. Those entries
                // reach assetDownloaded with null data.
                if (--this.assetsToDownload == 0) {
                    callback.invoke(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            });
        }
    }

    public final void shouldFetchAssets(Function1<Boolean, ?> callback) {
        Date currentDate = Calendar.getInstance().getTime();
        Date localAssetCheckDate = this.assetCheckDate;
        if (localAssetCheckDate != null) {
            Date date = this.assetCheckDate;
            // Checks at most once every five minutes.
            if (currentDate.before(new Date(date.getTime() + 300000))) {
                callback.invoke(Boolean.FALSE);
                return;
            }
        }
        this.assetCheckDate = currentDate;
        String manifestUrl = getRemoteAssetUrl() + "/" + signedManifestFileName;
        // The manifest brings the configuration, the whitelist and the asset hashes; the answer is
        // whether assets are missing.
        Deferred<Boolean> fetch = PromiseUtilKt.task(() -> {
            JSONObject manifest;
            try {
                manifest = fetchManifest(manifestUrl);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Unlike updateRemoteConfigurationIfNeeded, this applies the configuration whatever
            // version is stored.
            readConf$supercellId_release(manifest, manifest.optString("version", null));
            updateWhitelist(manifest);
            LocalAssets localAssets = SupercellId.INSTANCE.getSharedServices$supercellId_release().getLocalAssets();
            // The new hashes are handed to the store first, and the missing-asset list is read
            // only after them.
            localAssets.receivedAssetHashes(manifest);
            return !localAssets.getMissingLocalAssets().isEmpty();
        });
        PromiseUtilKt.fail(PromiseUtilKt.success(fetch, missing -> {
            callback.invoke(missing);
            return Unit.INSTANCE;
        }), e -> {
            // Any failure to fetch, verify or apply the manifest gives the same false answer as a
            // throttled call.
            callback.invoke(Boolean.FALSE);
            return Unit.INSTANCE;
        });
    }
}
