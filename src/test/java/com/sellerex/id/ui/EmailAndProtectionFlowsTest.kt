/*
 * Runs the settings flows end to end. Each test logs a player in through the bridge shadow with a
 * token that AccountServer issued, opens the window through openWindow, and clicks through pager
 * pages while the server records mailed PINs and account changes. The helpers depend on
 * openSettings having run first, since shown, clickInSettings, flow and tapInDialog all read
 * window. until pumps the main looper and sleeps because the server answers on its own thread.
 * Flow pages are reached through the pager adapter's page references.
 */
package com.sellerex.id.ui

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.changeemail.ChangeEmailDialogFragment
import com.sellerex.id.ui.changeemail.ChangeEmailFlowFragment
import com.sellerex.id.ui.deactivateaccountprotection.DeactivateAccountProtectionFlowFragment
import com.sellerex.id.ui.enableaccountprotection.ChangeAccountProtectionDialogFragment
import com.sellerex.id.ui.enableaccountprotection.EnableAccountProtectionFlowFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.settings.SettingsGeneralTabFragment
import com.sellerex.id.util.RemoteConfiguration
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import com.sellerex.titan.GameApp
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Locale
import javax.imageio.ImageIO
import com.sellerex.titan.SupercellId as Bridge

/**
 * Change email, enable and deactivate account protection, each opened from the settings screen
 * (as the player reaches it: openWindow's own profile, its settings button) of a logged-in
 * player, against the account server's stand-in on 127.0.0.1 (setting scid.server).
 */
