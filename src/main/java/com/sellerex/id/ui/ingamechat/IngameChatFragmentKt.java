/*
 * Prepares lists of Row items for display by inserting one shared DividerRow before each row whose
 * class equals the previous row's class. The margin helpers put no top spacing on the first
 * position and no bottom spacing on the last.
 */
package com.sellerex.id.ui.ingamechat;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;

public final class IngameChatFragmentKt {
    private static final DividerRow divider = new DividerRow();

    /**
     * Rows are checked against their neighbour in the original list, not the growing result: [A,
     * B, B, B] gives [A, B, divider, B, divider, B].
     */
    static final List<Row> addDividers(List<? extends Row> list) {
        Iterable<IndexedValue> indexed = (Iterable) CollectionsKt.withIndex(list);
        ArrayList<Row> destination = new ArrayList<>();

        for (IndexedValue it : indexed) {
            int code = it.getIndex();
            Object child = it.getValue();
            List rows;
            // A divider goes between neighbouring rows of the same type
            if (code > 0 && Intrinsics.areEqual(list.get(code - 1).getClass(), child.getClass())) {
                rows = CollectionsKt.listOf(new Row[]{divider, (Row) child});
            } else {
                rows = CollectionsKt.listOf(child);
            }

            CollectionsKt.addAll(destination, rows);
        }

        return destination;
    }

    /**
     * True for every index except the last one.
     */
    static final boolean shouldAddBottomMargin(List<? extends Row> list, int i) {
        return i != list.size() - 1;
    }

    /**
     * True for every index except 0.
     */
    static final boolean shouldAddTopMargin(List<? extends Row> list, int i) {
        return i != 0;
    }
}
