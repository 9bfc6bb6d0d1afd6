/*
 * Singleton list row for the reward layout. Any RewardRow counts as the same item, and its
 * contents always compare equal, so it is never treated as changed.
 */
package com.sellerex.id.ui.game;

import com.sellerex.id.R;
import com.sellerex.id.util.Row;

import kotlin.jvm.internal.Intrinsics;

public final class RewardRow implements Row {
    public static final RewardRow INSTANCE = new RewardRow();
    private static final int layoutResId = R.layout.fragment_game_list_reward;

    private RewardRow() {
    }

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public boolean areContentsTheSame(Row other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Reward rows carry no data that could differ.
        return true;
    }

    @Override
    public boolean isTheSame(Row other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return other instanceof RewardRow;
    }
}
