/*
 * Empty companion holder whose public constructor delegates to the private one.
 */
package com.sellerex.id.ui;

public final class ViewPagerPageFragment$Companion {
    private ViewPagerPageFragment$Companion() {
    }

    public ViewPagerPageFragment$Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
