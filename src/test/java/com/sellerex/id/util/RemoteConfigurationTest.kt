/*
 * Feeds a configuration object straight to the asset API's reader with version "7". It then checks
 * that lookups resolve to the deepest section matching platform Android, region FI and game
 * "magic", and that the stored state keeps both the version and the resolved values.
 */
package com.sellerex.id.util

import android.app.Activity
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/**
 * Remote configuration as the asset server's manifest brings it: the deepest section for this
 * platform, region and game wins, and the SDK's configuration storage keeps it with its version.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigurationTest {
    private val server = AccountServer()

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    @Test
    fun theDeepestMatchingSectionWinsAndIsKept() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        SupercellId.init(activity, com.sellerex.titan.SupercellId())
        // The game opens the window with its country, which picks the region section.
        SupercellId.openWindow(activity, "FI")

        // For names, the top level gives "a", Android gives "b" and Android's region-FI gives "c",
        // so "c" wins and region-SE is ignored. For nameLengthLimits, the top level gives [2,10]
        // and magic gives [3,12], so [3,12] wins and othergame is ignored.
        val conf = JSONObject("""{"names":["a"],"nameLengthLimits":[2,10],
            "Android":{"names":["b"],"region-FI":{"names":["c"]},"region-SE":{"names":["d"]}},
            "othergame":{"nameLengthLimits":[1,1]},"magic":{"nameLengthLimits":[3,12]}}""")
        SupercellId.sharedServices.assetApi.`readConf$supercellId_release`(JSONObject().put("conf", conf), "7")

        assertEquals(listOf("c"), SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigurationKey.NAMES))
        assertEquals(listOf(3, 12), SupercellId.getRemoteConfigurationListOfIntegers(RemoteConfigurationKey.NAME_LENGTH_LIMITS))

        // The double !! fails the test if the SDK holds no stored configuration state.
        val stored = SupercellId.remoteConfiguration!!.state!!
        assertEquals("7", stored.version)
        // Reading the stored values with the same key gives "c", so what is stored is the resolved
        // result, not the raw tree.
        assertEquals(listOf("c"), RemoteConfigurationKt.getListOfStrings(stored.values, RemoteConfigurationKey.NAMES))
    }
}
