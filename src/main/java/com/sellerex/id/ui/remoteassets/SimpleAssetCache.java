/*
 * Stores named byte blobs as files in a subfolder of the shared local asset directory, with the
 * subfolder name supplied by each subclass. Every method resolves paths through getDir, so when
 * that directory is unavailable lookups return null, putData returns false and clear does nothing.
 */
package com.sellerex.id.ui.remoteassets;

import android.content.Context;

import kotlin.io.FilesKt;

import java.io.File;
import java.io.IOException;

public abstract class SimpleAssetCache {

    private final Context context;

    public SimpleAssetCache(Context context) {
        this.context = context;
    }

    public final File getDir$supercellId_release(Context context) {
        File localAssetDir = AssetCache.Companion.getLocalAssetsDir(context);
        if (localAssetDir != null) {
            // The subclass's directory name is a relative path, so Android/Audio nests two levels
            // below the local asset directory.
            return new File(localAssetDir, getDirectoryName());
        }
        return null;
    }

    public final File getFile(String assetName) {
        File dir = getDir$supercellId_release(this.context);
        if (dir != null) {
            // An asset name containing slashes lands in nested folders, which putData creates
            // through mkdirs.
            return new File(dir, assetName);
        }
        return null;
    }

    public final boolean putData(String assetName, byte[] data) {
        File file = getFile(assetName);
        boolean stored = false;
        if (file == null) {
            return false;
        }
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return false;
        }
        // An existing folder is used as is. Otherwise the whole chain is created, and a failed
        // creation stops before any write.
        if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
            return false;
        }
        try {
            FilesKt.writeBytes(file, data);
            stored = true;
        } catch (Exception e) {
            // A failed write removes the partial file, so a truncated asset is never left behind
            // to be read later.
            file.delete();
            io.sentry.android.core.SentryLogcatAdapter.e(getClass().getName(), "Storing data failed " + e.getMessage());
        }
        return stored;
    }

    public final void clear() {
        File dir = getDir$supercellId_release(this.context);
        if (dir != null) {
            // Deletes this cache's whole subtree, leaving sibling caches in the shared directory
            // intact.
            FilesKt.deleteRecursively(dir);
        }
    }

    public abstract String getDirectoryName();
}
