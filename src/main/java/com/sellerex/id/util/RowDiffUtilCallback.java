/*
 * A DiffUtil callback that compares two lists of Row by position. Whether two rows are the same
 * item comes from Row.isTheSame. Their contents count as equal only when Row.areContentsTheSame
 * holds and the top- and bottom-corner results of the list helpers agree for both positions. The
 * lists are kept as given.
 */
package com.sellerex.id.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class RowDiffUtilCallback extends DiffUtil.Callback {
    public static final RowDiffUtilCallback$Companion Companion = new RowDiffUtilCallback$Companion(null);
    private final List<Row> newRows;
    private final List<Row> oldRows;

    /**
     * The cast only widens the element type for reading. Both lists are stored by reference, so
     * changing them after construction changes what the diff sees.
     */
    @SuppressWarnings("unchecked")
    public RowDiffUtilCallback(List<? extends Row> oldList, List<? extends Row> newList) {
        this.oldRows = (List<Row>) oldList;
        this.newRows = (List<Row>) newList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldRows.get(oldItemPosition).areContentsTheSame(this.newRows.get(newItemPosition)) && isBackgroundTheSame(oldItemPosition, newItemPosition);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldRows.get(oldItemPosition).isTheSame(this.newRows.get(newItemPosition));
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

    /**
     * The helpers receive the whole list plus a position, so both top and bottom results must
     * agree between the old and new positions; a mismatch on either one marks the contents as
     * changed.
     */
    public boolean isBackgroundTheSame(int oldItemPosition, int newItemPosition) {
        return RecyclerViewUtilKt.roundTopCorners(this.oldRows, oldItemPosition) == RecyclerViewUtilKt.roundTopCorners(this.newRows, newItemPosition) && RecyclerViewUtilKt.roundBottomCorners(this.oldRows, oldItemPosition) == RecyclerViewUtilKt.roundBottomCorners(this.newRows, newItemPosition);
    }
}
