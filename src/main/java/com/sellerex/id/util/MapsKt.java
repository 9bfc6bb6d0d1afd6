/*
 * Builds maps from vararg Kotlin pairs while dropping some entries: mapOfNotNull skips null pairs,
 * mapOfValueNotNull skips pairs whose value is null, and plusOptional merges a second map only
 * when one is given. Results come from Kotlin's toMap and plus, so a later pair with a duplicate
 * key overwrites an earlier one.
 */
package com.sellerex.id.util;

import java.util.ArrayList;
import java.util.Map;

public final class MapsKt {
    public static final <K, V> Map<K, V> mapOfNotNull(kotlin.Pair<? extends K, ? extends V>... pairs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pairs, "pairs");
        ArrayList arrayList = new ArrayList();
        for (kotlin.Pair<? extends K, ? extends V> pair : pairs) {
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        // Example: pairs (a, 1), null, (b, 2) give {a=1, b=2}; no pairs at all give an empty map.
        return kotlin.collections.MapsKt.toMap(arrayList);
    }

    public static final <K, V> Map<K, V> mapOfValueNotNull(kotlin.Pair<? extends K, ? extends V>... pairs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pairs, "pairs");
        ArrayList arrayList = new ArrayList();
        for (kotlin.Pair<? extends K, ? extends V> pair : pairs) {
            kotlin.Pair nonNullPair = null;
            Object value = pair.getSecond();
            if (value != null) {
                // The pair is rebuilt with the same key, so a null key still passes; only a null
                // value is filtered out.
                nonNullPair = new kotlin.Pair(pair.getFirst(), value);
            }
            if (nonNullPair != null) {
                arrayList.add(nonNullPair);
            }
        }
        return kotlin.collections.MapsKt.toMap(arrayList);
    }

    public static final <K, V> Map<K, V> plusOptional(Map<K, ? extends V> map, Map<K, ? extends V> other) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map, "<this>");
        if (other == null) {
            // A null other returns the very same map object, not a copy.
            return (Map<K, V>) map;
        }
        return kotlin.collections.MapsKt.plus(map, other);
    }
}
