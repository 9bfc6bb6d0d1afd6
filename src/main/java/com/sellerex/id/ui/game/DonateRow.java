/*
 * Singleton list row for the donate layout that uses reference identity for both checks. Because
 * the constructor is private, INSTANCE is the only object that can match.
 */
package com.sellerex.id.ui.game;

import com.sellerex.id.R;
import com.sellerex.id.util.Row;

import kotlin.jvm.internal.Intrinsics;

public final class DonateRow implements Row {
    public static final DonateRow INSTANCE = new DonateRow();
    private static final int layoutResId = R.layout.fragment_game_list_donate;

    private DonateRow() {
    }

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public boolean areContentsTheSame(Row other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Same identity test as isTheSame, so contents match exactly when the items match.
        return this == other;
    }

    @Override
    public boolean isTheSame(Row other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return this == other;
    }
}
