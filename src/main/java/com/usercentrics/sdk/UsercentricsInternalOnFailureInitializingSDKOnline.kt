/*
 * Recovers from a failed online start by replacing the default etag directory with the offline
 * copy, then initializing offline with the original error.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.core.application.MainApplication
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.v2.file.AndroidFileStorage

internal suspend fun onFailureInitializingSDKOnline(app: MainApplication, error: UsercentricsException) {
    app.etagCacheStorage.value.let { storage ->
        // Replace the default etag cache with the offline one
        val onlineEtag = storage.defaultEtagPath()
        val fileStorage = storage.fileStorage as AndroidFileStorage
        // Old default contents are removed before copying, and the offline source is deleted
        // afterwards, so only the default path keeps the etags.
        fileStorage.rmdir(onlineEtag)
        fileStorage.copy(storage.offlineEtagPath(), storage.defaultEtagPath())
        fileStorage.rmdir(storage.offlineEtagPath())
        // Fall back to offline initialization
        UsercentricsInternal.initializeSDKOffline(error)
    }
}
