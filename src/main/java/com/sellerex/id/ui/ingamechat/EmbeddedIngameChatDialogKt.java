/*
 * Builds display lists of Row items: addDividers returns a new list with a shared DividerRow
 * inserted between consecutive rows of the same class. The two margin checks tell whether a
 * position gets spacing above or below.
 */
package com.sellerex.id.ui.ingamechat;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;

public final class EmbeddedIngameChatDialogKt {
    private static final DividerRow divider = new DividerRow();

    /**
     * Compares classes in the input list, so inserted dividers never affect the check: [A, A, B]
     * becomes [A, divider, A, B]. The same divider instance is reused, and an empty input gives an
     * empty list.
     */
    static final List<Row> addDividers(List<? extends Row> list) {
        Iterable<IndexedValue> ch = (Iterable) CollectionsKt.withIndex(list);
        ArrayList<Row> current = new ArrayList<>();

        for (IndexedValue item : ch) {
            int index = item.getIndex();
            Object row = item.getValue();
            List iterable;

            // A divider goes between neighbouring rows of the same type
            if (index > 0 && Intrinsics.areEqual(list.get(index - 1).getClass(), row.getClass())) {
                Row[] elements = new Row[]{divider, (Row) row};
                iterable = CollectionsKt.listOf(elements);
            } else {
                iterable = CollectionsKt.listOf(row);
            }

            CollectionsKt.addAll(current, iterable);
        }

        return current;
    }

    /**
     * False only for the last index.
     */
    static final boolean shouldAddBottomMargin(List<? extends Row> list, int i) {
        return i != list.size() - 1;
    }

    /**
     * False only for index 0.
     */
    static final boolean shouldAddTopMargin(List<? extends Row> list, int i) {
        return i != 0;
    }
}
