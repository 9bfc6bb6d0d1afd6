/*
 * Exposes this game's shared-accounts values to other apps through a content provider. Each call
 * first maps the URI to a storage key with keyOf, then sorts the caller with callerTrust. This
 * app's own uid or package is trusted. Other packages must pass PackageValidation with the URI's
 * env parameter. A caller with no known package is rejected. Both reads and writes go to the
 * SharedDataStorage singleton.
 */
package com.sellerex.id.scid_plugin.platform_interface

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Process

import com.sellerex.id.scid_plugin.SharedDataStorage

/**
 * Serves this game's shared accounts to the other whitelisted games: content://<authority>/data/<key>
 * answers one row (success, shared_accounts_value) to a caller that passes [PackageValidation];
 * only the game itself may write or delete.
 */
class SharedDataContentProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    private fun callerTrust(): CallerTrust {
        // A call from this app's own uid is trusted before any package lookup.
        if (Binder.getCallingUid() == Process.myUid()) return CallerTrust.Self
        // Without a calling package the caller can't be checked, so it is rejected.
        val caller = callingPackage ?: return CallerTrust.Rejected
        return if (caller == context!!.packageName) CallerTrust.Self else CallerTrust.NeedsSignatureCheck(caller)
    }

    /** Only the shared-accounts keys are served. */
    private fun keyOf(uri: Uri): String? {
        val segments = uri.pathSegments
        // For example, a path of data/<key> gives the segments [data, key]. Any other shape yields
        // null.
        if (segments.size != 2 || segments[0] != "data") return null
        // The key is kept only when SharedDataStorage can read an environment out of it.
        return segments[1].takeIf { SharedDataStorage.environmentOfSharedAccountsKey(it) != null }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // An unserved URI returns a null cursor before any trust check runs.
        val key = keyOf(uri) ?: return null
        when (val trust = callerTrust()) {
            is CallerTrust.Self -> {}
            is CallerTrust.NeedsSignatureCheck ->
                if (!PackageValidation(context!!, trust.callingPackage, uri.getQueryParameter("env"), Binder.getCallingUid()).isValid) {
                    throw SecurityException("${trust.callingPackage} may not read shared accounts")
                }
            is CallerTrust.Rejected -> throw SecurityException("Unknown caller")
        }
        // A missing value comes back as a null column, while success is still 1.
        val value = SharedDataStorage.getInstance(context!!).getString(key)
        return MatrixCursor(arrayOf("success", "shared_accounts_value")).apply { addRow(arrayOf<Any?>(1, value)) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val key = keyOf(uri) ?: return null
        // A foreign caller gets a SecurityException, but an unserved URI has already returned
        // null.
        if (callerTrust() !is CallerTrust.Self) throw SecurityException("Only this game writes its shared accounts")
        // The key comes from the URI; only the VALUE entry of the ContentValues is read.
        SharedDataStorage.getInstance(context!!).putString(key, values?.getAsString(VALUE))
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val key = keyOf(uri) ?: return 0
        if (callerTrust() !is CallerTrust.Self) throw SecurityException("Only this game deletes its shared accounts")
        // Deleting stores null for the key and always reports one row.
        SharedDataStorage.getInstance(context!!).putString(key, null)
        return 1
    }

    /**
     * Update changes nothing and reports zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null

    companion object {
        private const val KEY = "key"
        private const val VALUE = "value"

        /** The provider authority of [packageName], or of this game when null. */
        fun getAuthority(context: Context, packageName: String?): String =
            "${packageName ?: context.packageName}.scid.shareddata"

        /**
         * Builds the values that insert takes. Insert reads only VALUE, because its key comes from
         * the URI.
         */
        fun getContentValuesForKeyValue(key: String, value: String): ContentValues =
            ContentValues().apply {
                put(KEY, key)
                put(VALUE, value)
            }
    }
}
