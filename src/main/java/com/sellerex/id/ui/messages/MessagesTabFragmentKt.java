package com.sellerex.id.ui.messages;

import com.sellerex.id.util.DividerRow;
import com.sellerex.id.util.Row;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import t9.m_2;
import t9.p_2;
import t9.v_2;

import x9.b_2;

public final class MessagesTabFragmentKt {
    private static final DividerRow divider = new DividerRow(0, 1, null);

    /**
     * Each row is compared with the row before it in the input, not the output, so inserted
     * dividers never affect the check.
     */
    static final List<Row> addDividers(List<? extends Row> rows) {
        Iterable indexed = (Iterable) p_2.Z0(rows);
        Collection collection = new ArrayList();
        for(Object item: indexed) {
            int index = ((v_2)item).a;
            Object value = ((v_2)item).b;
            List rowsToAdd;
            if(index > 0) {
                // A divider only separates two rows of the same kind
                rowsToAdd = b_2.c(((Row)rows.get(index - 1)).getClass(), value.getClass()) ? b_2.y(new Row[]{MessagesTabFragmentKt.divider, ((Row)value)}) : b_2.x(((Row)value));
            }
            else {
                rowsToAdd = b_2.x(((Row)value));
            }
            m_2.t0(rowsToAdd, collection);
        }
        return (List)collection;
    }

    static final boolean shouldAddBottomMargin(List<? extends Row> rows, int position) {
        // True for every position but the last. For an empty list size minus one is -1, so any
        // position gets the margin.
        return position != rows.size() - 1;
    }

    static final boolean shouldAddTopMargin(List<? extends Row> rows, int position) {
        // Only position 0 goes without a top margin.
        return position != 0;
    }
}
