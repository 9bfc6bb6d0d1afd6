/*
 * Stores strings in a private SharedPreferences file, encrypting each value with AES in CBC mode
 * and, when encryptKeys is set, each key with AES in ECB mode, both Base64-encoded. The
 * constructor hashes the password into one key and sets up four ciphers that later calls reuse.
 * The read, write and remove methods are synchronized because those shared Cipher objects hold
 * state between calls. ECB key encryption is deterministic, so the same plain key always maps to
 * the same stored name, which is what lets lookups find entries.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.guard.StringLookup;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {
    public final SharedPreferences preferences;
    public final Cipher valueEncryptor, valueDecryptor;
    public final Cipher keyEncryptor, keyDecryptor;
    public final boolean encryptKeys;

    /**
     * Any crypto setup failure is passed to GameApp.debuggerException and rethrown as an unchecked
     * SecurePreferencesException.
     */
    public SecurePreferences(Context ctx, String prefName, String password, boolean encryptKeys) throws SecurePreferencesException {
        try {
            this.valueEncryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.valueDecryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.keyEncryptor = Cipher.getInstance("AES/ECB/PKCS5Padding");
            this.keyDecryptor = Cipher.getInstance("AES/ECB/PKCS5Padding");
            this.initCiphers(password);
            this.preferences = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {

            GameApp.debuggerException(e);
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {

            GameApp.debuggerException(e);
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * The IV is copied from the first block-size bytes (16 for AES) of a looked-up string, and
     * arraycopy throws if that string has fewer bytes; the digest output is the AES key, so its
     * length sets the key size. Modes 1 and 2 are Cipher.ENCRYPT_MODE and DECRYPT_MODE.
     */
    public final void initCiphers(String password) throws GeneralSecurityException, UnsupportedEncodingException {
        byte[] ivBytes = new byte[this.valueEncryptor.getBlockSize()];
        System.arraycopy((StringLookup.get(891521073)).getBytes(), 0, ivBytes, 0, this.valueEncryptor.getBlockSize());
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

        MessageDigest digest = MessageDigest.getInstance(StringLookup.get(997880865));
        digest.reset();
        byte[] keyBytes = digest.digest(password.getBytes(StringLookup.get(623721985)));
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, StringLookup.get(31086170));
        this.valueEncryptor.init(1, keySpec, ivSpec);
        this.valueDecryptor.init(2, keySpec, ivSpec);
        this.keyEncryptor.init(1, keySpec);
        this.keyDecryptor.init(2, keySpec);
    }

    /**
     * Derives the stored name the same way put does, then Base64-decodes, decrypts and decodes the
     * value; each failure is logged and leaves value at its looked-up default, and an empty result
     * also deletes the stored entry.
     */
    public synchronized String getString(String key) {
        String storedKey = key;
        if (this.encryptKeys) {
            byte[] encryptedKey;
            try {
                byte[] keyBytes = key.getBytes(StringLookup.get(724073815));
                try {
                    encryptedKey = this.keyEncryptor.doFinal(keyBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
            } catch (Exception e) {
                GameApp.debuggerException(e);
                throw new SecurePreferencesException(e);
            }
            // Flag 2 is Base64.NO_WRAP, giving a single-line name that matches exactly what put
            // and removeValue compute.
            storedKey = Base64.encodeToString(encryptedKey, 2);
        }

        if (this.preferences.contains(storedKey)) {
            String encoded = this.preferences.getString(storedKey, (StringLookup.get(1681302313)));
            String value = StringLookup.get(589000158);
            String tag = StringLookup.get(774410539);
            // break decrypt skips the remaining steps and keeps the default value once any step
            // fails.
            decrypt:
            {
                byte[] encrypted;
                try {
                    encrypted = Base64.decode(encoded, 2);
                } catch (Exception e) {
                    SentryLogcatAdapter.d(tag, StringLookup.get(1241773192));
                    break decrypt;
                }

                byte[] decrypted;
                try {
                    decrypted = this.valueDecryptor.doFinal(encrypted);
                } catch (Exception e) {
                    SentryLogcatAdapter.e(tag, StringLookup.get(1884809588), new SecurePreferencesException(e));
                    break decrypt;
                }

                try {
                    value = new String(decrypted, StringLookup.get(470302785));
                } catch (Exception e) {
                    SentryLogcatAdapter.e(tag, StringLookup.get(407021916), e);
                }
            }
            if (value.isEmpty()) {
                this.preferences.edit().remove(storedKey).apply();
            }

            return value;
        }
        // A missing entry returns a looked-up default without touching storage.
        return (StringLookup.get(2137322137));
    }

    /**
     * A null or empty value deletes the entry instead of storing it; otherwise the value is
     * encrypted, Base64-encoded and written with apply(), which is asynchronous.
     */
    public synchronized void put(String key, String value) {
        String storedKey = key;
        if (this.encryptKeys) {
            byte[] encryptedKey;
            try {
                byte[] keyBytes = key.getBytes(StringLookup.get(1852313852));
                try {
                    encryptedKey = this.keyEncryptor.doFinal(keyBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
            } catch (Exception e) {
                GameApp.debuggerException(e);
                throw new SecurePreferencesException(e);
            }
            storedKey = Base64.encodeToString(encryptedKey, 2);
        }

        if (value != null && !value.isEmpty()) {
            byte[] encryptedValue;
            try {
                byte[] valueBytes = value.getBytes(StringLookup.get(2141822692));
                try {
                    encryptedValue = this.valueEncryptor.doFinal(valueBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
            } catch (Exception e) {
                GameApp.debuggerException(e);
                throw new SecurePreferencesException(e);
            }
            String encoded = Base64.encodeToString(encryptedValue, 2);
            this.preferences.edit().putString(storedKey, encoded).apply();
        } else if (this.preferences.contains(storedKey)) {
            this.preferences.edit().remove(storedKey).apply();
        }
    }

    /**
     * Deletes the entry under both the key as given and its encrypted form, so entries written
     * with either key setting are cleared.
     */
    public synchronized void removeValue(String key) {
        if (this.preferences.contains(key)) {
            this.preferences.edit().remove(key).apply();
        }

        String storedKey = key;
        if (this.encryptKeys) {
            byte[] encryptedKey;
            try {
                byte[] keyBytes = key.getBytes(StringLookup.get(668306082));
                try {
                    encryptedKey = this.keyEncryptor.doFinal(keyBytes);
                } catch (Exception e) {
                    throw new SecurePreferencesException(e);
                }
            } catch (Exception e) {
                GameApp.debuggerException(e);
                throw new SecurePreferencesException(e);
            }
            storedKey = Base64.encodeToString(encryptedKey, 2);
        }

        if (this.preferences.contains(storedKey)) {
            this.preferences.edit().remove(storedKey).apply();
        }

    }

    /**
     * Unchecked, so callers of getString and put need not declare it.
     */
    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }
}
