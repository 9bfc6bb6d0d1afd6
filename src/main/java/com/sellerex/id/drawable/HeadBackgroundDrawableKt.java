package com.sellerex.id.drawable;

import com.sellerex.id.ui.remoteassets.LocalAssets;

import oa.b0_2;
import oa.p_2;

public final class HeadBackgroundDrawableKt {
    static final b0_2 getBitmap(LocalAssets assets, String name) {
        p_2 deferred = x9.b_2.b();
        // The object returned is the same one handed to BitmapLoadCallback with this name.
        assets.getDrawable(name, new BitmapLoadCallback(0, deferred, name));
        return deferred;
    }
}
