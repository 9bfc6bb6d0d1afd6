package com.sellerex.id.ui.ingame.addfriends;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import t9.m_2;
import t9.p_2;
import t9.v_2;
import t9.w_2;

import x9.b_2;

public final class IngameFriendRequestsFragmentKt {
    private static final DividerRow divider = new DividerRow(0, 1, null);

    /**
     * Puts a divider before every row except the first, so n rows become 2n - 1 rows. For example,
     * 3 rows give 5. An empty list stays empty.
     */
    public static final List<Row> addDividers(List<? extends Row> list) {
        ArrayList<Row> destination = new ArrayList<>();
        w_2 indexedRows = p_2.Z0(list);
        for (v_2 indexedValue : (Iterable<v_2>) indexedRows) {
            int index = indexedValue.a;
            Object value = indexedValue.b;
            if (index == 0) {
                m_2.t0(b_2.x(value), destination);
            } else {
                m_2.t0(b_2.y(new Row[]{divider, (Row) value}), destination);
            }
        }
        return destination;
    }
}
