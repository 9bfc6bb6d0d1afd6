/*
 * Turns a list of friend rows into a display list with a divider row between neighbours. It reads
 * the input once and returns a new list of mixed row types.
 */
package com.sellerex.id.ui.publicprofile;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;


public final class FriendsFragmentKt {

    /**
     * One divider instance is reused for every gap between rows.
     */
    private static final DividerRow divider = new DividerRow();

    // Puts a divider in front of every row except the first.
    static final List<Row> addDividers(List<FriendRow> rows) {
        Iterable<IndexedValue> indexedRows = (Iterable) CollectionsKt.withIndex(rows);
        ArrayList<Row> result = new ArrayList<>();
        for (IndexedValue indexedRow : indexedRows) {
            int index = indexedRow.getIndex();
            Row row = (Row) indexedRow.getValue();
            // For rows A, B, C the result is A, divider, B, divider, C. A single row comes back
            // alone, and an empty input gives an empty list.
            CollectionsKt.addAll(result, index == 0 ? java.util.Collections.singletonList(row) : java.util.Arrays.asList(divider, (Row) row));
        }
        return result;
    }

}
