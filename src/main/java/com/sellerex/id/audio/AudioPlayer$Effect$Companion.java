package com.sellerex.id.audio;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AudioPlayer$Effect$Companion {
    private AudioPlayer$Effect$Companion() {
    }

    public AudioPlayer$Effect$Companion(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Valid indexes are 0 to 3. Anything else is reported and falls back to BUTTON_01, so callers
     * always get an effect.
     */
    public final AudioPlayer$Effect effectFromInt(int index) {
        AudioPlayer$Effect[] audioPlayerEffectArr = AudioPlayer$Effect.values;
        if (index >= 0 && index < audioPlayerEffectArr.length) {
            return audioPlayerEffectArr[index];
        }
        io.sentry.android.core.e_2.c("AudioPlayer", "Audio effect index " + index + " out of bounds");
        return AudioPlayer$Effect.values[0];
    }
}
