/*
 * Holds no state or methods; SharedAccountStorage keeps one instance in its static Companion
 * field.
 */
package com.sellerex.id.util;

public final class SharedAccountStorage$Companion {
    public SharedAccountStorage$Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    private SharedAccountStorage$Companion() {
    }
}
