/*
 * Adds the AddAllRow singleton after the given friend rows and puts the shared divider between
 * each pair of neighbours, so the quick-invite row always closes the list.
 */
package com.sellerex.id.ui.ingame.invite;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;



public final class IngameInviteToPlayFragmentKt {
    private static final DividerRow divider = new DividerRow();

    /**
     * Example: [F1, F2] gives [F1, divider, F2, divider, AddAllRow]. An empty friend list gives
     * just [AddAllRow].
     */
    static final List<Row> addDividersAndQuickInvite(List<FriendRow> list) {
        List rows;
        ArrayList<Row> destination = new ArrayList<>();
        Iterable<IndexedValue> indexedRows = (Iterable) CollectionsKt.withIndex(CollectionsKt.plus((java.util.Collection<Row>) (List) list, (Row) AddAllRow.INSTANCE));
        for (IndexedValue indexedValue : indexedRows) {
            int i = indexedValue.getIndex();
            Object value = indexedValue.getValue();
            if (i == 0) {
                rows = java.util.Collections.singletonList((Row) value);
            } else {
                rows = java.util.Arrays.asList(divider, (Row) value);
            }
            CollectionsKt.addAll(destination, rows);
        }
        return destination;
    }
}
