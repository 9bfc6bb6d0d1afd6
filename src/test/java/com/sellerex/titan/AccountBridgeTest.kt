/*
 * Calls the titan account bridge the way the engine does. init makes the bridge the singleton and
 * the SDK's delegate. openWindow records the region and starts MainActivity. accountBound and
 * accountAlreadyBound settle pending bindAccount requests. dismiss is passed to the game, and
 * close clears the singleton and cancels what is still pending. The main looper is idled after
 * bridge calls, so work they post runs before the assertions.
 */
package com.sellerex.titan

import android.os.Looper
import com.sellerex.id.IdConfiguration
import com.sellerex.id.api.ApiError
import com.sellerex.id.model.IdApp
import com.sellerex.id.ui.MainActivity
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Base64
import java.util.Locale
import com.sellerex.id.SupercellId as Sdk

/**
 * Plays the engine: calls the account bridge as native code does; the engine's stand-in
 * (ShadowSupercellIdBridge) answers the bridge's natives. GameApp is attached, not created (see
 * StartTest).
 */
@RunWith(RobolectricTestRunner::class)
class AccountBridgeTest {
    /**
     * Built but not created; engineStarts makes it the current GameApp and forgetApp clears it
     * after each test.
     */
    private val app = Robolectric.buildActivity(GameApp::class.java).get()
    private val bridge = SupercellId()

    /**
     * For example, token("acc-1") is "h.", then URL-safe Base64 of {"scid":"acc-1"}, then ".s";
     * the bridge passes "acc-1" on to the engine.
     */
    private fun token(scid: String) =
        "h." + Base64.getUrlEncoder().encodeToString("""{"scid":"$scid"}""".toByteArray()) + ".s"

    /**
     * Work posted to the main looper runs only when the Robolectric looper is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun engineStarts() {
        GameApp.instance = app
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        // Starts the bridge, then idles so that whatever init left on the main looper has run
        // before each test.
        bridge.init(false)
        idle()
    }

    @After
    fun forgetApp() {
        GameApp.instance = null
    }

    @Test
    fun initStartsTheSdkWithTheBridgeAndOpenWindowOpensItsWindow() {
        assertSame(bridge, SupercellId.getInstance())
        assertSame(bridge, Sdk.delegate)
        // The configured IdApp("magic", "prod") appears joined as "magic-prod".
        assertEquals("magic-prod", Sdk.sharedServices.configuration.app.app)

        bridge.preload()
        bridge.openWindow("FI")
        idle()
        assertEquals("FI", Sdk.currentRegion)
        // The window opens as MainActivity, started from the GameApp.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBindingIsAnsweredByTheEngine() {
        // Returns a Deferred that stays open until the engine answers through accountBound or
        // accountAlreadyBound.
        val bound = Sdk.bindAccount(token("acc-1"), "bind-1", "a@example.com", true)
        // The first field of the request handed to the engine is the id from the token's payload.
        assertEquals("acc-1", ShadowSupercellIdBridge.bindRequest[0])
        bridge.accountBound(token("acc-1"))
        idle()
        // accountBound completes the earlier request with the id read from the token.
        assertEquals("acc-1", bound.getCompleted().supercellId)

        val refused = Sdk.bindAccount(token("acc-2"), "bind-2", "b@example.com", false)
        bridge.accountAlreadyBound()
        idle()
        // accountAlreadyBound fails the pending request with an ApiError whose message is
        // account_already_bound.
        assertEquals("account_already_bound", (refused.getCompletionExceptionOrNull() as ApiError).message)
    }

    @Test
    fun dismissTellsTheGameAndCloseEndsTheSession() {
        val pending = Sdk.bindAccount(token("acc-3"), "bind-3", null, false)
        // dismiss reaches the engine once, as counted by the bridge shadow, and leaves the binding
        // pending.
        Sdk.dismiss()
        assertEquals(1, ShadowSupercellIdBridge.windowDismissals)

        bridge.close()
        idle()
        // close clears the singleton and cancels the binding still waiting for an answer.
        assertNull(SupercellId.getInstance())
        assertTrue(pending.isCancelled)
    }
}
