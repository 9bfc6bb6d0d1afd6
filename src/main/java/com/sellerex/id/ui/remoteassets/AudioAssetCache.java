/*
 * Stores audio assets under Android/Audio inside the shared local asset directory, using the base
 * cache's file handling.
 */
package com.sellerex.id.ui.remoteassets;

import android.content.Context;

public final class AudioAssetCache extends SimpleAssetCache {

    private final String directoryName;

    public AudioAssetCache(Context context) {
        super(context);
        directoryName = "Android/Audio";
    }

    @Override
    public String getDirectoryName() {
        return directoryName;
    }

}
