package com.sellerex.id.ui.ingame.notification;

import fa.DefaultConstructorMarker;

/**
 * Holds no state; the marker constructor only delegates.
 */
public final class NotificationDialog$Companion {
    private NotificationDialog$Companion() {}

    public NotificationDialog$Companion(DefaultConstructorMarker $constructor_marker) {
        this();
    }
}
