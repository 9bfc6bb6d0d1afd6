package com.sellerex.id.ui.customprofileimage;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds no state. Only the static Companion instance is created.
 */
public final class ProfileImageCropFragment$BackStackEntry$Companion {
    public ProfileImageCropFragment$BackStackEntry$Companion(DefaultConstructorMarker marker) {
        this();
    }

    private ProfileImageCropFragment$BackStackEntry$Companion() {
    }
}
