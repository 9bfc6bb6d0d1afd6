/*
 * Row helpers for in-game friend requests: a public section header for pending requests, divider
 * insertion only between neighbouring rows of the same class, and margin checks that depend only
 * on position.
 */
package com.sellerex.id.ui.ingame.friendrequests;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;
import com.sellerex.id.util.SectionHeaderRow;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;



public final class IngameFriendRequestsFragmentKt {
    public static final SectionHeaderRow pendingRequestsHeader = new SectionHeaderRow("account_friends_pending_requests");
    private static final DividerRow divider = new DividerRow();

    /**
     * Example: [Header, R1, R2], with R1 and R2 of one class, gives [Header, R1, divider, R2]; the
     * header's class differs, so no divider follows it. Neighbours are read from the input list,
     * so an inserted divider never affects the next check.
     */
    public static final List<Row> addDividers(List<? extends Row> list) {
        List rows;
        ArrayList<Row> destination = new ArrayList<>();
        Iterable<IndexedValue> indexedRows = (Iterable) CollectionsKt.withIndex(list);
        for (IndexedValue indexedValue : indexedRows) {
            int i = indexedValue.getIndex();
            Object value = indexedValue.getValue();
            if (i > 0) {
                // A divider only separates rows of the same kind
                if (kotlin.jvm.internal.Intrinsics.areEqual(list.get(i - 1).getClass(), value.getClass())) {
                    rows = java.util.Arrays.asList(divider, (Row) value);
                } else {
                    rows = java.util.Collections.singletonList((Row) value);
                }
            } else {
                rows = java.util.Collections.singletonList((Row) value);
            }
            CollectionsKt.addAll(destination, rows);
        }
        return destination;
    }

    /**
     * Every row except the first gets a top margin.
     */
    static final boolean shouldAddTopMargin(List<? extends Row> allRows, int position) {
        return position != 0;
    }

    /**
     * Every row except the last gets a bottom margin; for an empty list size - 1 is -1, so any
     * position gives true.
     */
    static final boolean shouldAddBottomMargin(List<? extends Row> allRows, int position) {
        return position != allRows.size() - 1;
    }
}
