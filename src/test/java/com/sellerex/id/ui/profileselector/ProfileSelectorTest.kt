/*
 * Tests the account selector. The server registers two accounts as the test is built, and setup
 * gives the bridge both as stored accounts with Ann current, initialises the SDK and names each
 * account on the social service with its own token. window builds the window straight from an
 * intent carrying the selector's presentation info. rows lays the list out and maps each row by
 * the name it shows. Each test waits for Ann and Bob before clicking, then checks the bridge's
 * state, the window finishing, or the hidden accounts that were stored.
 */
package com.sellerex.id.ui.profileselector

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.api.SocialApiClient
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.LogoutConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.storage.GlobalStateStorage
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * The account selector as the game opens it (PresentationInfo.ProfileSelector), over two accounts
 * the game keeps (Ann current, Bob stored), named on the social service: choose, forget, log out.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSelectorTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    /**
     * register returns each account's token and accountOf its id; both run while the test instance
     * is made, before setup.
     */
    private val annToken = server.register("ann@example.com")
    private val bobToken = server.register("bob@example.com")
    private val ann = server.accountOf("ann@example.com")
    private val bob = server.accountOf("bob@example.com")
    private lateinit var game: Activity

    @Before
    fun startSdk() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", gameAccountToken = "game-token")
        val current = IdAccount(ann, "ann@example.com", null, annToken, null, true)
        // accounts is appended to after reset, so the bridge holds exactly these two, Ann first.
        ShadowSupercellIdBridge.accounts += listOf(current, IdAccount(bob, "bob@example.com", null, bobToken, null, true))
        ShadowSupercellIdBridge.currentAccount = current
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SupercellId.init(game, com.sellerex.titan.SupercellId())
        // Clears anything init queued; runCatching keeps setup going if clearing throws.
        runCatching { SupercellId.sharedServices.notificationQueue.clear() }
        runBlocking {
            withTimeout(10_000) {
                // Each account names itself with its own token, which gives the rows their labels.
                for ((token, name) in listOf(annToken to "Ann", bobToken to "Bob")) {
                    SocialApiClient(SupercellId.sharedServices.apiUrls.socialApiUrl, token, null).setProfile(name = name).await()
                }
            }
        }
    }

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * Built from an intent with the presentation info extra, rather than through a presentation
     * from the game.
     */
    private fun window(): MainActivity = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(game, MainActivity::class.java).putExtra("presentationInfo", PresentationInfo.ProfileSelector)
    ).setup().get()

    /** The account rows on screen, by the name each shows. */
    private fun MainActivity.rows(): Map<String, View> {
        // Empty until the selector fragment, found with its class name as tag, has a view.
        val selector = supportFragmentManager.findFragmentByTag(ProfileSelectorFragment::class.java.name)?.view ?: return emptyMap()
        val list = selector.findViewById<RecyclerView>(R.id.profileList)!!
        // Measured and laid out by hand at 1080 by 5000 px, so both rows are children even without
        // a layout pass from a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView>(R.id.profileName)?.let { it.text.toString() to row } }.toMap()
    }

    private inline fun <reified T : DialogFragment> MainActivity.dialog(): T? =
        supportFragmentManager.findFragmentByTag(T::class.java.name) as? T

    @Test
    fun listsTheStoredAccountsAndLoadsTheChosenOne() {
        val window = window()
        until { window.rows().keys == setOf("Ann", "Bob") }

        window.rows().getValue("Bob").findViewById<View>(R.id.profileAccountView)!!.performClick()
        until { ShadowSupercellIdBridge.loadRequest != null }
        // Choosing Bob asks the bridge to load him by id and email, and the window then finishes.
        assertEquals(listOf(bob, "bob@example.com"), ShadowSupercellIdBridge.loadRequest.toList())
        until { window.isFinishing }
    }

    @Test
    fun forgettingAnotherAccountRemovesItsRow() {
        val window = window()
        until { window.rows().keys == setOf("Ann", "Bob") }

        window.rows().getValue("Bob").findViewById<View>(R.id.deleteAccountButton)!!.performClick()
        until { window.dialog<ConfirmDialogFragment>()?.view != null }
        window.dialog<ConfirmDialogFragment>()!!.requireView().findViewById<View>(R.id.okButton)!!.performClick()

        until { window.rows().keys == setOf("Ann") }
        // Forgetting another account drops it from the bridge's list, which leaves only Ann.
        assertEquals(listOf(ann), ShadowSupercellIdBridge.accounts.map { it.supercellId })
        // Its shared account stays hidden after a restart, the first one hidden too.
        val context = SupercellId.sharedServices.globalState.context
        until { PreferenceManager.getDefaultSharedPreferences(context).contains("global") }
        // A new GlobalStateStorage reads the same preferences, as the SDK would after a restart.
        val restarted = GlobalStateStorage(context)
        until { restarted.state?.hiddenSharedAccounts?.map { it.scid } == listOf(bob) }
    }

    @Test
    fun loggingOutOfTheCurrentAccountClosesTheWindow() {
        val window = window()
        until { window.rows().keys == setOf("Ann", "Bob") }

        window.rows().getValue("Ann").findViewById<View>(R.id.deleteAccountButton)!!.performClick()
        until { window.dialog<LogoutConfirmDialogFragment>()?.view != null }
        window.dialog<LogoutConfirmDialogFragment>()!!.requireView().findViewById<View>(R.id.okButton)!!.performClick()

        until { window.isFinishing }
        // Logging out of the current account leaves the bridge with no current account.
        assertNull(ShadowSupercellIdBridge.currentAccount)
    }
}
