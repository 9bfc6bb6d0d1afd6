/*
 * Empty companion holder. Only the private constructor creates it, via the marker overload.
 */
package com.sellerex.id.ui;

public final class NavigationFragment$Companion {
    private NavigationFragment$Companion() {
    }

    public NavigationFragment$Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
