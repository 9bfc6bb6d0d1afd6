/*
 * Fetches remote resources over HttpURLConnection on the IO dispatcher and decodes them into
 * bitmaps, nine-patch bitmaps, typefaces or JSON text. getData opens the connection, adds
 * authorization headers when asked, runs a caller-supplied transform on it and disconnects
 * afterwards, and every download goes through it. Bitmaps, nine-patches and typefaces are loaded
 * through three PromiseCache instances whose loader lambdas call getData without authorization,
 * while getJson calls getData directly with authorization. Each cache has its own clear method.
 */
package com.sellerex.id.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.util.Size
import com.sellerex.id.SupercellId
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

object NetworkUtil {

    @JvmField
    val TAG: String = javaClass.simpleName

    // Downloads the bitmap and scales it to the requested size, if any
    private val bitmapCache = PromiseCache<Pair<String, Size?>, Bitmap> { (url, size) ->
        getData(url, false) { connection ->
            val bitmap = BitmapFactory.decodeStream(connection.inputStream)
            // Scaling happens only when a size was requested and differs in either dimension. A
            // 200x100 image requested at 100x50 is rescaled with filtering, while a 100x50 one is
            // returned as decoded. A null from decodeStream, as for data it cannot decode, passes
            // through unscaled.
            if (bitmap != null && size != null && (bitmap.width != size.width || bitmap.height != size.height)) {
                Bitmap.createScaledBitmap(bitmap, size.width, size.height, true)
            } else {
                bitmap
            }
        }
    }
    /**
     * Nine-patch images are decoded as is and keyed by URL alone, with no scaling.
     */
    private val ninePatchCache = PromiseCache<String, Bitmap> { url ->
        getData(url, false) { connection ->
            BitmapFactory.decodeStream(connection.inputStream)
        }
    }
    // Typeface can only be created from a file, so the download is stored temporarily
    private val typefaceCache = PromiseCache<String, Typeface> { url ->
        getData(url, false) { connection ->
            val file = File.createTempFile("typeface", null)
            // The temporary file is deleted in finally whether or not the font loaded. An
            // exception from copying or from createFromFile still propagates into the returned
            // Deferred.
            try {
                file.outputStream().use { connection.inputStream.copyTo(it) }
                Typeface.createFromFile(file)
            } finally {
                file.delete()
            }
        }
    }

    fun getBitmap(url: String, size: Size? = null): Deferred<Bitmap?> {
        return bitmapCache.get(Pair(url, size))
    }

    fun clearBitmapCache() {
        bitmapCache.clear()
    }

    fun clearNinePatchCache() {
        ninePatchCache.clear()
    }

    fun clearTypefaceCache() {
        typefaceCache.clear()
    }

    /**
     * The work runs in GlobalScope on the IO dispatcher, so it is not tied to a caller's
     * lifecycle. transform must finish reading the response before it returns, because disconnect
     * runs right after it, even when transform throws. Such an exception is stored in the returned
     * Deferred and rethrown by await.
     */
    fun <R> getData(url: String, needsAuthorization: Boolean, transform: (HttpURLConnection) -> R): Deferred<R> {
        return GlobalScope.async(Dispatchers.IO) {
            val urlConnection = URL(url).openConnection() as HttpURLConnection

            try {
                if (needsAuthorization) {
                    // Authorization headers come from the shared network service and must be set
                    // before transform touches the response streams.
                    SupercellId.sharedServices.network.setHeaders(urlConnection)
                }

                transform(urlConnection)
            } finally {
                urlConnection.disconnect()
            }
        }
    }

    fun getJson(url: String): Deferred<String?> {
        // Sends the request with authorization headers and reads the whole body as text. The fail
        // block turns a failed request into null.
        return getData(url, true) {
            it.inputStream?.bufferedReader()?.readText()
        }.fail {
            null
        }
    }

    fun getNinePatchBitmap(url: String): Deferred<Bitmap?> {
        return ninePatchCache.get(url)
    }

    fun getTypeface(url: String): Deferred<Typeface?> {
        return typefaceCache.get(url)
    }
}
