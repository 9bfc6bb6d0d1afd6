/*
 * Row adapter tied to a fragment that moves to a new row list by diffing. update wraps a DiffUtil
 * calculation against a snapshot of the current rows in a task for rowsUpdater, whose success
 * callback is updateData and whose error callback does nothing.
 */
package com.sellerex.id.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class FragmentRowAdapter<F extends Fragment> extends RowAdapter {
    public FragmentRowAdapter(@NonNull F fragment, @NonNull List<? extends Row> data) {
        super(data);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        this.fragment = fragment;
        this.rowsUpdater = new SwitchMapper<>(result -> { updateData(result); return kotlin.Unit.INSTANCE; }, error -> kotlin.Unit.INSTANCE);
    }

    @NonNull
    public final F getFragment() {
        return fragment;
    }

    private final F fragment;

    private final SwitchMapper<RowDiffUtilResult> rowsUpdater;

    public final void update(List<? extends Row> data) {
        // The snapshot is taken before the task is built, so the diff and the equality check in
        // updateData refer to the same list.
        List<? extends Row> rows = getData();
        rowsUpdater.next(PromiseUtilKt.task(() -> new RowDiffUtilResult(rows, data, DiffUtil.calculateDiff(RowDiffUtilCallback.Companion.create(rows, data)))));
    }

    public final void updateData(RowDiffUtilResult result) {
        // If the list is changed, we can simply ignore the diff result
        if (kotlin.jvm.internal.Intrinsics.areEqual(getData(), result.getOldRows())) {
            List<Row> rows = result.getNewRows();
            if (rows == null) {
                rows = kotlin.collections.CollectionsKt.emptyList();
            }
            // setData runs before dispatchUpdatesTo so the change notifications are raised against
            // the new list.
            setData(rows);
            result.getResult().dispatchUpdatesTo(this);
        }
    }
}
