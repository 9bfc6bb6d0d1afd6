/*
 * Empty holder type whose instance backs PersistentItemStorage's static Companion field.
 */
package com.sellerex.id.util;

public final class PersistentItemStorage$Companion {
    private PersistentItemStorage$Companion() {
    }

    public PersistentItemStorage$Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
