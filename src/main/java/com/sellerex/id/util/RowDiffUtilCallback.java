package com.sellerex.id.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * DiffUtil callback over two row lists. A row counts as unchanged only if its content and its
 * corner rounding both match. Rounding is computed from the list and the index, so it can change
 * when neighbours change.
 */
public class RowDiffUtilCallback extends DiffUtil.Callback {
    public static final RowDiffUtilCallback$Companion Companion = new RowDiffUtilCallback$Companion(null);
    private final List<Row> newRows;
    private final List<Row> oldRows;

    @SuppressWarnings("unchecked")
    public RowDiffUtilCallback(List<? extends Row> list, List<? extends Row> list2) {
        // The lists are stored, not copied. Mutating them during a diff changes the result.
        this.oldRows = (List<Row>) list;
        this.newRows = (List<Row>) list2;
    }

    @Override
    public boolean areContentsTheSame(int i, int i2) {
        return this.oldRows.get(i).areContentsTheSame((Row) this.newRows.get(i2)) && isBackgroundTheSame(i, i2);
    }

    @Override
    public boolean areItemsTheSame(int i, int i2) {
        return this.oldRows.get(i).isTheSame((Row) this.newRows.get(i2));
    }

    public int getNewListSize() {
        return this.newRows.size();
    }

    public final List<Row> getNewRows() {
        return this.newRows;
    }

    public int getOldListSize() {
        return this.oldRows.size();
    }

    public final List<Row> getOldRows() {
        return this.oldRows;
    }

    public boolean isBackgroundTheSame(int i, int i2) {
        return RecyclerViewUtilKt.roundTopCorners(this.oldRows, i) == RecyclerViewUtilKt.roundTopCorners(this.newRows, i2) && RecyclerViewUtilKt.roundBottomCorners(this.oldRows, i) == RecyclerViewUtilKt.roundBottomCorners(this.newRows, i2);
    }
}
