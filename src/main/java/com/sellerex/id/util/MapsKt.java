package com.sellerex.id.util;

import java.util.ArrayList;
import java.util.Map;

public final class MapsKt {
    /**
     * Null pairs are dropped before the map is built, so a null argument adds no entry.
     */
    public static final <K, V> Map<K, V> mapOfNotNull(s9.e_2... pairs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pairs, "pairs");
        ArrayList arrayList = new ArrayList();
        for (s9.e_2 pair : pairs) {
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        return t9.k_2.m0(arrayList);
    }

    /**
     * Pairs with a null value are left out, so a key mapped to null never appears in the result.
     */
    public static final <K, V> Map<K, V> mapOfValueNotNull(s9.e_2... pairs) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pairs, "pairs");
        ArrayList arrayList = new ArrayList();
        for (s9.e_2 pair : pairs) {
            s9.e_2 nonNullPair = null;
            Object value = pair.b;
            if (value != null) {
                nonNullPair = new s9.e_2(pair.a, value);
            }
            if (nonNullPair != null) {
                arrayList.add(nonNullPair);
            }
        }
        return t9.k_2.m0(arrayList);
    }

    public static final <K, V> Map<K, V> plusOptional(Map<K, ? extends V> map, Map<K, ? extends V> other) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(map, "<this>");
        // A null other map returns the receiver itself, not a copy.
        if (other == null) {
            return (Map<K, V>) map;
        }
        return t9.k_2.e0(map, other);
    }
}
