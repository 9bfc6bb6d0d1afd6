/*
 * Gives SingletonHolder the factory that builds a SharedDataWhitelist from a Context, and can wipe
 * the saved whitelist.
 */
package com.sellerex.id;

import android.content.Context;

import com.sellerex.id.util.PromiseUtilKt;
import com.sellerex.id.util.SingletonHolder;

public final class SharedDataWhitelist$Companion extends SingletonHolder<SharedDataWhitelist, Context> {
    public SharedDataWhitelist$Companion(final kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    private SharedDataWhitelist$Companion() {
        super((kotlin.jvm.functions.Function1<Context, SharedDataWhitelist>) context -> new SharedDataWhitelist(context, null));
    }

    /**
     * Clears the preferences file the whitelist is saved in, inside PromiseUtilKt.task. A
     * whitelist already loaded in memory is left unchanged.
     */
    public final void clearPersistentStorage(final Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        PromiseUtilKt.task(() -> {
            context.getSharedPreferences("SharedDataWhitelist", 0).edit().clear().apply();
            return kotlin.Unit.INSTANCE;
        });
    }
}
