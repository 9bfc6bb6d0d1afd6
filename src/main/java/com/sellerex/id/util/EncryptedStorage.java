package com.sellerex.id.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptedStorage {
    public static final EncryptedStorage$Companion Companion = new EncryptedStorage$Companion(null);
    final Context context;
    private final s9.d_2 encryptedSharedPreferences$delegate = new s9.h_2(new EncryptedStoragePreferencesLoader(this, 0));
    final String preferenceName;
    private final s9.d_2 securePreferences$delegate = new s9.h_2(new EncryptedStoragePreferencesLoader(this, 1));

    public EncryptedStorage(Context context, String preferenceName) {
        this.context = context;
        this.preferenceName = preferenceName;
    }

    private final SharedPreferences getEncryptedSharedPreferences() {
        return (SharedPreferences) this.encryptedSharedPreferences$delegate.getValue();
    }

    private final SecurePreferences getSecurePreferences() {
        return (SecurePreferences) this.securePreferences$delegate.getValue();
    }

    /**
     * SecurePreferences is read only when the encrypted preferences are null. A missing key reads
     * as an empty string, so absent and empty values look alike.
     */
    public final String get(String key) {
        String value;
        SharedPreferences encryptedSharedPreferences = getEncryptedSharedPreferences();
        if (encryptedSharedPreferences != null) {
            value = encryptedSharedPreferences.getString(key, null);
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

    /**
     * Writes go to the same store that get reads from. apply() on the encrypted preferences
     * commits asynchronously.
     */
    public final void put(String key, String value) {
        SharedPreferences encryptedSharedPreferences = getEncryptedSharedPreferences();
        if (encryptedSharedPreferences != null) {
            encryptedSharedPreferences.edit().putString(key, value).apply();
        } else {
            getSecurePreferences().put(key, value);
        }
    }
}
