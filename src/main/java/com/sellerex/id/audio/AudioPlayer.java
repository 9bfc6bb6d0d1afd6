/*
 * Plays short interface sound effects through a SoundPool limited to one stream. preloadAssets
 * lists a cache directory and passes each file to preloadSound, which matches the file's base name
 * to an Effect, loads it and records the pool's sound id in soundIds. playAudioEffect looks up
 * that id and plays it at a fixed volume; an effect that has not been loaded plays nothing. All
 * three methods do nothing while the shared configuration has sound effects disabled.
 * clearAudioAssetsFromMemoryCache swaps in a fresh pool, so effects must be preloaded again before
 * they play, and the instance lock guards both the map and the pool.
 */
package com.sellerex.id.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.sellerex.id.SupercellId;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import io.sentry.android.core.SentryLogcatAdapter;

public final class AudioPlayer {
    /**
     * Each constant holds the base name, without extension, of its sound file, and effectFromInt
     * uses the constant order as the index.
     */
    public enum Effect {
        BUTTON_01("generic_button_01"),
        CANCEL_BUTTON_01("cancel_btn_01"),
        TAB_SWITCH("switching_tabs_jump_02"),
        NEW_GAME("new_game_02");

        /**
         * Cached once, because values() returns a new array copy on each call.
         */
        static final Effect[] values = values();
        private final String fileName;

        Effect(String fileName) {
            this.fileName = fileName;
        }

        public final String getFileName() {
            return this.fileName;
        }

        /**
         * An out-of-range index such as -1 or 7 is logged as a warning and falls back to the first
         * constant, BUTTON_01, instead of throwing.
         */
        public static Effect effectFromInt(int index) {
            Effect[] audioPlayerEffectArr = Effect.values;
            if (index >= 0 && index < audioPlayerEffectArr.length) {
                return audioPlayerEffectArr[index];
            }
            SentryLogcatAdapter.w("AudioPlayer", "Audio effect index " + index + " out of bounds");
            return Effect.values[0];
        }
    }

    /**
     * With one stream, a new sound can take the stream from one that is still playing; the same
     * constant is also passed as the priority argument to load and play.
     */
    private static final int maxStreams = 1;
    /**
     * Applied to both the left and the right channel, giving a quarter of full volume.
     */
    private static final float volume = 0.25f;
    /**
     * Holds only effects that loaded successfully; a missing key means the effect is silent.
     */
    private final Map<Effect, Integer> soundIds = new LinkedHashMap();
    private SoundPool soundPool = createSoundPool();

    private final SoundPool createSoundPool() {
        SoundPool build = new SoundPool.Builder().setMaxStreams(maxStreams).setAudioAttributes(new AudioAttributes.Builder().setContentType(4).setUsage(14).build()).build();
        Intrinsics.checkNotNullExpressionValue(build, "{\n            SoundPool.\u2026       .build()\n        }");
        return build;
    }

    /**
     * Clears the ids before releasing, because ids from the old pool mean nothing in the new one;
     * holding the lock stops play or load from touching the released pool.
     */
    public final void clearAudioAssetsFromMemoryCache() {
        synchronized (this) {
            this.soundIds.clear();
            this.soundPool.release();
            this.soundPool = createSoundPool();
        }
    }

    public final void playAudioEffect(Effect effect) {
        Intrinsics.checkNotNullParameter(effect, "effect");
        if (SupercellId.INSTANCE.getSharedServices$supercellId_release().getConfiguration().getSfxEnabled()) {
            synchronized (this) {
                Integer num = this.soundIds.get(effect);
                if (num != null) {
                    // A loop count of 0 plays the sound once, and a rate of 1.0 plays it at normal
                    // speed.
                    this.soundPool.play(num.intValue(), volume, volume, maxStreams, 0, 1.0f);
                }
            }
        }
    }

    public final void preloadAssets(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SupercellId supercellId = SupercellId.INSTANCE;
        if (supercellId.getSharedServices$supercellId_release().getConfiguration().getSfxEnabled()) {
            File dir = supercellId.getSharedServices$supercellId_release().getLocalAssets().getAudioAssetCache$supercellId_release().getDir$supercellId_release(context);
            // A missing cache directory is ignored, and list() can return null on an I/O error, so
            // that case is skipped as well.
            if (dir == null || !dir.isDirectory()) {
                return;
            }
            String[] fileNames = dir.list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    preloadSound(new File(dir, fileName));
                }
            }
        }
    }

    public final void preloadSound(File file) {
        Effect effect;
        Intrinsics.checkNotNullParameter(file, "file");
        if (SupercellId.INSTANCE.getSharedServices$supercellId_release().getConfiguration().getSfxEnabled()) {
            Effect[] effectArr = Effect.values();
            int length = effectArr.length;
            int i = 0;
            // Find the effect whose file name matches this file's name without its extension
            while (true) {
                if (i >= length) {
                    effect = null;
                    break;
                }
                effect = effectArr[i];
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "name");
                // Only the last dot is cut: "generic_button_01.ogg" gives "generic_button_01",
                // "a.b.ogg" gives "a.b", and a name without a dot is compared whole.
                int dotIndex = name.lastIndexOf(".");
                if (dotIndex != -1) {
                    name = name.substring(0, dotIndex);
                    Intrinsics.checkNotNullExpressionValue(name, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                }
                if (Intrinsics.areEqual(name, effect.getFileName())) {
                    break;
                }
                i++;
            }
            if (effect == null) {
                return;
            }
            synchronized (this) {
                // An effect that is already loaded is skipped, so a second file with the same base
                // name never replaces the first.
                if (this.soundIds.get(effect) == null) {
                    int load = this.soundPool.load(file.getAbsolutePath(), maxStreams);
                    // A zero id is treated as a failed load and is not stored, so that effect
                    // stays silent.
                    if (load == 0) {
                        return;
                    }
                    this.soundIds.put(effect, Integer.valueOf(load));
                }
            }
        }
    }
}
