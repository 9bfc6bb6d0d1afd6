package com.sellerex.id.util;

import java.util.List;

public final class ProfileUtilKt {
    /**
     * An empty list gives null instead of throwing; otherwise one element is picked using
     * ha.e_2.a.
     */
    public static final <T> T randomOrNull(List<? extends T> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            return null;
        }
        return (T) t9.p_2.M0(list, ha.e_2.a);
    }
}
