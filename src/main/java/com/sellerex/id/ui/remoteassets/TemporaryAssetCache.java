/*
 * Stores temporary assets under Temp inside the shared local asset directory, using the base
 * cache's file handling.
 */
package com.sellerex.id.ui.remoteassets;

import android.content.Context;

public final class TemporaryAssetCache extends SimpleAssetCache {

    private final String directoryName;

    public TemporaryAssetCache(Context context) {
        super(context);
        directoryName = "Temp";
    }

    @Override
    public String getDirectoryName() {
        return directoryName;
    }

}
