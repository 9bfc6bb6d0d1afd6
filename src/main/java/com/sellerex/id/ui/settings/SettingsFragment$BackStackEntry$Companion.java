package com.sellerex.id.ui.settings;

import markers.DefaultConstructorMarker;

/**
 * Empty companion. The marker constructor only forwards to the private one.
 */
public final class SettingsFragment$BackStackEntry$Companion {
    public SettingsFragment$BackStackEntry$Companion(DefaultConstructorMarker marker) {
        this();
    }

    private SettingsFragment$BackStackEntry$Companion() {
    }
}
