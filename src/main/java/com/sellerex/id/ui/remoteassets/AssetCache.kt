/*
 * Keeps parsed assets of one kind in three places: an in-memory map, files under the app's
 * no-backup directory, and a table of callers still waiting for a download. Subclasses give the
 * subdirectory name and the parser. getItem takes candidate names in order of preference and
 * answers from memory first. A background task then checks disk for the names ranked above the
 * cached one and registers the rest as missing. putItem stores downloaded bytes and, when someone
 * waits for that name, parses, caches and delivers them on the main thread.
 */
package com.sellerex.id.ui.remoteassets

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.sellerex.id.util.ThreadUtilKt.runInMainThread
import com.sellerex.id.util.task
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

internal abstract class AssetCache<T>(private val context: Context) {
    companion object {
        private const val assetRootDirectoryName = "supercellid"

        /**
         * Returns null when the platform gives no no-backup directory, which makes every file
         * lookup below fail softly.
         */
        fun getLocalAssetsDir(context: Context): File? {
            return ContextCompat.getNoBackupFilesDir(context)?.let { File(it, assetRootDirectoryName) }
        }
    }

    @JvmField
    val cache = ConcurrentHashMap<String, T>()
    /**
     * Maps each awaited asset name to the requests waiting on it; one MissingAssetData object sits
     * in the set of every name it lists, and all access locks on this map.
     */
    private var missingAssetReceivers = mutableMapOf<String, MutableSet<MissingAssetData<(T, AssetLocation) -> Unit>>>()

    abstract fun getDirectoryName(): String
    abstract fun parse(assetName: String, stream: InputStream): T

    private fun addToCache(item: T, assetName: String) {
        this.cache[assetName] = item
    }

    /**
     * The same MissingAssetData instance is added under each name, so callReceivers can later find
     * it and unregister it from the other names.
     */
    fun addMissingAssetReceiver(missingAssets: List<String>, receiver: (T, AssetLocation) -> Unit) {
        synchronized(this.missingAssetReceivers) {
            val missingAssetData = MissingAssetData(missingAssets, receiver)
            for (missingAsset in missingAssets) {
                if (missingAssetReceivers.containsKey(missingAsset)) {
                    missingAssetReceivers[missingAsset]!!.add(missingAssetData)
                } else {
                    missingAssetReceivers[missingAsset] = mutableSetOf(missingAssetData)
                }
            }
        }
    }

    /**
     * After delivery, each request is dropped only from names ranked below the arrived one, so a
     * better asset can still reach it; for request [a, b, c] receiving b, it leaves c's set but
     * stays under a.
     */
    private fun callReceivers(assetName: String, item: T) {
        synchronized(this.missingAssetReceivers) {
            val receiverSet = missingAssetReceivers[assetName] ?: return

            if (receiverSet.isNotEmpty()) {
                val mainLooper = Looper.getMainLooper()
                // Already on the main looper the receivers run at once; otherwise each call is
                // posted to a Handler on the main looper.
                if (Looper.myLooper() == mainLooper) {
                    for (receiver in receiverSet) {
                        receiver.receiver(item, AssetLocation.EXTERNAL)
                    }
                } else {
                    val mainHandler = Handler(mainLooper)
                    for (receiver in receiverSet) {
                        mainHandler.post { receiver.receiver(item, AssetLocation.EXTERNAL) }
                    }
                }
                for (data in receiverSet) {
                    val assetNames = data.assetNames
                    val index = assetNames.lastIndexOf(assetName)
                    val assets =
                        if (index < 0) assetNames
                        else assetNames.subList(index + 1, assetNames.size)
                    for (assetName2 in assets) {
                        missingAssetReceivers[assetName2]?.remove(data)
                    }
                }
                receiverSet.clear()
            }
        }
    }

    /**
     * Resolves to <no-backup dir>/supercellid/<directory name>/<asset name>, or null when the
     * no-backup directory is unavailable.
     */
    private fun getFile(assetName: String) =
        getLocalAssetsDir(context)?.let { File(it, "${getDirectoryName()}/$assetName") }

    private fun hasReceivers(assetName: String): Boolean {
        synchronized(this.missingAssetReceivers) {
            return missingAssetReceivers.containsKey(assetName)
        }
    }

