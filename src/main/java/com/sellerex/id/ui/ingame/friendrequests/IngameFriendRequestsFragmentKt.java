package com.sellerex.id.ui.ingame.friendrequests;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;
import com.sellerex.id.util.SectionHeaderRow;

import java.util.ArrayList;
import java.util.List;

import t9.m_2;
import t9.p_2;
import t9.v_2;
import t9.w_2;

import x9.b_2;

public final class IngameFriendRequestsFragmentKt {
    public static final SectionHeaderRow pendingRequestsHeader = new SectionHeaderRow("account_friends_pending_requests");
    private static final DividerRow divider = new DividerRow(0, 1, null);

    /**
     * Example: [header, A, B] with A and B of the same class gives [header, A, divider, B].
     */
    public static final List<Row> addDividers(List<? extends Row> list) {
        List rows;
        ArrayList<Row> destination = new ArrayList<>();
        w_2 indexedRows = p_2.Z0(list);
        for (v_2 indexedValue : (Iterable<v_2>) indexedRows) {
            int i = indexedValue.a;
            Object value = indexedValue.b;
            if (i > 0) {
                // A divider only separates rows of the same kind
                if (b_2.c(list.get(i - 1).getClass(), value.getClass())) {
                    rows = b_2.y(new Row[]{divider, (Row) value});
                } else {
                    rows = b_2.x(value);
                }
            } else {
                rows = b_2.x(value);
            }
            m_2.t0(rows, destination);
        }
        return destination;
    }

    /**
     * Every row except the first gets a top margin. allRows is not read.
     */
    static final boolean shouldAddTopMargin(List<? extends Row> allRows, int position) {
        return position != 0;
    }

    /**
     * Every row except the last gets a bottom margin. position must be a valid index for allRows
     * to give a meaningful result.
     */
    static final boolean shouldAddBottomMargin(List<? extends Row> allRows, int position) {
        return position != allRows.size() - 1;
    }
}
