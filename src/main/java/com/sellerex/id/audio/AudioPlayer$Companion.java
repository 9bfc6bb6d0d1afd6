package com.sellerex.id.audio;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds no state; the marker constructor only forwards to the private one.
 */
public final class AudioPlayer$Companion {
    private AudioPlayer$Companion() {
    }

    public AudioPlayer$Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
