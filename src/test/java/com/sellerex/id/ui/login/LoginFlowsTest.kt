/*
 * Drives the login, token login and register flows screen by screen against a local account
 * server. It checks what the window asks of the game through the bridge shadow: loadRequest when
 * an account is to be loaded, and bindRequest when one is to be bound to the game's player. Each
 * flow is a FlowFragment whose FlowPager holds its pages. The helpers find the current page
 * through the adapter's page references and click or type into it, while moveTo polls until the
 * pager reaches a position. Every wait polls for up to ten seconds.
 */
package com.sellerex.id.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdConfiguration
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.ui.ErrorDialogFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.FlowPagerAdapter
import com.sellerex.id.ui.FlowPageFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.register.RegisterFlowFragment
import com.sellerex.id.ui.tokenlogin.TokenLoginFlowFragment
import com.sellerex.id.util.PersistentAccountStorage
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * Log in with email and PIN, token log in and register, each driven page by page in the SDK's
 * window against the account server's stand-in on 127.0.0.1 (setting scid.server); the engine's
 * half of the bridge is ShadowSupercellIdBridge.
 */
@RunWith(RobolectricTestRunner::class)
class LoginFlowsTest {
    private val server = AccountServer()
    private lateinit var game: Activity

    @Before
    fun startSdk() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        // gameAccountToken gives the configuration a game account, which the bind requests in
        // these tests are made for.
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", gameAccountToken = "game-token")
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SupercellId.init(game, com.sellerex.titan.SupercellId())
        // The SDK is one object for the whole run: an overlay an earlier test left on its dead
        // window would fail the queue's clearing when the account changes, so it goes first.
        runCatching { SupercellId.sharedServices.notificationQueue.clear() }
    }

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    /** The window as the game opens it for the login view. */
    private fun loginWindow(): MainActivity = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(game, MainActivity::class.java).putExtra("presentationInfo", PresentationInfo.Login)
    ).setup().get()

    /** Runs the main looper until [done] holds (the answers come on the server's thread). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // idle runs only tasks that are already due and does not advance the clock.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * Flows are tagged with their class name. The cast fails when the tag is missing or holds
     * another type, because T is non-null.
     */
    private inline fun <reified T : FlowFragment> MainActivity.flow(): T =
        supportFragmentManager.findFragmentByTag(T::class.java.name) as T

    private fun FlowFragment.pager(): FlowPager = requireView().findViewById(R.id.flowPager)!!

    private fun FlowFragment.page(): FlowPageFragment =
        (pager().adapter as FlowPagerAdapter).pageRefs[pager().currentItem].get()!!

    private fun FlowFragment.click(id: Int) {
        page().requireView().findViewById<View>(id)!!.performClick()
    }

    private fun FlowFragment.type(id: Int, text: String) {
        page().requireView().findViewById<EditText>(id)!!.setText(text)
    }

    /**
     * This only waits; the click before it is what turns the pager.
     */
    private fun FlowFragment.moveTo(position: Int) = until { pager().currentItem == position }

    @Test
    fun emailAndPinLoadTheAccount() {
        val window = loginWindow()
        until { window.supportFragmentManager.findFragmentByTag(LoginFlowFragment::class.java.name)?.view != null }
        val flow = window.flow<LoginFlowFragment>()

        // OK on page 0 moves to the email page.
        flow.click(R.id.okButton)
        flow.moveTo(1)
        flow.type(R.id.emailEditText, "a@example.com")
        // Remember me is ticked on the email page before the email is sent.
        flow.page().requireView().findViewById<CheckBox>(R.id.rememberMeCheckBox)!!.isChecked = true
        flow.click(R.id.okButton)
        flow.moveTo(2)

        // mailedPin returns the PIN the server sent to that address, so this is the correct PIN.
        flow.type(R.id.pinEditText, server.mailedPin("a@example.com"))
        flow.click(R.id.okButton)
        flow.moveTo(3)
        // OK on page 3 finishes the flow and triggers the load request.
        flow.click(R.id.okButton)

        until { ShadowSupercellIdBridge.loadRequest != null }
        // Index 1 of the load request is the email address.
        assertEquals("a@example.com", ShadowSupercellIdBridge.loadRequest[1])
        // The window closes once the account has been handed to the game.
        until { window.isFinishing }
    }

    @Test
    fun aWrongPinIsRefusedAndThePageStaysUsable() {
        val window = loginWindow()
        until { window.supportFragmentManager.findFragmentByTag(LoginFlowFragment::class.java.name)?.view != null }
        val flow = window.flow<LoginFlowFragment>()
        flow.click(R.id.okButton)
        flow.moveTo(1)
        flow.type(R.id.emailEditText, "b@example.com")
        flow.click(R.id.okButton)
        flow.moveTo(2)

        // This picks whichever of two six-digit values differs from the mailed PIN, so the PIN
        // typed is always wrong.
        val wrong = if (server.mailedPin("b@example.com") == "000000") "111111" else "000000"
        flow.type(R.id.pinEditText, wrong)
        flow.click(R.id.okButton)
        until { window.supportFragmentManager.findFragmentByTag(ErrorDialogFragment::class.java.name) != null }
        val okButton = flow.page().requireView().findViewById<View>(R.id.okButton)!!
        // OK stays disabled while the error dialog is shown.
        assertTrue(!okButton.isEnabled)

        (window.supportFragmentManager.findFragmentByTag(ErrorDialogFragment::class.java.name) as ErrorDialogFragment).dismiss()
        // Dismissing the error re-enables OK; the pager stays on the PIN page and no load has been
        // asked for.
        until { okButton.isEnabled }
        assertEquals(2, flow.pager().currentItem)
        assertNull(ShadowSupercellIdBridge.loadRequest)
    }

    @Test
    fun aTokenOfAnAccountBoundElsewhereIsValidatedAndLoaded() {
        // bindGameAccount returns the scid of an account that is already bound to magic-prod under
        // the nickname Nick.
        val scid = server.bindGameAccount("c@example.com", "magic-prod", "Nick")
        val token = AccountServer.scidToken(scid)
        val window = loginWindow()
        // The token flow is pushed directly over the login window, skipping the email and PIN
        // pages.
        window.push(TokenLoginFlowFragment.BackStackEntry("c@example.com", token, false))
        until { window.supportFragmentManager.findFragmentByTag(TokenLoginFlowFragment::class.java.name)?.view != null }
        val flow = window.flow<TokenLoginFlowFragment>()

        // The validated game account shows on the confirm page.
        until { flow.page().view?.findViewById<TextView>(R.id.systemNicknameLabel)?.text == "Nick" }
        flow.click(R.id.okButton)

        until { ShadowSupercellIdBridge.loadRequest != null }
        // Index 0 of the load request is the account's scid.
        assertEquals(scid, ShadowSupercellIdBridge.loadRequest[0])
        until { window.isFinishing }
    }

    @Test
    fun aTokenOfAnUnboundAccountIsBoundToTheGame() {
        // register returns a token for a new account that is bound to no game.
        val token = server.register("d@example.com")
        val window = loginWindow()
        window.push(TokenLoginFlowFragment.BackStackEntry("d@example.com", token, false))
        until { window.supportFragmentManager.findFragmentByTag(TokenLoginFlowFragment::class.java.name)?.view != null }
        val flow = window.flow<TokenLoginFlowFragment>()

        // The connect-game page binds the account to the game's player, which says so.
        until { runCatching { flow.page().view != null }.getOrDefault(false) }
        flow.click(R.id.okButton)
        until { ShadowSupercellIdBridge.bindRequest != null }
        // Index 2 of the bind request is the token.
        assertEquals(token, ShadowSupercellIdBridge.bindRequest[2])
        assertNull(ShadowSupercellIdBridge.loadRequest)
        // The test plays the game's part here: accountBound reports that the bind is done, after
        // which the window finishes.
        SupercellId.accountBound(token)
        until { window.isFinishing }
    }

    @Test
    fun anUnknownTokenIsRefusedAndClosingTheErrorLeavesTheFlow() {
        val window = loginWindow()
        // The token is built for an id that was never registered with the server, so validation
        // fails.
        window.push(TokenLoginFlowFragment.BackStackEntry(null, AccountServer.scidToken("nobody"), true))
        until { window.supportFragmentManager.findFragmentByTag(ErrorDialogFragment::class.java.name) != null }
        // Back is ignored while the push still animates; the server can answer before it ends.
        until { !window.backStack.transitionInProgress }

        (window.supportFragmentManager.findFragmentByTag(ErrorDialogFragment::class.java.name) as ErrorDialogFragment).dismiss()
        // Dismissing the error pops the token flow, leaving only the login entry.
        until { window.backStackSize == 1 }
        assertNull(ShadowSupercellIdBridge.loadRequest)
    }

    @Test
    fun registeringBindsTheNewAccountToTheGame() {
        val window = loginWindow()
        // The register flow is pushed over the login window through the window's own entry
        // builder.
        window.push(window.registerFlowBackStackEntry())
        until { window.supportFragmentManager.findFragmentByTag(RegisterFlowFragment::class.java.name)?.view != null }
        val flow = window.flow<RegisterFlowFragment>()

        flow.click(R.id.okButton)
        flow.moveTo(1)
        flow.type(R.id.emailEditText, "new@example.com")
        flow.click(R.id.okButton)
        flow.moveTo(2)
        flow.type(R.id.pinEditText, server.mailedPin("new@example.com"))
        flow.click(R.id.okButton)

        // The game binds the new account to its player and says so through the bridge.
        until { ShadowSupercellIdBridge.bindRequest != null }
        val scidToken = ShadowSupercellIdBridge.bindRequest[2]
        // The bind request's first element must match the scid that parseScid reads out of the
        // token.
        assertEquals(PersistentAccountStorage.parseScid(scidToken), ShadowSupercellIdBridge.bindRequest[0])
        // This reports the bind as done, which lets the flow move on to its last page.
        SupercellId.accountBound(scidToken)
        flow.moveTo(3)

        // The bound account's own profile replaces the flow.
        flow.click(R.id.okButton)
        // The back stack must hold exactly one entry, the profile.
        until { window.backStackEntries.map { it.javaClass } == listOf(ProfileFragment.BackStackEntry::class.java) }
        window.finish()
    }
}
