package com.sellerex.id.ui.ingame.invite;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.List;

import t9.m_2;
import t9.p_2;
import t9.v_2;
import t9.w_2;

import x9.b_2;

public final class IngameInviteToPlayFragmentKt {
    private static final DividerRow divider = new DividerRow(0, 1, null);

    /**
     * AddAllRow.INSTANCE is numbered together with the friend rows, so it takes part in divider
     * placement. Every row but index 0 gets a divider before it. Two friends give five rows: three
     * rows with two dividers between them.
     */
    static final List<Row> addDividersAndQuickInvite(List<FriendRow> list) {
        List rows;
        ArrayList<Row> destination = new ArrayList<>();
        w_2 indexedRows = p_2.Z0(p_2.K0(list, b_2.x(AddAllRow.INSTANCE)));
        for (v_2 indexedValue : (Iterable<v_2>) indexedRows) {
            int i = indexedValue.a;
            Object value = indexedValue.b;
            if (i == 0) {
                rows = b_2.x(value);
            } else {
                rows = b_2.y(new Row[]{divider, (Row) value});
            }
            m_2.t0(rows, destination);
        }
        return destination;
    }
}
