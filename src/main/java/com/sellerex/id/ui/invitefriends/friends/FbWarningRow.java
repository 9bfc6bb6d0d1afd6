/*
 * Provides one shared list row that shows the FB warning layout. The constructor is private and
 * the static initializer creates the single INSTANCE. Because only that one object exists,
 * isTheSame and areContentsTheSame both just check whether the given row equals it.
 */
package com.sellerex.id.ui.invitefriends.friends;

import com.sellerex.id.R;
import com.sellerex.id.util.Row;


public final class FbWarningRow implements Row {
    public static final FbWarningRow INSTANCE;
    private static final int layoutResId = R.layout.fragment_ingame_friends_list_item_fb_warning;

    @Override  // com.sellerex.id.util.Row
    public boolean areContentsTheSame(Row row) {
        return kotlin.jvm.internal.Intrinsics.areEqual(row, this);
    }

    @Override  // com.sellerex.id.util.Row
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override  // com.sellerex.id.util.Row
    public boolean isTheSame(Row row) {
        return kotlin.jvm.internal.Intrinsics.areEqual(row, this);
    }

    private FbWarningRow() {
    }

    static {
        FbWarningRow fbWarningRow = new FbWarningRow();
        INSTANCE = fbWarningRow;
    }
}
