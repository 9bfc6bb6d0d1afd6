/*
 * Typed readers that pull one setting out of a flattened configuration JSONObject by its
 * RemoteConfigurationKey. Each returns null when the field is absent or holds JSON null. The
 * scalar readers also return null for a value of the wrong type. The string-list readers instead
 * drop elements of the wrong type and keep the rest. getListOfIntegers is the only reader that
 * throws: it rethrows a JSONException unchecked when an element can't be read as an int.
 */
package com.sellerex.id.util;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigurationKt {

    @Nullable
    public static final List<Integer> getListOfIntegers(@NotNull JSONObject json, @NotNull RemoteConfigurationKey key) {
        try {
            // optJSONArray yields null both for a missing field and for a non-array value, so
            // either case returns null.
            JSONArray array = json.optJSONArray(key.getKey());
            if (array != null) {
                List<Integer> result = new ArrayList<>();
                for (int index = 0; index < array.length(); index++) {
                    // getInt coerces numeric elements, e.g. "5" becomes 5 and 2.7 becomes 2; a
                    // non-numeric element throws and aborts the whole list.
                    result.add(Integer.valueOf(array.getInt(index)));
                }
                return result;
            }
            return null;
        } catch (JSONException e) {
            // sneakyThrow never returns; the throw here only marks this path as ending the method.
            throw sneakyThrow(e);
        }
    }

    @Nullable
    public static final List<List<String>> getListOfListOfStrings(@NotNull JSONObject json, @NotNull RemoteConfigurationKey key) {
        JSONArray array = json.optJSONArray(key.getKey());
        if (array != null) {
            List<List<String>> result = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                // Elements that are not arrays are skipped rather than added as empty lists, e.g.
                // [["a",1],"x",[]] gives [["a"],[]].
                JSONArray subArray = array.optJSONArray(index);
                List<String> objOrNull = null;
                if (subArray != null) {
                    List<String> strings = new ArrayList<>();
                    for (int subIndex = 0; subIndex < subArray.length(); subIndex++) {
                        Object obj = subArray.opt(subIndex);
                        String it = null;
                        // JSON null is mapped to Java null so that it is filtered out together
                        // with non-string values.
                        Object value = obj == JSONObject.NULL ? null : obj;
                        if (value != null) {
                            it = value instanceof String ? (String) value : null;
                        }
                        if (it != null) {
                            strings.add(it);
                        }
                    }
                    objOrNull = strings;
                }
                if (objOrNull != null) {
                    result.add(objOrNull);
                }
            }
            return result;
        }
        return null;
    }

    @Nullable
    public static final List<String> getListOfStrings(@NotNull JSONObject json, @NotNull RemoteConfigurationKey key) {
        JSONArray array = json.optJSONArray(key.getKey());
        if (array != null) {
            List<String> result = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                // The same filtering as for inner lists applies, e.g. ["a", null, 3] gives ["a"].
                Object obj = array.opt(index);
                String it = null;
                Object value = obj == JSONObject.NULL ? null : obj;
                if (value != null) {
                    it = value instanceof String ? (String) value : null;
                }
                if (it != null) {
                    result.add(it);
                }
            }
            return result;
        }
        return null;
    }

    @Nullable
    public static final Number getNumberOrNull(@NotNull JSONObject json, @NotNull RemoteConfigurationKey key) {
        Object obj = json.opt(key.getKey());
        Object value = obj == JSONObject.NULL ? null : obj;
        if (value != null) {
            // Any Number subtype stored by the parser is accepted as is, whether Integer, Long or
            // Double.
            return value instanceof Number ? (Number) value : null;
        }
        return null;
    }

    @Nullable
    public static final Boolean getBooleanOrNull(@NotNull JSONObject json, @NotNull RemoteConfigurationKey key) {
        Object obj = json.opt(key.getKey());
        Object value = obj == JSONObject.NULL ? null : obj;
        if (value != null) {
            return value instanceof Boolean ? (Boolean) value : null;
        }
        return null;
    }

    @Nullable
    public static final Long getLongOrNull(@NotNull JSONObject json, @NotNull RemoteConfigurationKey key, @NotNull String... params) {
        Long l;
        String cfgKey = key.getKey();
        // Extra params are appended with underscores, e.g. "friendsCacheTime" with "a" and "b"
        // reads "friendsCacheTime_a_b"; with no params the plain key is read. A limit of -1 means
        // no params are cut off.
        String cfgKey2 = params.length == 0 ? cfgKey : cfgKey + "_" + ArraysKt.joinToString(params, "_", "", "", -1, "...", null);
        Object obj = json.opt(cfgKey2);
        Object value = obj == JSONObject.NULL ? null : obj;
        if (value != null) {
            // Only Integer and Long count; an Integer is widened, while a Double such as 1.5 or a
            // numeric string gives null.
            l = value instanceof Integer ? Long.valueOf((long) ((Number) value).intValue()) : value instanceof Long ? (Long) value : null;
        } else {
            l = null;
        }
        return l;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
