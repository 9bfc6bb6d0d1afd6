package com.sellerex.id.util;

import android.content.Context;

/**
 * Supplies getInstance(context) through SingletonHolder, with the instance built by
 * PersistentStorageCreator.
 */
public final class PersistentStorage$Companion extends SingletonHolder<PersistentStorage, Context> {
    public PersistentStorage$Companion(fa.e_2 defaultConstructorMarker) {
        this();
    }

    private PersistentStorage$Companion() {
        super(PersistentStorageCreator.INSTANCE);
    }
}
