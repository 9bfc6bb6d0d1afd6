/*
 * Holds the map from package name to expected signing-certificate fingerprint that both sides of
 * the shared-data exchange check against. It is exposed as a Deferred so that callers can wait for
 * the first load. Construction starts with an empty CompletableDeferred and loads the saved JSON,
 * or the hard-coded WHITELIST when nothing readable is saved. update installs a newer list and
 * saves it.
 */
package com.sellerex.id;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellerex.id.util.PromiseUtilKt;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

import org.json.JSONObject;

public final class SharedDataWhitelist {
    private static final String WHITELIST_SHARED_PREF = "SharedDataWhitelist";
    private static final String WHITELIST_SHARED_PREF_KEY = "Whitelist";
    public static final SharedDataWhitelist$Companion Companion;
    public static final JSONObject WHITELIST;
    public final Context context;
    /**
     * A forced update over a completed list replaces this field instead of mutating it, so callers
     * that fetched the old deferred keep the old map.
     */
    private Deferred<Map<String, String>> whitelist;

    public SharedDataWhitelist(final Context context, final kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context);
    }

    private SharedDataWhitelist(final Context context) {
        this.context = context.getApplicationContext();
        // Starts incomplete, so callers of getWhitelist wait until the load or an update completes
        // it.
        this.whitelist = CompletableDeferredKt.CompletableDeferred(null);
        this.loadFromPersistentStorage();
    }

    private final void loadFromPersistentStorage() {
        // The stored list if there is one, else the hard-coded one; a remote update (forced) wins.
        PromiseUtilKt.task(() -> {
            String stored = this.context.getSharedPreferences("SharedDataWhitelist", 0).getString("Whitelist", null);
            JSONObject json = WHITELIST;
            if (stored != null) {
                try {
                    json = new JSONObject(stored);
                } catch (org.json.JSONException e) {
                    // A damaged stored list falls back to the hard-coded one.
                }
            }
            // Not forced, so if update has already completed the list this load changes nothing.
            this.updateWhitelist(json, false);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * apply writes in the background; the in-memory list was already updated before this is
     * called.
     */
    private final void saveToPersistentStorage(final JSONObject jsonObject) {
        final String jsonString = jsonObject.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jsonString, "json.toString()");
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("SharedDataWhitelist", 0);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                final SharedPreferences.Editor putString = edit.putString("Whitelist", jsonString);
                if (putString != null) {
                    putString.apply();
                }
            }
        }
    }

    public final void updateWhitelist(final JSONObject jsonObject, final boolean force) {
        synchronized (this) {
            // An unforced call on a completed list does nothing, while a forced call always
            // installs the new map.
            if (this.whitelist.isCompleted() && !force) {
                return;
            }
            final Iterator<String> keys = jsonObject.keys();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keys, "json.keys()");
            // Every JSON key becomes a package and optString gives its fingerprint text, turning a
            // non-string value into its string form.
            final Map<String, String> map = MapsKt.toMap(SequencesKt.map(SequencesKt.asSequence(keys), key -> new Pair<>(key, jsonObject.optString(key))));
            Objects.toString(map.keySet());
            final Deferred<Map<String, String>> whitelist = this.whitelist;
            boolean completed = false;
            // The first completion goes through complete on the current deferred, so callers
            // already waiting on it get the map. Once it is completed, complete returns false and
            // a new, already completed deferred replaces it.
            final CompletableDeferred<Map<String, String>> deferred = (whitelist instanceof CompletableDeferred) ? (CompletableDeferred<Map<String, String>>) whitelist : null;
            if (deferred != null && deferred.complete(map)) {
                completed = true;
            }
            if (!completed) {
                this.whitelist = CompletableDeferredKt.CompletableDeferred(map);
            }
        }
    }

    public final Deferred<Map<String, String>> getWhitelist$supercellId_release() {
        return this.whitelist;
    }

    /**
     * Forces the in-memory list first, then saves the same JSON so the next construction loads it.
     */
    public final void update(final JSONObject jsonObject) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jsonObject, "json");
        this.updateWhitelist(jsonObject, true);
        this.saveToPersistentStorage(jsonObject);
    }

    static {
        Companion = new SharedDataWhitelist$Companion(null);
        // Fallback used when nothing readable is saved. Keys are packages and values are expected
        // fingerprints in the colon-separated hex form that validatePackage compares against.
        WHITELIST = new JSONObject(MapsKt.mapOf(new Pair<>("com.sellerex.brawlstars", "73:1A:29:E8:0B:7C:A8:9C:7E:9B:39:D3:81:82:1E:E8:DC:CD:1B:04:56:78:2F:78:86:50:94:5E:7D:60:D8:D3"), new Pair<>("com.sellerex.boombeach", "4E:06:BD:0A:53:1F:FE:9E:17:53:C5:23:8E:50:EA:B8:5B:02:F1:78:14:C0:FA:25:65:38:2C:C0:23:D1:57:02"), new Pair<>("com.sellerex.clashofclans", "9E:A1:46:D9:35:C0:BE:2E:4B:57:63:96:E6:A5:E1:DE:6D:CB:69:A7:1A:F4:E4:17:B0:A5:B8:FE:8E:0D:4D:9C"), new Pair<>("com.sellerex.clashroyale", "59:EA:9D:ED:5F:79:29:8A:50:10:3D:25:44:97:CA:71:CA:80:33:24:92:C7:49:37:50:44:87:9B:8F:09:93:57"), new Pair<>("com.sellerex.hayday", "22:65:E9:01:9D:3E:0A:FC:1A:05:53:1D:14:F4:FF:53:46:A3:23:F7:ED:D1:F7:22:16:71:B7:64:C0:CC:1B:AB")));
    }
}
