/*
 * Null-returning readers for org.json objects and arrays. Each typed getter reads the raw value
 * with opt, which gives null for a missing name or an out-of-range index, turns JSONObject.NULL
 * into null, then returns the value only if its runtime type fits, with no parsing of strings. The
 * Long and Double getters widen smaller integer types; the nested object and array getters defer
 * to optJSONObject and optJSONArray.
 */
package com.sellerex.id.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Basic JSON helper extensions
 */
public final class JSON_OptionalKt {
    @Nullable
    public static final Object getOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Object value = json.opt(name);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        return value;
    }

    @Nullable
    public static final Object getOrNull(@NonNull JSONArray array, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        Object value = array.opt(index);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        return value;
    }

    @Nullable
    public static final Boolean getBooleanOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Object value = json.opt(name);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        // The non-short-circuit | evaluates both checks, but instanceof already fails on null, so
        // the result is the same. A string "true" is not converted and gives null.
        Boolean result = value == null | !(value instanceof Boolean) ? null : (Boolean) value;
        return result;
    }

    @Nullable
    public static final Integer getIntOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Object value = json.opt(name);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        // Only a value stored as Integer passes: a Long such as 3000000000, a Double such as 2.0
        // or a string "5" all give null.
        Integer result = value == null | !(value instanceof Integer) ? null : (Integer) value;
        return result;
    }

    @Nullable
    public static final Long getLongOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Object value = json.opt(name);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        // Integer is widened to Long, Long passes through, and anything else, including a Double
        // such as 2.0, gives null.
        return value != null ? (value instanceof Integer ? Long.valueOf((long) ((Number) value).intValue()) : (value instanceof Long ? (Long) value : null)) : null;
    }

    @Nullable
    public static final Double getDoubleOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Object value = json.opt(name);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        // Integer and Long are widened to Double, where a Long beyond 2^53 can lose precision;
        // Double passes through, and other Number types such as Float or BigDecimal give null.
        return value != null ? (value instanceof Integer ? Double.valueOf((double) ((Number) value).intValue()) : (value instanceof Long ? Double.valueOf((double) ((Number) value).longValue()) : (value instanceof Double ? (Double) value : null))) : null;
    }

    @Nullable
    public static final Number getNumberOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Object value = json.opt(name);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        // Accepts any Number subtype unchanged, leaving the conversion to the caller.
        Number result = value == null | !(value instanceof Number) ? null : (Number) value;
        return result;
    }

    @Nullable
    public static final String getStringOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Object value = json.opt(name);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        // Only an actual String passes; numbers and booleans are not turned into text.
        String result = value == null | !(value instanceof String) ? null : (String) value;
        return result;
    }

    /**
     * The array getters from here on apply the same null handling and type rules as their object
     * counterparts, by position.
     */
    @Nullable
    public static final Boolean getBooleanOrNull(@NonNull JSONArray array, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        Object value = array.opt(index);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        Boolean result = value == null | !(value instanceof Boolean) ? null : (Boolean) value;
        return result;
    }

    @Nullable
    public static final Integer getIntOrNull(@NonNull JSONArray array, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        Object value = array.opt(index);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        Integer result = value == null | !(value instanceof Integer) ? null : (Integer) value;
        return result;
    }

    @Nullable
    public static final Long getLongOrNull(@NonNull JSONArray array, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        Object value = array.opt(index);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        return value != null ? (value instanceof Integer ? Long.valueOf((long) ((Number) value).intValue()) : (value instanceof Long ? (Long) value : null)) : null;
    }

    @Nullable
    public static final Double getDoubleOrNull(@NonNull JSONArray array, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        Object value = array.opt(index);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        return value != null ? (value instanceof Integer ? Double.valueOf((double) ((Number) value).intValue()) : (value instanceof Long ? Double.valueOf((double) ((Number) value).longValue()) : (value instanceof Double ? (Double) value : null))) : null;
    }

    @Nullable
    public static final String getStringOrNull(@NonNull JSONArray array, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        Object value = array.opt(index);
        if (value != null) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(value, JSONObject.NULL)) {
                value = null;
            }
        }

        String result = value == null | !(value instanceof String) ? null : (String) value;
        return result;
    }

    @Nullable
    public static final JSONObject getJSONObjectOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        // optJSONObject already gives null for a missing name, JSON null or a value of another
        // type, so no NULL check is needed.
        return json.optJSONObject(name);
    }

    @Nullable
    public static final JSONArray getJSONArrayOrNull(@NonNull JSONObject json, @NonNull String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        // Likewise optJSONArray gives null unless the value is a JSONArray.
        return json.optJSONArray(name);
    }

    @Nullable
    public static final JSONObject getJSONObjectOrNull(@NonNull JSONArray array, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        // Per index the same holds, and an out-of-range index also gives null.
        return array.optJSONObject(index);
    }

    @Nullable
    public static final JSONArray getJSONArrayOrNull(@NonNull JSONArray array, int index) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "<this>");
        return array.optJSONArray(index);
    }
}
