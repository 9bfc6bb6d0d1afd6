/*
 * Holds the parsed localization strings for the current language plus an English fallback map,
 * loaded from downloaded .strings files. update and clearFromMemoryCache hand a new CacheState to
 * a SwitchMapper. Its handler swaps both maps and then runs callReceivers, which passes strings on
 * the main thread to callbacks that getItem registered for missing keys. Both maps are volatile
 * and replaced as a whole rather than changed in place.
 */
package com.sellerex.id.ui.remoteassets

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sellerex.id.ui.game.GameErrorHandlers
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.ThreadUtilKt.runInMainThread
import com.sellerex.id.util.task
import kotlinx.coroutines.CompletableDeferred
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.LinkedHashMap

class LocalizationAssetCache(context: Context) {

    private val context = context
    @Volatile
    var cache: Map<String, String> = emptyMap()
    /**
     * Starts as the same empty map as cache.
     */
    @Volatile
    var defaultEnglishCache: Map<String, String> = cache
        private set
    /**
     * Keyed by string key. The LinkedHashSet keeps registration order and holds a given callback
     * instance once. All access is synchronized on this map.
     */
    private val missingStringReceivers = mutableMapOf<String, LinkedHashSet<(String) -> Unit>>()
    var currentLanguage: String? = null
        private set
    private val updateSwitchMapper = SwitchMapper<CacheState>({ state ->
        cache = state.cache
        defaultEnglishCache = state.defaultEnglishCache
        callReceivers()
    }, GameErrorHandlers.updateFailureHandler)

    private fun addMissingAssetReceiver(key: String, callback: (String) -> Unit) {
        synchronized(missingStringReceivers) {
            val existingListeners = missingStringReceivers[key]
            if (existingListeners != null) {
                existingListeners += callback
            } else {
                missingStringReceivers.put(key, linkedSetOf(callback))
            }
        }
    }

    /**
     * English values are delivered but their receivers stay registered, so they run again once the
     * current-language string arrives. On the main thread receivers run at once; from any other
     * thread they are posted to it.
     */
    fun callReceivers() {
        synchronized(missingStringReceivers) {
            for ((key, value) in missingStringReceivers) {
                val cachedItem = cache[key]
                val s = cachedItem ?: defaultEnglishCache[key] ?: continue
                if (value.isEmpty()) {
                    continue
                }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    for (receiver in value) {
                        receiver(s)
                    }
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    for (receiver in value) {
                        handler.post { receiver(s) }
                    }
                }
                // Receivers stay registered until the string is present in the current language
                if (cachedItem != null) {
                    value.clear()
                }
            }
        }
    }

    /**
     * Relative to the local assets directory, e.g. "Localizations/fr/SupercellID.strings".
     */
    private fun getAssetPath(fileName: String): String {
        return "Localizations/$fileName/SupercellID.strings"
    }

    fun getFile(fileName: String): File? {
        val localAssetsDir = AssetCache.getLocalAssetsDir(context) ?: return null
        return File(localAssetsDir, getAssetPath(fileName))
    }

    fun allKeys(): Set<String> {
        // Falls back to the English keys while the current-language map is empty.
        return if (cache.isNotEmpty()) cache.keys else defaultEnglishCache.keys
    }

    /**
     * The empty maps go through the same mapper as updates, so they take effect in order with
     * pending loads.
     */
    fun clearFromMemoryCache() {
        currentLanguage = null
        val map = emptyMap<String, String>()
        updateSwitchMapper.next(CompletableDeferred(CacheState(map, map)))
    }

    /**
     * The callback always runs once on the main thread, with "" if neither map has the key. It is
     * also registered for later unless the current language already had the value.
     */
    fun getItem(key: String, callback: (String) -> Unit) {
        val cachedItem = cache[key]
        val value = cachedItem ?: defaultEnglishCache[key] ?: ""
        runInMainThread { callback(value) }
        if (cachedItem == null) {
            addMissingAssetReceiver(key, callback)
        }
    }

    fun getItemFromCache(key: String): String? {
        return cache[key] ?: defaultEnglishCache[key]
    }

    fun getItemFromDefaultEnglishCache(key: String): String? {
        return defaultEnglishCache[key]
    }

    /**
     * Returns false if there is no storage directory or it cannot be created. On a write failure
     * the partial file is deleted and the exception rethrown. The finally block still updates
     * memory from the bytes.
     */
    @Throws(IOException::class)
    fun putData(fileName: String, data: ByteArray): Boolean {
        val file = getFile(fileName) ?: return false

        val directory = file.parentFile ?: return false

        if (!directory.isDirectory) {
            if (!directory.mkdirs()) {
                return false
            }
        }

        try {
            file.writeBytes(data)
        } catch (ioException: IOException) {
            file.delete()
            throw ioException
        } finally {
            update(fileName, ByteArrayInputStream(data))
        }

        return true
    }

    /**
     * A language change empties cache at once, so lookups fall back to English until loading ends.
     * English is reused if already loaded, otherwise read from disk; for "en" both maps are the
     * same result.
     */
    fun update(language: String, stream: InputStream? = null) {
        if (language != currentLanguage) {
            currentLanguage = language
            cache = emptyMap()
        }
        updateSwitchMapper.next(task {
            // With no stream given, the strings come from the stored file of that language.
            val strings = read(language, stream)
            val english = if (language == DEFAULT_LANGUAGE) strings else defaultEnglishCache.ifEmpty { read(DEFAULT_LANGUAGE, null) }
            CacheState(strings, english)
        })
    }

    /**
     * No stream and no stored file both give an empty map.
     */
    private fun read(language: String, stream: InputStream?): Map<String, String> =
        (stream ?: getFile(language)?.takeIf { it.isFile }?.inputStream())?.use(::parse) ?: emptyMap()

    companion object {
        private const val DEFAULT_LANGUAGE = "en"

        // Matches lines of the form "key" = "value";. Only \" and \n are unescaped afterwards.
        // Example: "t" = "a \"b\"\nc"; gives key t and value a "b", a newline, then c.
        private val lineRegex = Regex("\"(.+)\" = \"(.*)\";")
        fun parse(stream: InputStream): Map<String, String> {
            val bufferedReader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192)
            val stringMap = LinkedHashMap<String, String>()
            for (str in bufferedReader.lineSequence()) {
                val lineRegex = lineRegex
                val sourceString: String = str
                val findAll = lineRegex.findAll(sourceString)
                for (matchResult in findAll) {
                    val list = matchResult.groupValues
                    val symbol = list[1]
                    val symbol2 = list[2]
                    var string = symbol2
                    var obj = "\\\""
                    var replacement = "\""
                    string = string.replace(obj, replacement)
                    obj = "\\n"
                    replacement = "\n"
                    string = string.replace(obj, replacement)
                    stringMap.put(symbol, string)
                }
            }
            return stringMap
        }
    }
}
