/*
 * Serves files bundled in the app's assets for content URIs: openAssetFile turns the URI path into
 * an asset name and returns that asset's file descriptor. Queries, type lookups, inserts, deletes
 * and updates return null or 0.
 */
package com.sellerex.titan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import io.sentry.android.core.performance.AppStartMetrics;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AssetsProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Reports this provider's creation to Sentry's app-start timing; the two calls come back
        // to back because no setup happens between them.
        AppStartMetrics.onContentProviderCreate(this);
        AppStartMetrics.onContentProviderPostCreate(this);
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal signal) {
        // The base class forwards to the five-argument query above, so this also yields null.
        return super.query(uri, projection, selection, selectionArgs, sortOrder, signal);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Get the asset manager
        final AssetManager am = getContext().getAssets();
        //Strip the leading slash
        final String pathNameNoSlash = uri.getPath().substring(1, uri.getPath().length());

        try {
            return am.openFd(pathNameNoSlash);
        } catch (IOException e) {
            // A missing or compressed asset is reported as FileNotFoundException.
            final FileNotFoundException notFound = new FileNotFoundException(pathNameNoSlash);
            notFound.initCause(e);
            throw notFound;
        }
    }
}
