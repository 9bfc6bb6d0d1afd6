/*
 * Keeps pending account changes, one JSON string per kind, in the shared PersistentStorage
 * singleton, scoped to one app and one account id. Each setter serializes its details object to
 * JSON text under a prefixed key, each getter reads that text back and rebuilds the object, and
 * each clear writes null to the same key. All reads and writes pass through getString and
 * putString, which do nothing when the account id is null.
 */
package com.sellerex.id.util;

import android.content.Context;

import com.sellerex.id.IdChangeEmailDetails;
import com.sellerex.id.IdDeactivateAccountProtectionDetails;
import com.sellerex.id.IdEnableAccountProtectionDetails;
import com.sellerex.id.model.IdApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class PersistentItemStorage {
    public static final PersistentItemStorage$Companion Companion = new PersistentItemStorage$Companion(null);
    private static final String KEY_PENDING_ACCOUNT_PROTECTION_DEACTIVATE = "pendingAccountProtectionDeactivate";
    private static final String KEY_PENDING_ACCOUNT_PROTECTION_MODIFICATION = "pendingAccountProtectionModification";
    private static final String KEY_PENDING_EMAIL_CHANGE = "pendingEmailChange";
    private static final String TAG = "ItemStorage";
    private final IdApp app;
    private final Context context;
    private final String storagePrefix;
    private final String supercellId;

    public PersistentItemStorage(Context context, IdApp idApp, String supercellId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(idApp, "app");
        this.context = context;
        this.app = idApp;
        this.supercellId = supercellId;
        // Keys are prefix, underscore, then name: app "foo" and id "abc" store the email change
        // under SCID_ITEM_foo_abc_pendingEmailChange, keeping entries of different apps and
        // accounts apart. With a null id the prefix ends in null, but no key is used then.
        this.storagePrefix = "SCID_ITEM_" + idApp.getApp() + "_" + supercellId;
    }

    public final void clearPendingAccountProtectionDeactivate() {
        // Clearing goes through the same write path as storing, with a null value; what happens to
        // the key then depends on EncryptedStorage.put.
        putString$supercellId_release("pendingAccountProtectionDeactivate", null);
    }

    public final void clearPendingAccountProtectionModification() {
        putString$supercellId_release("pendingAccountProtectionModification", null);
    }

    public final void clearPendingEmailChange() {
        putString$supercellId_release("pendingEmailChange", null);
    }

    public final IdApp getApp() {
        return this.app;
    }

    public final IdDeactivateAccountProtectionDetails getPendingAccountProtectionDeactivate() {
        String string = getString$supercellId_release("pendingAccountProtectionDeactivate");
        if (string != null) {
            try {
                // The JSONObject parse and the details constructor are both inside the try, so a
                // JSONException from either yields null. The stored text stays in place and fails
                // again on the next read.
                return new IdDeactivateAccountProtectionDetails(new JSONObject(string));
            } catch (JSONException unused) {
                return null;
            }
        }
        return null;
    }

    public final IdEnableAccountProtectionDetails getPendingAccountProtectionModification() {
        String string = getString$supercellId_release("pendingAccountProtectionModification");
        if (string != null) {
            try {
                return new IdEnableAccountProtectionDetails(new JSONObject(string));
            } catch (JSONException unused) {
                return null;
            }
        }
        return null;
    }

    public final IdChangeEmailDetails getPendingEmailChange() {
        String string = getString$supercellId_release("pendingEmailChange");
        if (string != null) {
            try {
                return new IdChangeEmailDetails(new JSONObject(string));
            } catch (JSONException unused) {
                return null;
            }
        }
        return null;
    }

    public final String getString$supercellId_release(String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // Without an account id the key has no scope, so reads return null whatever is stored.
        if (this.supercellId == null) {
            return null;
        }
        // Also yields null when the encrypted store could not be created, as
        // PersistentStorage.getString shows.
        return PersistentStorage.Companion.getInstance(this.context).getString(this.storagePrefix + "_" + key);
    }

    public final String getSupercellId() {
        return this.supercellId;
    }

    public final void putString$supercellId_release(String key, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        if (this.supercellId == null) {
            // Writes are dropped without an account id. The Unit or null that
            // PersistentStorage.putString returns is ignored, so callers of this method cannot
            // tell whether the value was stored.
            return;
        }
        PersistentStorage.Companion.getInstance(this.context).putString(this.storagePrefix + "_" + key, value);
    }

    public final void setPendingAccountProtectionDeactivate(IdDeactivateAccountProtectionDetails idDeactivateAccountProtectionDetails) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(idDeactivateAccountProtectionDetails, "details");
        // The stored text is exactly what toJSONObject produces, and the matching getter rebuilds
        // the object from it, so the two formats must stay compatible.
        putString$supercellId_release("pendingAccountProtectionDeactivate", idDeactivateAccountProtectionDetails.toJSONObject().toString());
    }

    public final void setPendingAccountProtectionModification(IdEnableAccountProtectionDetails idEnableAccountProtectionDetails) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(idEnableAccountProtectionDetails, "details");
        putString$supercellId_release("pendingAccountProtectionModification", idEnableAccountProtectionDetails.toJSONObject().toString());
    }

    public final void setPendingEmailChange(IdChangeEmailDetails idChangeEmailDetails) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(idChangeEmailDetails, "changeEmailDetails");
        putString$supercellId_release("pendingEmailChange", idChangeEmailDetails.toJSONObject().toString());
    }
}