@RunWith(RobolectricTestRunner::class)
class EmailAndProtectionFlowsTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    private val email = "old@example.com"
    /**
     * register returns the token that logIn hands to the bridge as the current account's
     * scidToken. me is the account id the server holds for that email.
     */
    private val scidToken = server.register(email)
    private val me = server.accountOf(email)
    /**
     * The game activity is built but not set up. It serves as GameApp.instance and as the activity
     * whose started intent openSettings picks up.
     */
    private val game = Robolectric.buildActivity(GameApp::class.java).get()
    private lateinit var windowController: ActivityController<MainActivity>
    private lateinit var window: MainActivity

    @Before
    fun logIn() {
        // Set first, before the bridge's init; stopServer clears it again.
        System.setProperty("scid.server", server.url())
        GameApp.instance = game
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", useSessionToken = true)
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, email, null, scidToken, null, true)
        Bridge().init(false)
        idle()
        // Any exception from clearing is swallowed, so setup continues either way.
        runCatching { SupercellId.sharedServices.notificationQueue.clear() }
        // Settings offer the email change, deactivation, and phones of these regions.
        SupercellId.updateRemoteConfiguration(RemoteConfiguration(JSONObject(
            """{"showEmailChange":true,"accountProtectionDeactivate":true,"smsRegions":["FI","US"],"flagRegions":["US","FI"]}"""), "1"))
    }

    @After
    fun stopServer() {
        // window is only initialized in tests that called openSettings, so the check keeps
        // teardown from throwing in other tests.
        if (::window.isInitialized && !window.isFinishing) window.finish()
        GameApp.instance = null
        System.clearProperty("scid.server")
        server.close()
    }

    /** The window as openWindow shows it (the own profile), with its settings pushed. */
    private fun openSettings() {
        Bridge.getInstance().openWindow("FI")
        idle()
        // openWindow starts MainActivity from the game. The intent it started is taken from the
        // game's shadow, and the window is built and set up from that intent, so it receives the
        // same extras.
        windowController = Robolectric.buildActivity(MainActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        window = windowController.get()
        // The settings button is clicked only after the profile fragment has a view and the shared
        // profile state holds a loaded profile.
        until { shown<ProfileFragment>() != null && SupercellId.sharedServices.profile.state?.profile != null }
        shown<ProfileFragment>()!!.requireView().findViewById<View>(R.id.profile_settings_button)!!.performClick()
        until { shown<SettingsGeneralTabFragment>()?.isResumed == true }
    }

    /**
     * Looks at top-level fragments and one level of their children, and returns the first of type
     * T that has a view. Fragments nested deeper are not found.
     */
    private inline fun <reified T : Fragment> shown(): T? =
        window.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<T>().firstOrNull { it.view != null }

    private fun clickInSettings(id: Int) = shown<SettingsGeneralTabFragment>()!!.requireView().findViewById<View>(id)!!.performClick()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the answers come on the server's thread). */
    private fun until(done: () -> Boolean) {
        // A ten-second deadline; check throws "timed out", so a stuck flow fails instead of
        // hanging. A condition that is already true returns after a single idle.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private inline fun <reified T : FlowFragment> flow(): T {
        // Flow fragments are found by their class name used as a tag. The helper waits for the
        // view because the pager helpers below need it.
        until { window.supportFragmentManager.findFragmentByTag(T::class.java.name)?.view != null }
        return window.supportFragmentManager.findFragmentByTag(T::class.java.name) as T
    }

    private fun FlowFragment.pager(): FlowPager = requireView().findViewById(R.id.flowPager)!!

    /**
     * Takes the page at the pager's current item from the adapter's pageRefs. get()!! fails if
     * that reference is empty.
     */
    private fun FlowFragment.page(): FlowPageFragment = (pager().adapter as FlowPagerAdapter).pageRefs[pager().currentItem].get()!!

    private fun FlowFragment.type(id: Int, text: String) = page().requireView().findViewById<EditText>(id)!!.setText(text)

    /**
     * Taps the current page's positive button, then waits until the pager reaches index to. A page
     * that does not move on, for example after a server error, times out.
     */
    private fun FlowFragment.next(to: Int) {
        page().requireView().findViewById<View>(R.id.positive_button)!!.performClick()
        until { pager().currentItem == to }
    }

    /** The popup's button, as the player taps it in the dialog settings showed. */
    private inline fun <reified T : BaseDialogFragment> tapInDialog(button: Int) {
        // Dialogs are likewise looked up by their class name as tag, once they have a view.
        until { window.supportFragmentManager.findFragmentByTag(T::class.java.name)?.view != null }
        window.supportFragmentManager.findFragmentByTag(T::class.java.name)!!.requireView().findViewById<View>(button)!!.performClick()
    }

    @Test
    fun changedEmailIsTheAccountsOnTheServer() {
        openSettings()
        clickInSettings(R.id.change_email_button)
        tapInDialog<ChangeEmailDialogFragment>(R.id.positive_button)
        val flow = flow<ChangeEmailFlowFragment>()

        // The server keeps the PIN it mailed to each address, so the test types the real one.
        flow.type(R.id.pinEditText, server.mailedPin(email))
        flow.next(1)
        flow.type(R.id.emailEditText, "new@example.com")
        flow.next(2)
        flow.type(R.id.pinEditText, server.mailedPin("new@example.com"))
        flow.next(3)
        // Page 3 needs no input, only its button.
        flow.next(4)

        assertEquals(me, server.accountOf("new@example.com"))
        assertNull(server.accountOf(email))
        // The client's own email changes only after the flow, so the test waits for it.
        until { SupercellId.sharedServices.email == "new@example.com" }
    }

    @Test
    fun aWrongPinKeepsTheEmailChangeOnItsPage() {
        openSettings()
        clickInSettings(R.id.change_email_button)
        tapInDialog<ChangeEmailDialogFragment>(R.id.positive_button)
        val flow = flow<ChangeEmailFlowFragment>()

        // Chooses whichever of two six-digit codes differs from the mailed PIN, so the entry is
        // always wrong.
        flow.type(R.id.pinEditText, if (server.mailedPin(email) == "000000") "111111" else "000000")
        // The button is clicked directly rather than through next(), because next would wait for a
        // page change that must not happen.
        flow.page().requireView().findViewById<View>(R.id.positive_button)!!.performClick()

        until { window.supportFragmentManager.findFragmentByTag(ErrorDialogFragment::class.java.name) != null }
        assertEquals(0, flow.pager().currentItem)
    }

    /** The asset list names the flags' atlas with [hash]. */
    private fun flagAtlasListed(hash: String) = SupercellId.sharedServices.localAssets.receivedAssetHashes(JSONObject().put("RemoteAssets",
        JSONObject().put("Android", JSONObject().put("mdpi", JSONObject().put("regionFlags.png", hash)))))

    /** The flags' atlas (15 flags of 24x16 a row), as the asset server brings it. */
    private fun flagAtlasArrives() {
        // Encodes a blank 360x32 ARGB image as PNG. 360 / 24 = 15 flags per row, and 32 / 16 = 2
        // rows.
        val atlas = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(360, 32, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
        // Lists the atlas under its MD5 as lowercase hex, two digits per byte, before the bytes
        // are handed over, so the delivered bytes match the listed hash.
        flagAtlasListed(MessageDigest.getInstance("MD5").digest(atlas).joinToString("") { "%02x".format(it) })
        // The path mirrors the listing's nesting: Android, then mdpi, then regionFlags.png.
        SupercellId.sharedServices.localAssets.assetDownloaded(atlas, "/Android/mdpi/regionFlags.png")
    }

    /** The protection flow that settings start, up to its phone page. */
    private fun phonePage(): EnableAccountProtectionFlowFragment {
        openSettings()
        clickInSettings(R.id.account_recovery_button)
        val flow = flow<EnableAccountProtectionFlowFragment>()

        // Page 0 needs only its button, page 1 needs the emailed PIN, and page 2 needs the
        // codes-saved checkbox. The flow ends at index 3, the phone page.
        flow.next(1)
        flow.type(R.id.pinEditText, server.mailedPin(email))
        flow.next(2)
        flow.page().requireView().findViewById<CheckBox>(R.id.codesSavedCheckBox)!!.isChecked = true
        flow.next(3)
        return flow
    }

    @Test
    fun aFlagAtlasThatArrivesAfterTheWindowClosedIsLeft() {
        SupercellId.sharedServices.localAssets.clearAssetsFromMemoryCache()
        // With the memory cache emptied and a listed hash that no atlas bytes match, the phone
        // page opens without a flags image.
        flagAtlasListed("0")
        phonePage()
        // The window goes (the player leaves it) before the atlas has come.
        windowController.pause().stop().destroy()

        // There is no assertion: the test passes as long as the atlas arriving after the window's
        // destruction throws nothing.
        flagAtlasArrives()
    }

    @Test
    fun enabledProtectionHasTheRecoveryPhone() {
        val flow = phonePage()
        flagAtlasArrives()
        // The region from the phone page's list, then the national number.
        flow.page().requireView().findViewById<View>(R.id.phoneRegionButton)!!.performClick()
        until { flow.page().childFragmentManager.findFragmentByTag("regionListDialog")?.view != null }
        val regions = flow.page().childFragmentManager.findFragmentByTag("regionListDialog")!!.requireView().findViewById<RecyclerView>(R.id.list)!!
        // Finds the adapter position of the FI region. Items that are not RegionItem are skipped
        // by the safe cast.
        val finland = (0 until regions.adapter!!.itemCount).first { ((regions.adapter as RegionAdapter).getItem(it) as? RegionItem)?.region?.code == "FI" }
        until { regions.findViewHolderForAdapterPosition(finland) != null }
        regions.findViewHolderForAdapterPosition(finland)!!.itemView.performClick()
        // +358 is Finland's calling code, so the page now shows the picked region.
        until { flow.page().requireView().findViewById<TextView>(R.id.region_code)!!.text == "+358" }
        // The region button shows the region's own flag, cut from the atlas.
        until { flow.page().requireView().findViewById<ImageView>(R.id.region_image)!!.drawable != null }
        // 24 is one flag's width, so the button shows a single cut-out flag and not the 360-pixel
        // atlas.
        assertEquals(24, (flow.page().requireView().findViewById<ImageView>(R.id.region_image)!!.drawable as BitmapDrawable).bitmap.width)
        flow.type(R.id.phoneEditText, "40 1234567")
        flow.next(4)
        // The PIN goes to the full number: +358 followed by 401234567, with the space from the
        // typed text removed.
        flow.type(R.id.pinEditText, server.mailedPin("+358401234567"))
        flow.next(5)
        flow.next(6)

        // The server keeps the recovery phone under recoveryIdentifier.value.
        assertEquals("+358401234567", server.accountProtectionOf(me).getJSONObject("recoveryIdentifier").getString("value"))
        // The client learns of the protection only after the flow, so the test waits for its
        // profile state.
        until { SupercellId.sharedServices.profile.state?.profile?.accountProtection != null }
    }

    @Test
    fun deactivatedProtectionIsGone() {
        // Protection is set up on the server before the window opens, so the account recovery
        // button leads to the change dialog with its deactivate button.
        server.protect(me, "+358401234567")
        openSettings()
        clickInSettings(R.id.account_recovery_button)
        tapInDialog<ChangeAccountProtectionDialogFragment>(R.id.deactivate_button)
        val flow = flow<DeactivateAccountProtectionFlowFragment>()

        flow.next(1)
        flow.type(R.id.pinEditText, server.mailedPin(email))
        flow.next(2)
        // The last page is tapped directly, since finishing removes the flow instead of moving the
        // pager.
        flow.page().requireView().findViewById<View>(R.id.positive_button)!!.performClick()

        until { server.accountProtectionOf(me) == null }
        until { window.supportFragmentManager.findFragmentByTag(DeactivateAccountProtectionFlowFragment::class.java.name) == null }
    }
}