    fun readItemFromPersistentStorage(assetName: String): T? {
        val file = getFile(assetName) ?: return null
        return if (!file.isFile) null
        else file.inputStream().use { parse(assetName, it) }
    }

    /**
     * Returns false when the parent directory can't be made; an IOException deletes the partial
     * file and is rethrown.
     */
    private fun writeItemToPersistentStorage(assetName: String, bytes: ByteArray): Boolean {
        val file = getFile(assetName) ?: return false
        val parent = file.parentFile ?: return false
        if (parent.isDirectory || parent.mkdirs()) {
            try {
                file.writeBytes(bytes)
                return true
            } catch (e: IOException) {
                file.delete()
                throw e
            }
        } else {
            return false
        }
    }

    fun clearFromMemoryCache() {
        this.cache.clear()
    }

    /**
     * Names run most-preferred first; with [a, b, c] and only b in memory, b is delivered from
     * CACHE at once and just a is looked up on disk and then awaited.
     */
    fun getItem(
        assetNames: List<String>,
        receiver: (T, AssetLocation) -> Unit,
        locationCallback: ((AssetLocation) -> Unit)? = null
    ) {
        if (assetNames.isEmpty()) {
            return
        }
        // 1. Try from cache
        val indexedItem =
            assetNames.withIndex().firstNotNullOfOrNull { (i, assetName) ->
                cache[assetName]?.let { item -> Triple(i, assetName, item) }
            }
        if (indexedItem != null) {
            val (_, _, item) = indexedItem
            runInMainThread { receiver(item, AssetLocation.CACHE) }
            if (indexedItem.first == 0) {
                return
            }
        } else {
            // Tells the caller that memory had none of the names, so the lookup goes on to disk.
            locationCallback?.invoke(AssetLocation.CACHE)
        }
        // 2. Try the asset names that come before the cached one
        val stopAssetName = indexedItem?.second
        // With nothing cached, stopAssetName is null and takeWhile keeps every name.
        val missingAssets = assetNames.takeWhile { assetName -> assetName != stopAssetName }
        task {
            // Holding the lock across the disk read and the registration makes a concurrent
            // putItem wait in hasReceivers, so its file is either found here or delivered via
            // callReceivers.
            synchronized(missingAssetReceivers) {
                // The first of them found on disk is cached and delivered; the ones before it wait
                // for their download.
                val stored = missingAssets.withIndex().firstNotNullOfOrNull { (i, assetName) ->
                    readItemFromPersistentStorage(assetName)?.let { item -> Triple(i, assetName, item) }
                }
                if (stored != null) {
                    addToCache(stored.third, stored.second)
                    runInMainThread { receiver(stored.third, AssetLocation.CACHE) }
                }
                // Awaits only the names before the disk hit, or all of them if none was found; for
                // missing [a, b] with b on disk, only a is awaited.
                val awaited = missingAssets.take(stored?.first ?: missingAssets.size)
                if (awaited.isNotEmpty()) {
                    locationCallback?.invoke(AssetLocation.EXTERNAL)
                    addMissingAssetReceiver(awaited, receiver)
                }
            }
        }
    }

    fun getMissingAssetNames(): Set<String> {
        synchronized(this.missingAssetReceivers) {
            return this.missingAssetReceivers.keys.toSet()
        }
    }

    /**
     * The finally block runs even when the write throws, so waiting receivers still get the item
     * parsed from the in-memory bytes.
     */
    fun putItem(assetName: String, data: ByteArray): Boolean {
        try {
            return writeItemToPersistentStorage(assetName, data)
        } finally {
            if (hasReceivers(assetName)) {
                val item = parse(assetName, ByteArrayInputStream(data))
                addToCache(item, assetName)
                callReceivers(assetName, item)
            }
        }
    }

    fun removeInvalidAssetNameReceivers(validate: (String) -> Boolean) {
        synchronized(this.missingAssetReceivers) {
            val invalids = mutableListOf<String>()
            val receivers = this.missingAssetReceivers
            // Invalid names are collected first and removed afterwards, since removing from the
            // key set while iterating it would throw ConcurrentModificationException.
            for (asset in receivers.keys) {
                if (!validate(asset)) {
                    invalids.add(asset)
                }
            }
            for (invalid in invalids) {
                this.missingAssetReceivers.remove(invalid)
            }
            invalids.toString()
        }
    }

    data class MissingAssetData<C>(val assetNames: List<String>, val receiver: C)
}
