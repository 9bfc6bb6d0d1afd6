/*
 * Gives SingletonHolder a factory that builds a PersistentStorage from the given Context;
 * PersistentStorage.Companion.getInstance calls go through it.
 */
package com.sellerex.id.util;

import android.content.Context;

public final class PersistentStorage$Companion extends SingletonHolder<PersistentStorage, Context> {
    public PersistentStorage$Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    private PersistentStorage$Companion() {
        super(context -> new PersistentStorage((Context) context, null));
    }
}
