/*
 * Donates a gold season pass to a friend through the tiers drop-down, then checks that the server
 * records it as received. Setup signs in a random account through the bridge shadow and gives it
 * one gold pass for magic-prod. It then waits for the shop service to fetch the items, so the pass
 * is loaded before any window opens. The test shows the drop-down over a login window, taps its
 * first tier, confirms in the dialog, and polls the friend's items on the social server.
 */
package com.sellerex.id.ui.game.donate

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.UUID

/**
 * Donating a season pass from the tiers drop-down (the public profile's games tab opens it) in the
 * SDK's window, against the account server's stand-in on 127.0.0.1 (setting scid.server).
 */
@RunWith(RobolectricTestRunner::class)
class DonateActionsDropDownTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    /**
     * Random ids give each test instance its own accounts on the server.
     */
    private val me = UUID.randomUUID().toString()
    private val friend = UUID.randomUUID().toString()

    @Before
    fun signIn() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, "me@example.com", null, AccountServer.scidToken(me), null, true)
        SupercellId.init(Robolectric.buildActivity(Activity::class.java).setup().get(), com.sellerex.titan.SupercellId())
        // The pass must exist on the server before the fetch on the next line. That fetch is
        // awaited with a ten-second limit.
        social.addItem(me, "pass-1", "SEASON_PASS", "gold", "magic-prod")
        runBlocking { withTimeout(10_000) { SupercellId.sharedServices.shop.getShopItems().await() } }
    }

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    /** Runs the main looper (and its clock, for the dialogs' animations) until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // The 50 ms step moves the looper's clock, which lets the dialogs' animations
            // complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep gives the server's thread time to answer between looper passes.
            Thread.sleep(10)
        }
    }

    @Test
    fun aConfirmedTierIsDonatedToTheFriend() {
        val window = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("presentationInfo", PresentationInfo.Login)).setup().get()
        // The Rect, app, name and id are passed as given. The map offers a single gold tier with
        // one pass, so the drop-down's content has one tier row.
        window.showPopupDialog(DonateActionsDropDownFragment.newInstance(Rect(0, 0, 40, 40), IdApp("magic", "prod"), mapOf("gold" to 1), "Ann", AccountId(friend)))
        until { window.supportFragmentManager.fragments.any { it is DonateActionsDropDownFragment && it.view != null } }
        val dropDown = window.supportFragmentManager.fragments.first { it is DonateActionsDropDownFragment }

        // Child 0 is that only tier row.
        dropDown.requireView().findViewById<LinearLayout>(R.id.drop_down_dialog_content)!!.getChildAt(0).performClick()
        until { window.supportFragmentManager.fragments.any { it is ConfirmDialogFragment && it.view != null } }
        val confirm = window.supportFragmentManager.fragments.first { it is ConfirmDialogFragment }
        confirm.requireView().findViewById<View>(R.id.okButton)!!.performClick()

        // The polling stops once the server has given the friend one item.
        until { social.itemsOf(friend).length() == 1 }
        // The received item's status object must read DONATION_RECEIVED.
        assertEquals("DONATION_RECEIVED", social.itemsOf(friend).getJSONObject(0).getJSONObject("status").getString("status"))
    }
}
