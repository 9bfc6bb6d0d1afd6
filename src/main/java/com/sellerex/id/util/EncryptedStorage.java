/*
 * String key-value storage that prefers androidx EncryptedSharedPreferences and falls back to
 * SecurePreferences when those cannot be created. Both stores are built lazily on first use. get
 * and put choose a store by the same test, whether the encrypted preferences exist, so within one
 * instance reads go to the store that writes went to.
 */
package com.sellerex.id.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.sellerex.titan.SecurePreferences;

import io.sentry.android.core.SentryLogcatAdapter;

public final class EncryptedStorage {
    public static final EncryptedStorage$Companion Companion = new EncryptedStorage$Companion(null);
    final Context context;
    /**
     * Kotlin's lazy caches its first result, including null. A failed creation is therefore not
     * retried for this instance, and the fallback stays in use.
     */
    private final kotlin.Lazy encryptedSharedPreferences$delegate = kotlin.LazyKt.lazy(this::createEncryptedSharedPreferences);
    final String preferenceName;
    private final kotlin.Lazy securePreferences$delegate = kotlin.LazyKt.lazy(this::createSecurePreferences);

    public EncryptedStorage(Context context, String preferenceName) {
        this.context = context;
        this.preferenceName = preferenceName;
    }

    /** Null when the encrypted preferences can't be made on this device. */
    private SharedPreferences createEncryptedSharedPreferences() {
        try {
            MasterKey masterKey = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            return EncryptedSharedPreferences.create(context, preferenceName, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            SentryLogcatAdapter.e("EncryptedStorage", "Failed to create EncryptedSharedPreferences", e);
            return null;
        }
    }

    /** The fallback store; its key is derived from the package name. */
    private SecurePreferences createSecurePreferences() {
        char[] hash = "SECRET_KEY_PLACEHOLDER__".toCharArray();
        String packageName = context.getPackageName();
        StringBuilder secret = new StringBuilder();
        for (int index = packageName.length() - 1; index >= 0; index--) {
            // Each character of the package name, read from the end, is XORed with the matching
            // character of the 24-character string (the index wraps modulo 24). The result is kept
            // to its low 5 bits and shifted by 48, so the secret has the name's length and uses
            // only the characters '0' to 'O'.
            secret.append((char) (((packageName.charAt(index) ^ hash[index % 24]) & 0x1f) + 48));
        }
        return new SecurePreferences(context, preferenceName, secret.toString(), true);
    }

    private final SharedPreferences getEncryptedSharedPreferences() {
        return (SharedPreferences) this.encryptedSharedPreferences$delegate.getValue();
    }

    private final SecurePreferences getSecurePreferences() {
        return (SecurePreferences) this.securePreferences$delegate.getValue();
    }

    public final String get(String key) {
        String value;
        SharedPreferences encryptedSharedPreferences = getEncryptedSharedPreferences();
        if (encryptedSharedPreferences != null) {
            value = encryptedSharedPreferences.getString(key, null);
            // A missing key and a stored empty string both read as an empty string, so callers
            // cannot tell them apart.
            if (value == null) {
                return "";
            }
        } else {
            value = getSecurePreferences().getString(key);
            if (value == null) {
                return "";
            }
        }
        return value;
    }

    public final void put(String key, String value) {
        SharedPreferences encryptedSharedPreferences = getEncryptedSharedPreferences();
        if (encryptedSharedPreferences != null) {
            // apply() writes to disk asynchronously. The new value is visible in memory at once,
            // but the write may not have finished when put returns.
            encryptedSharedPreferences.edit().putString(key, value).apply();
        } else {
            getSecurePreferences().put(key, value);
        }
    }
}
