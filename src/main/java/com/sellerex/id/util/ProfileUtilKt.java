package com.sellerex.id.util;

import java.util.List;

public final class ProfileUtilKt {
    /**
     * An empty list gives null instead of throwing; otherwise one element is picked using
     * Random.Default.
     */
    public static final <T> T randomOrNull(List<? extends T> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            return null;
        }
        return kotlin.collections.CollectionsKt.random(list, kotlin.random.Random.Default);
    }
}
