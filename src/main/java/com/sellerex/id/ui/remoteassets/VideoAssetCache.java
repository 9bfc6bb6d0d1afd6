/*
 * Stores video assets under Android/Video inside the shared local asset directory, using the base
 * cache's file handling.
 */
package com.sellerex.id.ui.remoteassets;

import android.content.Context;

public final class VideoAssetCache extends SimpleAssetCache {

    private final String directoryName;

    public VideoAssetCache(Context context) {
        super(context);
        directoryName = "Android/Video";
    }

    @Override
    public String getDirectoryName() {
        return directoryName;
    }

}
