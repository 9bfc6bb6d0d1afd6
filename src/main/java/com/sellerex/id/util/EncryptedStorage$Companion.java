package com.sellerex.id.util;

import android.content.Context;

public final class EncryptedStorage$Companion extends SingletonHolder2<EncryptedStorage, Context, String> {
    private EncryptedStorage$Companion() {
        super(EncryptedStorage$Companion$1.INSTANCE);
    }

    /**
     * The marker argument is ignored; it only forwards to the private constructor.
     */
    public EncryptedStorage$Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
