/*
 * Builds a row list for the in-game friend screen with the shared divider between every pair of
 * neighbouring rows, and none before the first row or after the last.
 */
package com.sellerex.id.ui.ingame.addfriends;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;



public final class IngameFriendRequestsFragmentKt {
    private static final DividerRow divider = new DividerRow();

    /**
     * Example: [A, B, C] gives [A, divider, B, divider, C]. A single row gets no divider, and an
     * empty list stays empty.
     */
    public static final List<Row> addDividers(List<? extends Row> list) {
        ArrayList<Row> destination = new ArrayList<>();
        Iterable<IndexedValue> indexedRows = (Iterable) CollectionsKt.withIndex(list);
        for (IndexedValue indexedValue : indexedRows) {
            int index = indexedValue.getIndex();
            Object value = indexedValue.getValue();
            if (index == 0) {
                CollectionsKt.addAll(destination, java.util.Collections.singletonList((Row) value));
            } else {
                CollectionsKt.addAll(destination, java.util.Arrays.asList(divider, (Row) value));
            }
        }
        return destination;
    }
}
