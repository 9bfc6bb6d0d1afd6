/*
 * Singleton list row for the passes header layout. It matches only an object equal to INSTANCE,
 * and once matched its contents always compare equal.
 */
package com.sellerex.id.ui.game;

import com.sellerex.id.R;
import com.sellerex.id.util.Row;

import kotlin.jvm.internal.Intrinsics;

public final class PassesHeaderRow implements Row {
    public static final PassesHeaderRow INSTANCE = new PassesHeaderRow();
    private static final int layoutResId = R.layout.fragment_game_list_passes_header;

    private PassesHeaderRow() {
    }

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public boolean areContentsTheSame(Row other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return true;
    }

    @Override
    public boolean isTheSame(Row other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Uses equals against INSTANCE rather than a type test; with the private constructor, the
        // outcome for passes header rows is the same.
        return Intrinsics.areEqual(other, INSTANCE);
    }
}
