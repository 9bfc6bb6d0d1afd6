/*
 * Wraps one EncryptedStorage opened under a fixed name and exposes string reads and writes by key.
 * If the store cannot be created, the error is logged and the instance still works but does
 * nothing: every read gives null and every write is skipped.
 */
package com.sellerex.id.util;

import android.content.Context;

import com.sellerex.id.scid_plugin.EncryptedStorage;

public final class PersistentStorage {
    public static final PersistentStorage$Companion Companion = new PersistentStorage$Companion(null);
    private final EncryptedStorage encryptedStorage;

    public PersistentStorage(Context context, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    private PersistentStorage(Context context) {
        EncryptedStorage encryptedStorage;
        try {
            encryptedStorage = new EncryptedStorage(context, "com.sellerex.id.util.PersistentStorage");
        } catch (Exception e) {
            // Catching every Exception keeps this constructor from throwing; the error goes to the
            // Sentry logcat adapter together with its stack trace.
            io.sentry.android.core.SentryLogcatAdapter.e("PersistentStorage", "Failed to create encrypted storage " + e, e);
            encryptedStorage = null;
        }
        this.encryptedStorage = encryptedStorage;
    }

    public final String getString(String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        EncryptedStorage encryptedStorage = this.encryptedStorage;
        if (encryptedStorage != null) {
            // A null result means either the key is missing or storage is unavailable; callers
            // cannot tell which.
            return encryptedStorage.get(key);
        }
        return null;
    }

    /**
     * Returns null when nothing was written and Unit after a write, so callers can tell
     * whether the value was stored.
     */
    public final kotlin.Unit putString(String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        EncryptedStorage encryptedStorage = this.encryptedStorage;
        if (encryptedStorage == null) {
            return null;
        }
        encryptedStorage.put(key, value);
        return kotlin.Unit.INSTANCE;
    }
}
