/*
 * RecyclerView helpers that estimate how far a list has scrolled, flatten lists with separators,
 * decide which corners of a Row to round next to DividerRow entries, and center a position after
 * layout.
 */
package com.sellerex.id.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;

public final class RecyclerViewUtilKt {
    public static final int estimatedScrollY(RecyclerView recyclerView, int fallbackScrollY) {
        int itemCount;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            itemCount = adapter.getItemCount();
        } else {
            itemCount = 0;
        }
        if (itemCount == 0) {
            return 0;
        }
        RecyclerView.ViewHolder firstHolder = recyclerView.findViewHolderForLayoutPosition(0);
        if (firstHolder != null) {
            // With item 0 laid out, scroll is the top padding minus the item's top: padding 16 and
            // top -84 give 100. The max keeps the result from going below 0.
            return Math.max(0, recyclerView.getPaddingTop() + (-firstHolder.itemView.getTop()));
        }
        // Item 0 is off screen or not yet laid out, so the caller's own estimate is used, shifted
        // by the top padding.
        return recyclerView.getPaddingTop() + fallbackScrollY;
    }

    public static final <T> List<T> join(List<? extends List<? extends T>> list, T separator) {
        List items;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        Iterable<IndexedValue<List<? extends T>>> indexedLists = CollectionsKt.withIndex(list);
        ArrayList arrayList = new ArrayList();
        for (IndexedValue<List<? extends T>> indexedValue : indexedLists) {
            int index = indexedValue.getIndex();
            Object part = indexedValue.getValue();
            if (index == 0) {
                items = (List) part;
            } else {
                // Every list after the first gets the separator in front, even an empty one: [[a],
                // [], [b]] with x gives [a, x, x, b]. An empty outer list gives an empty result.
                items = CollectionsKt.listOf(separator);
                items = CollectionsKt.plus((Iterable) items, (Iterable) part);
            }
            arrayList.addAll(items);
        }
        return arrayList;
    }

    public static final boolean roundBottomCorners(List<? extends Row> list, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        // position must be a valid index; for the last row the next index is never read, and
        // otherwise a DividerRow directly below gives false.
        return position == list.size() - 1 || !(list.get(position + 1) instanceof DividerRow);
    }

    public static final boolean roundTopCorners(List<? extends Row> list, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");
        // Mirror of roundBottomCorners: the first row, or any row not directly after a DividerRow,
        // gives true.
        return position == 0 || !(list.get(position - 1) instanceof DividerRow);
    }

    public static final void scrollCenterToPosition(RecyclerView recyclerView, int position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        // runs once the view has been laid out: the row at position is scrolled to the middle
        ViewUtilKt.afterLaidOut(recyclerView, view -> {
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                View row = layoutManager.findViewByPosition(position);
                // The offset centers the row: a 1000-pixel list and a 200-pixel row give 400,
                // putting the row's middle at 500. A row that is not laid out counts as height 0,
                // so its top lands at the middle.
                int rowHeight = row != null ? row.getHeight() : 0;
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, (view.getHeight() - rowHeight) / 2);
            }
            return Unit.INSTANCE;
        });
    }
}
