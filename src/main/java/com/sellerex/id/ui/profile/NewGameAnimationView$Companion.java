/*
 * Holds no state; the public constructor that takes a marker argument only delegates to the
 * private no-argument one.
 */
package com.sellerex.id.ui.profile;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NewGameAnimationView$Companion {

    private NewGameAnimationView$Companion() {
    }

    public NewGameAnimationView$Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
