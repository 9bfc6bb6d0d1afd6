/*
 * Starts the SDK on a plain activity with a remote configuration whose maintenance flag is true.
 * It then opens MainActivity with the Login presentation and checks that a MaintenanceModeFragment
 * is present and that its button finishes the window. The remote configuration lives in the SDK's
 * shared state, so @After replaces it with an empty one; otherwise maintenance would carry over
 * into later tests in the same process.
 */
package com.sellerex.id.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.sellerex.id.IdConfiguration
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.util.RemoteConfiguration
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** While the remote configuration says maintenance, the window shows the maintenance screen instead of the login view. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceModeTest {
    private lateinit var game: Activity

    @Before
    fun startSdk() {
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        // A game account token is given and no current account is set on the bridge shadow.
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", gameAccountToken = "game-token")
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SupercellId.init(game, com.sellerex.titan.SupercellId())
        // Any exception from clearing the queue is swallowed, so setup continues either way.
        runCatching { SupercellId.sharedServices.notificationQueue.clear() }
        // Applied after init and before the window is built.
        SupercellId.updateRemoteConfiguration(RemoteConfiguration(JSONObject().put("maintenance", true)))
    }

    @After
    fun endMaintenance() {
        SupercellId.updateRemoteConfiguration(RemoteConfiguration(JSONObject()))
    }

    @Test
    fun theMaintenanceScreenTakesTheLoginViewsPlaceAndItsButtonClosesTheWindow() {
        // The intent passes PresentationInfo.Login under the "presentationInfo" extra.
        val window = Robolectric.buildActivity(
            MainActivity::class.java,
            Intent(game, MainActivity::class.java)
                .putExtra("presentationInfo", PresentationInfo.Login)
        ).setup().get()
        // Idling runs the posted work, so the fragment transaction has been committed before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = window.supportFragmentManager.findFragmentByTag(MaintenanceModeFragment::class.java.name)
        assertNotNull(screen)

        screen!!.requireView().findViewById<View>(R.id.button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // isFinishing becomes true once the window has been asked to finish, before it is
        // destroyed.
        assertTrue(window.isFinishing)
    }
}
