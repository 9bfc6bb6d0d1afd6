/*
 * Drives the authentication screen while no account is signed in. Setup points the SDK at a local
 * account server through the scid.server property and initializes the bridge. It then asks the
 * bridge to open the window and builds MainActivity from the intent that the game activity
 * started. Both tests wait for the AuthenticationFragment's view, tap one control, and poll the
 * window's back stack until the matching flow entry is on top. Every wait runs the main looper in
 * 50 ms steps for up to ten seconds, because the server answers on its own thread.
 */
package com.sellerex.id.ui.authentication

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.sellerex.id.IdConfiguration
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.login.LoginFlowFragment
import com.sellerex.id.ui.register.RegisterFlowFragment
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import com.sellerex.titan.GameApp
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import com.sellerex.titan.SupercellId as Bridge

/**
 * With no account, the window the engine opens starts at authentication; its login button and
 * its register text lead to the login and register flows.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    private val server = AccountServer()
    /**
     * The game activity is built but not set up. It serves as GameApp.instance and as the place
     * where openWindow's start request is recorded, which is read back with
     * shadowOf(game).nextStartedActivity.
     */
    private val game = Robolectric.buildActivity(GameApp::class.java).get()
    private lateinit var window: MainActivity

    @Before
    fun openWindow() {
        // This is set before init so that the SDK's first requests already go to this server.
        System.setProperty("scid.server", server.url())
        GameApp.instance = game
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", gameAccountToken = "game-token")
        Bridge().init(false)
        idle()
        // runCatching keeps a failing clear from aborting setup; the queue is emptied so that
        // nothing left by an earlier test lands on this window.
        runCatching { SupercellId.sharedServices.notificationQueue.clear() }
        Bridge.getInstance().openWindow("FI")
        idle()
        // openWindow only records the start of MainActivity on the game activity, so the test
        // builds that activity itself from the recorded intent.
        val intent: Intent = shadowOf(game).nextStartedActivity
        window = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The fragment is tagged with its class name. Waiting for its view lets screen() rely on
        // requireView.
        until { window.supportFragmentManager.findFragmentByTag(AuthenticationFragment::class.java.name)?.view != null }
    }

    @After
    fun stopServer() {
        // finish is skipped when the window is already finishing.
        if (!window.isFinishing) window.finish()
        GameApp.instance = null
        System.clearProperty("scid.server")
        server.close()
    }

    /**
     * This advances the paused main looper's clock by 50 ms and runs every task that falls due
     * within that span.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            // The wall-clock limit fails the test with "timed out" instead of letting it hang.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep gives the server's thread time to answer between looper passes.
            Thread.sleep(10)
        }
    }

    private fun screen(): View = window.supportFragmentManager.findFragmentByTag(AuthenticationFragment::class.java.name)!!.requireView()

    @Test
    fun theLoginButtonOpensTheLoginFlow() {
        screen().findViewById<View>(R.id.loginButton)!!.performClick()
        // last() is the topmost entry. The click pushes the login flow asynchronously, so the
        // check is polled.
        until { window.backStackEntries.last() is LoginFlowFragment.BackStackEntry }
    }

    @Test
    fun theRegisterTextOpensTheRegisterFlow() {
        // The span can be attached after the view exists, so the next line waits until at least
        // one ClickableSpan is present.
        val register = screen().findViewById<TextView>(R.id.register)!!
        // A tap on the text reaches its span through the link movement method.
        until { (register.text as? Spanned)?.getSpans(0, register.text.length, ClickableSpan::class.java)?.isNotEmpty() == true }
        (register.text as Spanned).getSpans(0, register.text.length, ClickableSpan::class.java).single().onClick(register)
        // single() requires exactly one clickable span on the text; calling its onClick directly
        // bypasses touch dispatch.
        until { window.backStackEntries.last() is RegisterFlowFragment.BackStackEntry }
    }
}
