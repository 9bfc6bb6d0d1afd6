package com.sellerex.id.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sellerex.id.api.RowChangeCallback;
import com.sellerex.id.ui.ingamechat.RowsDiffTask;

import java.util.List;

import handlers.FailureHandler;

public class FragmentRowAdapter<F extends Fragment> extends RowAdapter {
    public FragmentRowAdapter(@NonNull F fragment, @NonNull List<? extends Row> data) {
        super(data);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "data");
        this.fragment = fragment;
        this.rowsUpdater = new SwitchMapper<>(new RowChangeCallback(this, 9), new FailureHandler(this, 22));
    }

    @NonNull
    public final F getFragment() {
        return fragment;
    }

    private final F fragment;

    private final SwitchMapper<RowDiffUtilResult> rowsUpdater;

    public final void update(@NonNull List<? extends Row> data) {
        List<? extends Row> rows = getData();
        rowsUpdater.next(PromiseUtilKt.task(new RowsDiffTask(rows, data, 1)));
    }

    public final void updateData(RowDiffUtilResult result) {
        // If the list is changed, we can simply ignore the diff result
        if (kotlin.jvm.internal.Intrinsics.areEqual(getData(), result.getOldRows())) {
            List<Row> rows = result.getNewRows();
            if (rows == null) {
                rows = t9.r_2.a;
            }
            setData(rows);
            result.getResult().a(this);
        }
    }
}
