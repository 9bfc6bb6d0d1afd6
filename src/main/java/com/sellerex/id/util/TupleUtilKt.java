/*
 * Applies a block to the parts of a pair or triple only when none of them is null, and otherwise
 * returns null without calling the block. Parts are checked in order and the check stops at the
 * first null.
 */
package com.sellerex.id.util;

public final class TupleUtilKt {
    public static final <T1, T2, R> R letAllNotNull(kotlin.Pair pair, kotlin.jvm.functions.Function2 block) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pair, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(block, "block");
        Object first = pair.getFirst();
        if (first == null) {
            return null;
        }
        Object second = pair.getSecond();
        if (second == null) {
            return null;
        }
        // A null returned by the block also comes back as null, so a caller cannot tell it apart
        // from a missing part.
        return (R) block.invoke(first, second);
    }

    public static final <T1, T2, T3, R> R letAllNotNull(kotlin.Triple triple, kotlin.jvm.functions.Function3 block) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(triple, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(block, "block");
        Object first = triple.getFirst();
        if (first == null) {
            return null;
        }
        Object second = triple.getSecond();
        if (second == null) {
            return null;
        }
        Object third = triple.getThird();
        if (third == null) {
            return null;
        }
        return (R) block.invoke(first, second, third);
    }
}
