/*
 * Tests the own profile as the engine opens it. Setup makes the game activity current and runs the
 * bridge's init, then seeds the server with two offered games and a connected player for each
 * account. It also gives the friend a name and a friendship made by request and acceptance through
 * the SDK's own friends service. openWindow calls the bridge's openWindow and builds the window
 * from the intent it started over the game. The helpers find shown fragments through two levels of
 * fragment managers and read labels from the rows now laid out, while until advances the looper's
 * clock so the screens' transitions finish.
 */
package com.sellerex.id.ui.profile

import android.content.Intent
import android.graphics.Insets
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.R
import com.sellerex.id.api.SocialApiClient
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.game.GameFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import com.sellerex.titan.GameApp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.UUID
import com.sellerex.titan.SupercellId as Bridge

/**
 * The own profile, the window's first screen: the engine calls the account bridge (init, then
 * openWindow) as native code does, signed in as a fresh account; the profile, friends and games come
 * from the servers' stand-ins on 127.0.0.1 (setting scid.server).
 */
@RunWith(RobolectricTestRunner::class)
class OwnProfileTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    private val me = UUID.randomUUID().toString()
    private val friend = UUID.randomUUID().toString()
    /**
     * Only built, not set up; openWindow starts the window from this activity, and the intent is
     * read back through its shadow.
     */
    private val game = Robolectric.buildActivity(GameApp::class.java).get()

    @Before
    fun engineOpensTheWindow() {
        System.setProperty("scid.server", server.url())
        // Set before the bridge's init and reset to null after each test.
        GameApp.instance = game
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, "me@example.com", null, AccountServer.scidToken(me), null, true)
        Bridge().init(false)
        // Lets the init's main-thread work run before the notification queue is cleared;
        // runCatching keeps setup going if clearing throws.
        idle()
        runCatching { SupercellId.sharedServices.notificationQueue.clear() }

        // magic and laser are offered with the flag false, while the new-game test offers nova
        // with it set to true.
        social.offer("magic", false)
        social.offer("laser", false)
        social.connect(me, "magic-prod", "Merlin", 900)
        social.connect(friend, "laser-prod", "Zap", 120)
        runBlocking {
            withTimeout(10_000) {
                SocialApiClient(SupercellId.sharedServices.apiUrls.socialApiUrl, AccountServer.scidToken(friend), null).setProfile(name = "Robin").await()
                social.friendRequest(friend, me)
                SupercellId.sharedServices.friends.acceptRequest(AccountId(friend)).await()
            }
        }
    }

    @After
    fun stopServer() {
        GameApp.instance = null
        System.clearProperty("scid.server")
        server.close()
    }

    /**
     * idleFor moves the looper's clock 50 ms per call, so a step delayed by 200 ms runs on the
     * fourth pass, which a plain idle without the clock moving would not reach.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main looper (and its clock, for the transitions) until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The window the engine's openWindow starts over the game. */
    private fun openWindow(): MainActivity {
        // idle lets the bridge's posted work start the window before its intent is taken from the
        // game's shadow.
        Bridge.getInstance().openWindow("FI")
        idle()
        val intent: Intent = shadowOf(game).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * Looks one level into each fragment's child manager and skips fragments without a view, so a
     * fragment kept but not displayed is not returned.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> MainActivity.shown(): T? =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<T>().firstOrNull { it.view != null }

    /** The texts of [label] in the rows of [list] now laid out. */
    private fun RecyclerView.texts(label: Int): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(label)?.text?.toString() }

    private fun MainActivity.gamesTab(): RecyclerView {
        val tabs = shown<ProfileFragment>()!!.requireView().findViewById<ViewGroup>(R.id.tabs)!!
        // The child at index 1 of the tabs is the games tab; its fragment appears only after the
        // switch, so it is awaited before its list is read.
        tabs.getChildAt(1).performClick()
        until { shown<ConnectedGamesFragment>() != null }
        return shown<ConnectedGamesFragment>()!!.requireView().findViewById(R.id.gamesList)!!
    }

    @Test
    fun openWindowShowsTheOwnProfileWithFriendsAndGames() {
        val window = openWindow()
        until { window.shown<FriendsFragment>() != null }
        // On a phone the head is the status bar's height and the profile's 87dp.
        window.findViewById<View>(R.id.root)!!.dispatchApplyWindowInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build())
        // With a top inset of 24, the head is expected to be 24 + 87 = 111 high.
        assertEquals(24 + 87, window.findViewById<View>(R.id.head)!!.layoutParams.height)
        val friends = window.shown<FriendsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.friendsList)!!
        // Robin is the name the friend set for itself in setup.
        until { friends.texts(R.id.friendNameLabel) == listOf("Robin") }
        // The add-friends plus sign is drawn from its layout attribute by the window's view interceptor.
        assertTrue(window.findViewById<ImageView>(R.id.addFriendsButtonPlusSign)!!.drawable is PathDrawable)

        val games = window.gamesTab()
        // My player of the game I connected, and the friend count for the game only the friend plays.
        until { games.texts(R.id.systemNicknameLabel) == listOf("Merlin", "1") }
        window.finish()
    }

    @Test
    fun aSentFriendRequestHasItsRow() {
        val stranger = UUID.randomUUID().toString()
        runBlocking {
            withTimeout(10_000) {
                SocialApiClient(SupercellId.sharedServices.apiUrls.socialApiUrl, AccountServer.scidToken(stranger), null).setProfile(name = "Sam").await()
                SupercellId.sharedServices.friends.createRequest(IdSocialAccount.Scid(AccountId(stranger))).await()
            }
        }
        val window = openWindow()
        until { window.shown<FriendsFragment>() != null }
        val friends = window.shown<FriendsFragment>()!!.requireView().findViewById<RecyclerView>(R.id.friendsList)!!
        until { friends.texts(R.id.friendNameLabel).toSet() == setOf("Robin", "Sam") }
        window.finish()
    }

    @Test
    fun aGameRowOpensTheGameScreen() {
        val window = openWindow()
        until { window.shown<ProfileFragment>() != null }
        val games = window.gamesTab()
        // Waits until the first laid-out child is a game row; clicking it must open the game
        // screen for magic.
        until { games.childCount > 0 && games.getChildAt(0).findViewById<View>(R.id.systemRowView) != null }

        games.getChildAt(0).findViewById<View>(R.id.systemRowView)!!.performClick()
        until { window.backStackEntries.last() is GameFragment.BackStackEntry }
        assertEquals("magic", (window.backStackEntries.last() as GameFragment.BackStackEntry).game.name)
        window.finish()
    }

    @Test
    fun aNewGameComesFirstAndOpensThroughTheNewGameTransition() {
        // Offered with the flag set, nova is expected in the first row with its new-game image.
        social.offer("nova", true)
        val window = openWindow()
        until { window.shown<ProfileFragment>() != null }
        val games = window.gamesTab()
        until { games.childCount > 0 && games.getChildAt(0).findViewById<View>(R.id.newSystemImageView) != null }

        // No transition video is cached here, so the coordinator lets the game screen in at once.
        games.getChildAt(0).findViewById<View>(R.id.systemRowView)!!.performClick()
        // Both the back stack entry and the fragment's view are awaited, so the game screen has
        // actually been let in.
        until { window.backStackEntries.last() is GameFragment.BackStackEntry && window.shown<GameFragment>() != null }
        assertEquals("nova", (window.backStackEntries.last() as GameFragment.BackStackEntry).game.name)
        window.finish()
    }

    @Test
    fun theAddFriendsScreenSharesTheOwnLink() {
        val window = openWindow()
        // Waits for the loaded own profile, since the shared text is compared with its universal
        // link.
        until { window.shown<ProfileFragment>() != null && SupercellId.sharedServices.profile.state?.profile != null }
        window.findViewById<View>(R.id.addFriendsButton)!!.performClick()
        until { window.shown<InviteFriendsFragment>() != null }

        window.shown<InviteFriendsFragment>()!!.requireView().findViewById<View>(R.id.share_invite)!!.performClick()
        val chooser = shadowOf(window).nextStartedActivity
        // The chooser carries the share intent as EXTRA_INTENT, and its text must be the universal
        // link and end with my id.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(SupercellId.sharedServices.profile.state!!.profile!!.universalLink, share.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(me))
        window.finish()
    }
}
