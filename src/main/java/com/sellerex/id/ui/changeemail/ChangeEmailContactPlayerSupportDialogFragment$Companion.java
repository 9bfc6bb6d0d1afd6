/*
 * Companion for the support dialog: newInstance returns a new dialog on every call, and the
 * dialog's own static newInstance delegates to its shared Companion.
 */
package com.sellerex.id.ui.changeemail;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChangeEmailContactPlayerSupportDialogFragment$Companion {
    private ChangeEmailContactPlayerSupportDialogFragment$Companion() {

    }

    public ChangeEmailContactPlayerSupportDialogFragment$Companion(DefaultConstructorMarker marker) {
        this();
    }

    public final ChangeEmailContactPlayerSupportDialogFragment
    newInstance() {
        return new ChangeEmailContactPlayerSupportDialogFragment();
    }
}
