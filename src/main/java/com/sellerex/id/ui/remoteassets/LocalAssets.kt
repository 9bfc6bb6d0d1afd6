/*
 * Keeps track of which remote assets (images, localization files, audio and video) are on disk. It
 * compares a stored MD5 hash per path against the hash manifest the server sends, and serves
 * drawables and strings from per-kind caches. receivedAssetHashes rebuilds remoteAssets from that
 * manifest, and missingLocalAssets reports every manifest path whose local hash differs.
 * assetDownloaded routes the bytes of each download to the matching cache by path segment, hashes
 * them, checks the hash against the manifest and saves the whole path-to-hash map to shared
 * preferences. localAssets is filled from those preferences in a task started by the constructor.
 */
package com.sellerex.id.ui.remoteassets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import com.sellerex.id.SupercellId
import com.sellerex.id.fatalError
import com.sellerex.id.util.task
import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class LocalAssets(context: Context) {

    companion object {

        private const val defaultLanguage = "en"
        private const val sharedPreferencesNameAssetHashes = "SupercellIdLocalAssetHashes"
    }

    private val context: Context =
        context.applicationContext
    /**
     * Maps an asset path to the MD5 hash of what is stored locally. Its keys use the same
     * "/Kind/..." form as remoteAssets so the two maps can be compared key by key.
     */
    private val localAssets: ConcurrentHashMap<String, String> =
        ConcurrentHashMap()
    /**
     * Replaced as a whole in receivedAssetHashes. It stays empty until then, and while empty
     * containsImageAssetName accepts any name.
     */
    private var remoteAssets: Map<String, String> =
        emptyMap()
    /**
     * Chosen once from the screen density. It picks both the image folder on disk and the manifest
     * section read for images.
     */
    private val densityBucket: DensityBucket =
        DensityBucket.getBucket(this.context.resources.displayMetrics.densityDpi)

    private val imageAssetCache: AssetCache<Drawable> = object : AssetCache<Drawable>(this@LocalAssets.context) {

        override fun getDirectoryName(): String {
            // Matches the "/Android/<folder>/" prefix used for image keys in the manifest and in
            // containsImageAssetName.
            return "Android/${densityBucket.folderName}"
        }

        @SuppressLint("ResourceType")
        @Suppress("DEPRECATION")
        @Throws(IOException::class)
        override fun parse(
            assetName: String,
            data: InputStream
        ): Drawable {
            // The density tells createFromResourceStream what density the image was made for, so
            // it is scaled to the device.
            val value = TypedValue().apply {
                density = densityBucket.density
            }
            // A null result means the bytes could not be decoded. It becomes an IOException, which
            // assetDownloaded catches and logs.
            return Drawable.createFromResourceStream(this@LocalAssets.context.resources, value, data, assetName) ?: throw IOException("Failed to parse $assetName")
        }
    }
    private val localizationAssetCache = LocalizationAssetCache(this.context)

    internal val audioAssetCache = AudioAssetCache(this.context)
    internal val videoAssetCache = VideoAssetCache(this.context)

    init {
        task {
            // Reads back the hashes that save() stored for the assets already on disk.
            context.getSharedPreferences(sharedPreferencesNameAssetHashes, Context.MODE_PRIVATE).all
                .forEach { (path, hash) -> (hash as? String)?.let { localAssets[path] = it } }
        }
    }

    /**
     * Rewrites the whole preference file from localAssets. The file is cleared first so that
     * entries removed from the map do not survive.
     */
    private fun save() {
        val editor = context.getSharedPreferences(sharedPreferencesNameAssetHashes, Context.MODE_PRIVATE).edit()
        editor.clear()
        localAssets.forEach {
            editor.putString(it.key, it.value)
        }
        editor.apply()
    }

    val language: String
        get() {
            return localizationAssetCache.currentLanguage ?: defaultLanguage
        }

    /**
     * Only manifest paths are checked; local entries absent from the manifest are ignored.
     * Example: remote {"/Android/x/a.png":"h1","/Android/x/b.png":"h2"} with local
     * {"/Android/x/a.png":"h1"} gives ["/Android/x/b.png"].
     */
    val missingLocalAssets: List<String>
        get() {
            return remoteAssets
                    .filter {
                        val localHash = localAssets[it.key]
                        val remoteHash = it.value
                        localHash != remoteHash
                    }
                    .map {
                        it.key
                    }
        }

    fun instantString(key: String): String? {
        return localizationAssetCache.getItemFromCache(key)
    }

    fun instantDefaultEnglishString(key: String): String? {
        return localizationAssetCache.getItemFromDefaultEnglishCache(key)
    }

    fun allLocalizationKeys(): Set<String> {
        return localizationAssetCache.allKeys()
    }

    fun languageUpdated(language: String) {
        localizationAssetCache.update(language)
    }

    fun getMissingPriorityAssetNames(): Set<String> {
        return imageAssetCache.getMissingAssetNames()
    }

    fun containsImageAssetName(assetName: String): Boolean {
        // The path must be built the same way as the image keys in receivedAssetHashes, or lookups
        // fail.
        val path = "/Android/${densityBucket.folderName}/$assetName"
        return remoteAssets.isEmpty() || remoteAssets.containsKey(path)
    }

    fun clearAssetsFromMemoryCache() {
        imageAssetCache.clearFromMemoryCache()
    }

    /**
     * Returns without touching memory if there is no assets directory. Otherwise it deletes the
     * files first, then the in-memory copies, then the saved hashes.
     */
    fun clearAssetsFromDisk() {
        val directory = AssetCache.getLocalAssetsDir(context) ?: return
        directory.deleteRecursively()
        clearAssetsFromMemoryCache()
        localizationAssetCache.clearFromMemoryCache()
        localAssets.clear()
        save()
    }

    /**
     * A missing manifest entry or a mismatched hash is reported through fatalError. The hash is
     * then recorded and the map saved.
     */
    private fun storeHash(assetPath: String, hash: String) {
        val correctHash = remoteAssets[assetPath]
        if (correctHash == null || correctHash != hash) {
            fatalError("Calculated hash for asset $assetPath is $hash, should be $correctHash")
        }

        localAssets[assetPath] = hash
        save()
    }

    /**
     * Example: "/Localizations/en/SupercellID.strings" splits into ["", "Localizations", "en",
     * "SupercellID.strings"]. The size is 4, so the language is taken from index 2. Audio and
     * Video are tested before Android, so a path containing both goes to the audio or video cache.
     */
    fun assetDownloaded(data: ByteArray?, assetPath: String) {
        val urlElements = assetPath.split("/")

        try {
            when {
                // Null data, a rejected put or an unrecognised path all return before any hash is
                // stored, so the asset keeps showing as missing.
                data == null -> {
                    return
                }
                urlElements.contains("Localizations") && urlElements.size > 3 -> {
                    val indexOfLanguage = urlElements.indexOf("Localizations") + 1

                    if (!localizationAssetCache.putData(urlElements[indexOfLanguage], data)) {
                        return
                    }
                }
                urlElements.contains("Audio") && urlElements.size > 3 -> {
                    if (!audioAssetCache.putData(urlElements.last(), data)) {
                        return
                    }
                    // Once the audio file is stored, it is preloaded into the shared audio player.
                    audioAssetCache.getFile(urlElements.last())?.let { audioFile ->
                        SupercellId.sharedServices.audioPlayer.preloadSound(audioFile)
                    }
                }
                urlElements.contains("Video") && urlElements.size > 3 -> {
                    if (!videoAssetCache.putData(urlElements.last(), data)) {
                        return
                    }
                }
                urlElements.contains("Android") && urlElements.size > 3 -> {
                    if (!imageAssetCache.putItem(urlElements.last(), data)) {
                        return
                    }
                }
                else -> {
                    return
                }
            }

            // The hash covers the raw downloaded bytes, which is what storeHash compares against
            // the manifest.
            val hash = LocalAssetsKt.md5(data)

            storeHash(assetPath, hash)
        } catch (ioException: IOException) {
            // Write or decode failures skip storeHash, so the path stays in missingLocalAssets.
            SentryLogcatAdapter.e("LocalAssets", "Storing remote asset failed ${ioException.message}")
        }
    }

    /**
     * Expected shape: RemoteAssets holds Android (with density folder, Audio and Video objects of
     * name to hash) and Localizations (language to file to hash). getJSONObject throws
     * JSONException if RemoteAssets is absent.
     */
    fun receivedAssetHashes(hashes: JSONObject) {
        val assets = hashes.getJSONObject("RemoteAssets")

        // Images
        val imageMap = assets.optJSONObject("Android")
                ?.optJSONObject(densityBucket.folderName)
                ?.let { pathsWithHashes ->
                    pathsWithHashes.keys().asSequence().associate { assetName ->
                        "/Android/${densityBucket.folderName}/$assetName" to pathsWithHashes.getString(assetName)
                    }
                }

        // Localizations
        val localizations = assets.optJSONObject("Localizations")
        // The current language is kept only if the manifest lists it. Example: current "fr" with a
        // manifest listing only "en" and "de" gives "en"; a null current language also gives "en".
        val language = localizationAssetCache.currentLanguage?.let { currentLanguage ->
            localizations?.keys()?.asSequence()?.firstOrNull { language ->
                language == currentLanguage
            }
        } ?: defaultLanguage
        // Triggers a reload of this language's strings before the manifest maps are built.
        languageUpdated(language)

        val localizationMap = localizations?.optJSONObject(language)?.let { pathsWithHashes ->
            pathsWithHashes.keys().asSequence().associate { languageKey ->
                "/Localizations/$language/$languageKey" to pathsWithHashes.getString(languageKey)
            }
        }

        val audioAssetsMap = assets.optJSONObject("Android")?.optJSONObject("Audio")?.let { pathsWithHashes ->
            pathsWithHashes.keys().asSequence().associate { key ->
                "/${audioAssetCache.directoryName}/$key" to pathsWithHashes.getString(key)
            }
        }

        val videoAssetsMap = assets.optJSONObject("Android")?.optJSONObject("Video")?.let { pathsWithHashes ->
            pathsWithHashes.keys().asSequence().associate { key ->
                "/${videoAssetCache.directoryName}/$key" to pathsWithHashes.getString(key)
            }
        }

        // Merged in this order, so a duplicate key takes its hash from the later map.
        remoteAssets = emptyMap<String, String>() +
                imageMap.orEmpty() +
                localizationMap.orEmpty() +
                audioAssetsMap.orEmpty() +
                videoAssetsMap.orEmpty()

        // Drops pending image requests whose names the new manifest no longer lists.
        imageAssetCache.removeInvalidAssetNameReceivers {
            containsImageAssetName(it)
        }
    }

    fun getDrawable(assetName: String, receiver: (Drawable, AssetLocation) -> Unit) {
        getDrawable(listOf(assetName), receiver)
    }

    fun getString(key: String, receiver: (String) -> Unit) {
        localizationAssetCache.getItem(key, receiver)
    }

    fun instantVideo(fileName: String): File? {
        return videoAssetCache.getFile(fileName)
    }

    /**
     * For each name, a language variant is tried before the plain name. "logo.png" with language
     * "fr" gives ["logo.fr.png", "logo.png"], and "a.b.png" gives "a.fr.b.png" because the split
     * is at the first dot. Names that start or end with the dot get no variant. Candidates not in
     * the manifest are filtered out.
     */
    fun getDrawable(assetNames: List<String>, receiver: (Drawable, AssetLocation) -> Unit) {
        val language = SupercellId.sharedServices.configuration.language.lowercase(Locale.ENGLISH)

        val namesToTry = arrayListOf<String>()
        for (assetName in assetNames) {
            val index = assetName.indexOf(".")
            val languageName = if (index > 0 && index < assetName.lastIndex) {
                val prefix = assetName.substring(0, index)
                val suffix = assetName.substring(index + 1)
                "$prefix.$language.$suffix"
            } else {
                null
            }
            val names = listOfNotNull(languageName, assetName)
            namesToTry.addAll(names)
        }

        imageAssetCache.getItem(
            namesToTry.filter { containsImageAssetName(it) },
            receiver
        )
    }
}
