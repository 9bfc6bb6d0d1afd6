/*
 * Checks that a view built through MainActivity's layout inflater factory with a srcKey attribute
 * ends up showing an image fetched from a local asset server. Setup points the SDK at the server
 * through the "scid.server" system property, installs the key-store and bridge shadows and
 * initializes the SDK, and teardown clears the property and closes the server. The test registers
 * the file's MD5 with local assets, waits for fetchAssets to report success, then builds the view
 * and polls until its drawable is set.
 */
package com.sellerex.id.ui.remoteassets

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import com.sellerex.id.IdConfiguration
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AssetServer
import com.sellerex.id.ui.MainActivity
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest
import java.util.Base64
import java.util.Locale

/**
 * Views the SDK's window inflates get the remote image their srcKey attribute names: the asset
 * server's stand-in (127.0.0.1) serves it, the client downloads and caches it.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteResourcesInterceptorTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own server.
     */
    private val server = AssetServer()

    @Before
    fun startSdk() {
        // Set ahead of init and cleared in teardown, so a later test does not inherit this
        // server's url.
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        SupercellId.init(Robolectric.buildActivity(Activity::class.java).setup().get(), com.sellerex.titan.SupercellId())
    }

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    /**
     * Polls for up to 10 seconds, running queued main-looper work on each round so callbacks
     * posted from background threads can land. It checks done before idling, so the first round
     * can pass or fail before any pending work has run.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun anImageViewWithASrcKeyGetsTheDownloadedImage() {
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        server.put("/Android/mdpi/badge.png", png)
        // Lowercase hex with two digits per byte; "%02x" keeps the leading zero, so 0x0a becomes
        // "0a".
        val md5 = MessageDigest.getInstance("MD5").digest(png).joinToString("") { "%02x".format(it) }
        // The hash tree RemoteAssets → Android → mdpi → badge.png mirrors the path the server
        // serves the bytes under.
        SupercellId.sharedServices.localAssets.receivedAssetHashes(JSONObject().put("RemoteAssets", JSONObject()
            .put("Android", JSONObject().put("mdpi", JSONObject().put("badge.png", md5)))))
        var fetched = false
        // fetched only turns true when the callback reports true, so a failed fetch ends in the
        // timeout.
        SupercellId.sharedServices.assetApi.fetchAssets { fetched = it }
        until { fetched }

        val window = Robolectric.buildActivity(MainActivity::class.java).setup()
        // An attribute set that carries only srcKey; the ImageView has no other image source.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.srcKey, "badge.png").build()
        // As a layout's <ImageView app:srcKey="badge.png"/> is created by the window's inflater.
        val image = window.get().layoutInflater.factory2!!.onCreateView(null, "ImageView", window.get(), attrs) as ImageView
        until { image.drawable != null }
        assertEquals(1, image.drawable.intrinsicWidth)
        // Takes the window through its remaining lifecycle so it does not outlive the test.
        window.pause().stop().destroy()
    }
}
