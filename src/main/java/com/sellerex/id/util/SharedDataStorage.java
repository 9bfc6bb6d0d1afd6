/*
 * Wraps one EncryptedStorage under a fixed name and reads and writes strings in it. If creating
 * that storage throws, the error is logged through Sentry and the instance stays usable but inert:
 * getString returns null and putString returns null instead of Unit, so a caller can tell that a
 * write was skipped.
 */
package com.sellerex.id.util;

import android.content.Context;

public final class SharedDataStorage {
    public static final SharedDataStorage$Companion Companion = new SharedDataStorage$Companion(null);
    private static final String PREFIX = "SCID";
    private final EncryptedStorage encryptedStorage;

    /**
     * Entry point for the companion's creator; the marker argument is ignored.
     */
    public SharedDataStorage(Context context, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context);
    }

    public final String getString(String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        EncryptedStorage storage = this.encryptedStorage;
        if (storage != null) {
            return storage.get(key);
        }
        return null;
    }

    public final kotlin.Unit putString(String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        EncryptedStorage storage = this.encryptedStorage;
        if (storage == null) {
            return null;
        }
        storage.put(key, value);
        return kotlin.Unit.INSTANCE;
    }

    private SharedDataStorage(Context context) {
        EncryptedStorage storage;
        try {
            storage = new EncryptedStorage(context, "com.sellerex.id.util.SharedDataStorage");
        } catch (Exception e) {
            io.sentry.android.core.SentryLogcatAdapter.e("SharedDataStorage", "Failed to create encrypted storage " + e, e);
            storage = null;
        }
        this.encryptedStorage = storage;
    }
}
