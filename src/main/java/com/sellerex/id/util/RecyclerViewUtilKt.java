package com.sellerex.id.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p1_2;

import java.util.ArrayList;
import java.util.List;

public final class RecyclerViewUtilKt {
    /**
     * An empty or missing adapter gives 0. When item 0's view is attached, the result is top
     * padding minus that view's top, never below 0: padding 16 with top -100 gives 116. Otherwise
     * it is padding plus fallbackScrollY.
     */
    public static final int estimatedScrollY(RecyclerView recyclerView, int fallbackScrollY) {
        int itemCount;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        androidx.recyclerview.widget.o0_2 adapter = recyclerView.getAdapter();
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        } else {
            itemCount = 0;
        }
        if (itemCount == 0) {
            return 0;
        }
        p1_2 firstHolder = recyclerView.G(0, false);
        if (firstHolder != null) {
            return Math.max(0, recyclerView.getPaddingTop() + (-firstHolder.itemView.getTop()));
        }
        return recyclerView.getPaddingTop() + fallbackScrollY;
    }

    /**
     * The first part is added as is; each later part is combined with the separator before being
     * appended.
     */
    public static final <T> List<T> join(List<? extends List<? extends T>> list, T separator) {
        List items;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        t9.w_2 indexedLists = t9.p_2.Z0(list);
        ArrayList arrayList = new ArrayList();
        for (t9.v_2 indexedValue : (Iterable<t9.v_2>) indexedLists) {
            int index = indexedValue.a;
            Object part = indexedValue.b;
            if (index == 0) {
                items = (List) part;
            } else {
                items = x9.b_2.x(separator);
                items = t9.p_2.K0((Iterable) part, items);
            }
            t9.m_2.t0(items, arrayList);
        }
        return arrayList;
    }

    public static final boolean roundBottomCorners(List<? extends Row> list, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        // Bottom corners are round on the last row or when the next row is not a DividerRow. The
        // size check runs first, so position+1 is never read past the end.
        return position == list.size() - 1 || !(list.get(position + 1) instanceof DividerRow);
    }

    public static final boolean roundTopCorners(List<? extends Row> list, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        // Position 0 short-circuits before position-1 would be read.
        return position == 0 || !(list.get(position - 1) instanceof DividerRow);
    }

    public static final void scrollCenterToPosition(RecyclerView recyclerView, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        // runs once the view has been laid out
        ViewUtilKt.afterLaidOut(recyclerView, new com.sellerex.id.api.PositionCallback(position, 3, recyclerView));
    }
}
