/*
 * Helpers for the rows of a messages tab. addDividers returns a new list in which a single shared
 * divider goes between neighbouring rows of the same class. The margin checks report whether a
 * position is not the first and not the last row.
 */
package com.sellerex.id.ui.messages;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;



public final class MessagesTabFragmentKt {
    private static final DividerRow divider = new DividerRow();

    static final List<Row> addDividers(List<? extends Row> rows) {
        Iterable indexed = (Iterable) CollectionsKt.withIndex(rows);
        Collection collection = new ArrayList();
        for(Object item: indexed) {
            int index = ((IndexedValue)item).getIndex();
            Object value = ((IndexedValue)item).getValue();
            List rowsToAdd;
            // Each row is compared with the row before it in the input list, not with the last row
            // added, so dividers never affect the comparison.
            if(index > 0) {
                // A divider only separates two rows of the same kind
                rowsToAdd = kotlin.jvm.internal.Intrinsics.areEqual(((Row)rows.get(index - 1)).getClass(), value.getClass()) ? java.util.Arrays.asList(MessagesTabFragmentKt.divider, ((Row)value)) : java.util.Collections.singletonList(((Row)value));
            }
            else {
                rowsToAdd = java.util.Collections.singletonList(((Row)value));
            }
            CollectionsKt.addAll(collection, rowsToAdd);
        }
        return (List)collection;
    }

    static final boolean shouldAddBottomMargin(List<? extends Row> rows, int position) {
        // For an empty list, size() - 1 is -1, so every position gets true.
        return position != rows.size() - 1;
    }

    static final boolean shouldAddTopMargin(List<? extends Row> rows, int position) {
        // Only position 0 gets no top margin.
        return position != 0;
    }
}
