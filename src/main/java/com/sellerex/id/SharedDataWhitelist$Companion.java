package com.sellerex.id;

import android.content.Context;

import com.sellerex.id.util.PromiseUtilKt;
import com.sellerex.id.util.SingletonHolder;

public final class SharedDataWhitelist$Companion extends SingletonHolder<SharedDataWhitelist, Context> {
    public SharedDataWhitelist$Companion(final fa.e_2 marker) {
        this();
    }

    private SharedDataWhitelist$Companion() {
        super(SharedDataWhitelistFactory.INSTANCE);
    }

    public final void clearPersistentStorage(final Context context) {
        x9.b_2.i(context, "context");
        PromiseUtilKt.task(new ClearStorageTask(context, 0));
    }
}
