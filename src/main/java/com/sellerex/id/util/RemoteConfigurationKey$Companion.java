/*
 * Flattens a nested remote-configuration JSON tree into one flat JSONObject and wraps it in a
 * RemoteConfiguration. parseRemoteConfiguration calls interpretConf, which fills a LinkedHashMap
 * through the recursive updateTempConf and then copies each key's winning value into a new
 * JSONObject. A nested object is entered only when its key contains "Android", "portraits",
 * "region-" plus the current region, the configured game or the configured app name; every other
 * nested object is skipped with all its contents. Each leaf is stored with the depth at which it
 * was found. A JSONException anywhere is logged and turns the whole result into null.
 */
package com.sellerex.id.util;

import com.sellerex.id.SupercellId;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigurationKey$Companion {

    private RemoteConfigurationKey$Companion() {
    }

    public RemoteConfigurationKey$Companion(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The region tag is built once and passed down unchanged, e.g. region "eu" gives "region-eu".
     * Starting at depth 0 gives top-level leaves the lowest priority. Because a LinkedHashMap
     * keeps a key's first position when it is overwritten, output keys follow the order in which
     * each was first met.
     */
    private final JSONObject interpretConf(JSONObject json) throws JSONException {
        Map<String, Pair<Integer, Object>> tempConf = new LinkedHashMap<>();
        updateTempConf(tempConf, json, 0, "region-" + SupercellId.INSTANCE.getCurrentRegion$supercellId_release());
        JSONObject result = new JSONObject();
        // Depths are dropped here, so only the winning value for each key reaches the result.
        for (Map.Entry<String, Pair<Integer, Object>> entry : tempConf.entrySet()) {
            result.put(entry.getKey(), entry.getValue().getSecond());
        }
        return result;
    }

    // Values from deeper matching sections override those found at a shallower depth.
    private final void updateTempConf(Map<String, Pair<Integer, Object>> map, JSONObject currentConf, int depth, String region) throws JSONException {
        Iterator<String> keys = currentConf.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            Object obj = currentConf.get(next);
            if (obj instanceof JSONObject) {
                // Matching uses contains, not equality, so a key such as "Android-tablet" is
                // entered as well as "Android", while "iOS" falls through to the game and app
                // checks below.
                if (next.contains("Android") || next.contains("portraits") || next.contains(region)) {
                    updateTempConf(map, (JSONObject) obj, depth + 1, region);
                } else {
                    SupercellId instance = SupercellId.INSTANCE;
                    // Reached only when the first three tests fail. A match recurses exactly as
                    // the branch above does, one level deeper.
                    if (next.contains(instance.getSharedServices$supercellId_release().getConfiguration().getGame()) || next.contains(instance.getSharedServices$supercellId_release().getConfiguration().getApp().getApp())) {
                        updateTempConf(map, (JSONObject) obj, depth + 1, region);
                    }
                }
            } else {
                Pair<Integer, Object> existing = map.get(next);
                // The comparison is strict, so at equal depth the value seen first is kept. For
                // example, "maintenance" false at depth 0 and true inside an "Android" section at
                // depth 1 ends as true in either iteration order.
                if (existing == null || existing.getFirst().intValue() < depth) {
                    map.put(next, new Pair<>(Integer.valueOf(depth), obj));
                }
            }
        }
    }

    /**
     * The version string is passed through untouched. On failure the error is logged and null is
     * returned, so callers must handle a missing configuration.
     */
    public final RemoteConfiguration parseRemoteConfiguration(JSONObject json, String version) {
        Throwable e = null;
        try {
            return new RemoteConfiguration(interpretConf(json), version);
        } catch (JSONException exception) {
            e = exception;
        }
        // Only reached after the catch ran, so e is the caught exception here.
        SentryLogcatAdapter.e("RemoteConfiguration", "failed to parse", e);
        return null;
    }
}
