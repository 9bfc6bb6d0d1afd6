/*
 * Companion for EncryptedStorage that hands SingletonHolder2 a factory building an
 * EncryptedStorage from a Context and a preference name.
 */
package com.sellerex.id.util;

import android.content.Context;

public final class EncryptedStorage$Companion extends SingletonHolder2<EncryptedStorage, Context, String> {
    private EncryptedStorage$Companion() {
        super((context, preferenceName) -> new EncryptedStorage((Context) context, (String) preferenceName));
    }

    /**
     * Marker constructor used by EncryptedStorage's static Companion field; it only delegates to
     * the private constructor.
     */
    public EncryptedStorage$Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
