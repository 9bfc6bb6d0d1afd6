package com.sellerex.id.ui.publicprofile;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import t9.m_2;
import t9.p_2;
import t9.v_2;
import t9.w_2;

public final class FriendsFragmentKt {

    /**
     * One shared divider instance sits between every pair of rows.
     */
    private static final DividerRow divider = new DividerRow(0, 1, null);

    // Puts a divider in front of every row except the first.
    static final List<Row> addDividers(List<FriendRow> rows) {
        w_2 indexedRows = p_2.Z0(rows);
        ArrayList<Row> result = new ArrayList<>();
        for (v_2 indexedRow : (Iterable<v_2>) indexedRows) {
            int index = indexedRow.a;
            Object row = indexedRow.b;
            // Index 0 takes the row alone; any later index takes the divider and then the row, so
            // three rows give five entries.
            m_2.t0(index == 0 ? x9.b_2.x(row) : x9.b_2.y(new Row[]{divider, (Row) row}), result);
        }
        return result;
    }

}
