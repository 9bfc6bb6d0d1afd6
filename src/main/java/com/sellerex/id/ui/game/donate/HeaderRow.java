/*
 * Singleton row for the donate list header that supplies its layout resource and counts another
 * row as the same item, with the same contents, only when it equals INSTANCE.
 */
package com.sellerex.id.ui.game.donate;

import com.sellerex.id.R;
import com.sellerex.id.util.Row;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderRow implements Row {
    public static final HeaderRow INSTANCE = new HeaderRow();
    private static final int layoutResId = R.layout.fragment_donate_list_header;

    private HeaderRow() {
    }

    @Override // com.sellerex.id.util.Row
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override // com.sellerex.id.util.Row
    public boolean areContentsTheSame(Row other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Content and identity both come down to equality with INSTANCE, so a list diff sees the
        // header as unchanged.
        return Intrinsics.areEqual(other, INSTANCE);
    }

    @Override // com.sellerex.id.util.Row
    public boolean isTheSame(Row other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return Intrinsics.areEqual(other, INSTANCE);
    }
}
