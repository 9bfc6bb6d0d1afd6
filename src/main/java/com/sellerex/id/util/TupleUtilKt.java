package com.sellerex.id.util;

public final class TupleUtilKt {
    /**
     * Checks the values in order and returns null at the first null one without calling block. A
     * null result from block looks the same to the caller.
     */
    public static final <T1, T2, R> R letAllNotNull(s9.e_2 pair, kotlin.jvm.functions.Function2 block) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pair, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(block, "block");
        Object first = pair.a;
        if (first == null) {
            return null;
        }
        Object second = pair.b;
        if (second == null) {
            return null;
        }
        return (R) block.invoke(first, second);
    }

    public static final <T1, T2, T3, R> R letAllNotNull(s9.i_2 triple, ea.q_2 block) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(triple, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(block, "block");
        Object first = triple.a;
        if (first == null) {
            return null;
        }
        Object second = triple.b;
        if (second == null) {
            return null;
        }
        Object third = triple.c;
        if (third == null) {
            return null;
        }
        return (R) block.b(first, second, third);
    }
}
