/*
 * Singleton list row for the top friends header layout that uses reference identity for both
 * checks. Because the constructor is private, INSTANCE is the only object that can match.
 */
package com.sellerex.id.ui.game;

import com.sellerex.id.R;
import com.sellerex.id.util.Row;

import kotlin.jvm.internal.Intrinsics;

public final class TopFriendsHeaderRow implements Row {
    public static final TopFriendsHeaderRow INSTANCE = new TopFriendsHeaderRow();
    private static final int layoutResId = R.layout.fragment_game_list_top_friends_header;

    private TopFriendsHeaderRow() {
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
