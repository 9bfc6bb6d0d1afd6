/*
 * Builds a map from a nested JSON object of localised strings, lower-casing each language key in
 * the English locale and renaming "ch" to "cn" and "cht" to "cnt".
 */
package com.sellerex.id.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class IdShopProductKt {
    /**
     * Throws JSONException when key does not hold an object. Keys that collide after normalising,
     * such as "EN" and "en" or "ch" and "cn", keep only the value put last; otherwise the
     * LinkedHashMap keeps the JSON key iteration order.
     */
    static final Map<String, String> getLocalisationsMap(JSONObject parentObject, String key) throws JSONException {
        String lowerCase;
        JSONObject jsonObject = parentObject.getJSONObject(key);
        Iterator<String> keys = jsonObject.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "jsonObject.keys()");
        Sequence<String> asSequence = SequencesKt.asSequence(keys);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Iterator<String> iterator = asSequence.iterator(); iterator.hasNext();) {
            String it = iterator.next();
            Intrinsics.checkNotNullExpressionValue(it, "it");
            lowerCase = it.toLowerCase(Locale.ENGLISH);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
            if (Intrinsics.areEqual(lowerCase, "ch")) {
                lowerCase = "cn";
            } else if (Intrinsics.areEqual(lowerCase, "cht")) {
                lowerCase = "cnt";
            }
            linkedHashMap.put(lowerCase, jsonObject.getString(it));
        }
        return linkedHashMap;
    }
}
