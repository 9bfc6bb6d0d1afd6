/*
 * Runs the SDK against an AssetServer that serves bytes registered with put and records the
 * request paths. The first test gives the client asset hashes directly through
 * receivedAssetHashes, starts fetchAssets, and then reads the cached text and image through the
 * view extensions. The second opens MainActivity and checks that a manifest whose signature does
 * not verify leads to no image download and no missing assets. The hash JSON nests RemoteAssets,
 * then platform, density and file name, or Localizations, then language and file name.
 */
package com.sellerex.id.ui

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AssetServer
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
 * Remote texts and images: the asset server's stand-in (127.0.0.1) serves a localization file and
 * an image; once their hashes are known (what a verified manifest brings), the client downloads
 * them, checks their md5, caches them, and views get them through setTextKey / setSrcKey. The
 * stand-in cannot sign a manifest with the SDK's keys, so the manifest it serves is refused.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteAssetsTest {
    private val server = AssetServer()
    private lateinit var game: Activity

    @Before
    fun startSdk() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SupercellId.init(game, com.sellerex.titan.SupercellId())
    }

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    /**
     * Lowercase hex with two digits per byte, giving 32 characters for an MD5 digest.
     */
    private fun md5(data: ByteArray) = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun downloadedTextsAndImagesReachTheViews() {
        // A single strings-format entry; [name] is the placeholder that setTextKey fills from the
        // pair it is given.
        val strings = "\"greeting\" = \"Hello [name]\";\n".toByteArray()
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        // The served paths mirror the nesting of the hash JSON below.
        server.put("/Localizations/en/SupercellID.strings", strings)
        server.put("/Android/mdpi/icon.png", png)
        val assets = SupercellId.sharedServices.localAssets
        assets.receivedAssetHashes(JSONObject().put("RemoteAssets", JSONObject()
            .put("Android", JSONObject().put("mdpi", JSONObject().put("icon.png", md5(png))))
            .put("Localizations", JSONObject().put("en", JSONObject().put("SupercellID.strings", md5(strings))))))

        var fetched = false
        // The callback receives a Boolean, and the test waits only for true, so a false result
        // times out.
        SupercellId.sharedServices.assetApi.fetchAssets { fetched = it }
        until { fetched }
        assertEquals(emptyList<String>(), assets.missingLocalAssets)

        val text = TextView(game)
        // With name = Ann, "Hello [name]" becomes "Hello Ann".
        text.setTextKey("greeting", "name" to "Ann")
        val image = ImageView(game)
        image.setSrcKey("icon.png")
        // Both views are filled asynchronously, so the test waits until both have content.
        until { text.text.isNotEmpty() && image.drawable != null }
        assertEquals("Hello Ann", text.text.toString())
        assertNotNull(image.drawable)
    }

    @Test
    fun openingTheWindowChecksTheManifestAndRefusesAnUnsignedOne() {
        // URL-safe Base64 without padding, as JWT segments use.
        val unsigned = Base64.getUrlEncoder().withoutPadding()
        val header = unsigned.encodeToString("""{"alg":"ES256","kid":"test"}""".toByteArray())
        val body = unsigned.encodeToString("""{"RemoteAssets":{"Android":{"mdpi":{"icon.png":"00"}}}}""".toByteArray())
        // The token has the form header.body.signature, and the third segment is a fixed string
        // rather than a signature over the first two.
        server.put("/AssetManifest.jwt", "$header.$body.c2ln".toByteArray())

        // Only requests made after this count are considered, so the earlier ones from setup are
        // ignored.
        val before = server.requests().size
        val window = Robolectric.buildActivity(MainActivity::class.java).setup()
        until { server.requests().drop(before).contains("/AssetManifest.jwt") }
        // The sleep and idle give a refused manifest the chance to trigger downloads before the
        // assertion checks that none started under /Android/.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(server.requests().any { it.startsWith("/Android/") })
        // The unverified hash listed for icon.png never enters the list of missing assets.
        assertEquals(emptyList<String>(), SupercellId.sharedServices.localAssets.missingLocalAssets)
        window.pause().stop().destroy()
    }
}
