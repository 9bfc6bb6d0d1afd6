/*
 * Checks the game screen for one game, in two parts: its list of the player's season passes and of
 * friends who play it, and donating a pass through the donate screen. Setup signs in a random
 * account through the bridge shadow and points the SDK at a local account server with a social
 * server on top. It also loads a conf that turns on the pass, friends ranking and donate parts for
 * magic. Each test seeds the social server with items, game connections and friendships. It then
 * opens MainActivity on a login presentation, pushes a GameFragment entry for a profile parsed
 * from JSON, and reads the rows behind the list's RowAdapter.
 */
package com.sellerex.id.ui.game

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdProfile
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.util.RowAdapter
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.UUID

/**
 * The game screen (the profile's games tab pushes it) in the SDK's window, against the social and
 * inventory servers' stand-ins on 127.0.0.1 (setting scid.server).
 */
@RunWith(RobolectricTestRunner::class)
class GameScreenTest {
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
        // The account's token comes from AccountServer.scidToken(me), so the server can tell the
        // signed-in player is me.
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, "me@example.com", null, AccountServer.scidToken(me), null, true)
        // init gets a plain, set-up Activity as its host; the window under test is built
        // separately in openGame.
        SupercellId.init(Robolectric.buildActivity(Activity::class.java).setup().get(), com.sellerex.titan.SupercellId())
        runCatching { SupercellId.sharedServices.notificationQueue.clear() }
        val conf = JSONObject("""{"showGamePass":["magic"],"showGameFriendsRanking":["magic"],"showGameDonatePass":["magic"]}""")
        // The conf goes in wrapped under "conf". Each flag lists magic, the configured app's name,
        // so the game screen shows the passes, the friends ranking and the donate row.
        SupercellId.sharedServices.assetApi.`readConf$supercellId_release`(JSONObject().put("conf", conf), "1")
    }

    /**
     * This holds the controller so that stopServer can tear down the window openGame built; it
     * stays null when a test opens none.
     */
    private var window: ActivityController<MainActivity>? = null

    @After
    fun stopServer() {
        // The window's screens let go of the storages as it is destroyed.
        window?.pause()?.stop()?.destroy()
        System.clearProperty("scid.server")
        server.close()
    }

    /** Runs the main looper until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * Each friend first sends me a request on the server. The friends service then accepts them
     * all in one call, and withTimeout fails the test after ten seconds instead of blocking.
     */
    private fun befriend(vararg friends: String) {
        friends.forEach { social.friendRequest(it, me) }
        runBlocking { withTimeout(10_000) { SupercellId.sharedServices.friends.acceptRequests(friends.map(::AccountId)).await() } }
    }

    /**
     * The profile has me connected to magic-prod as Me with score 900, and magic listed as an
     * available system with a season. openGame uses its one game.
     */
    private val magic = """{"scid":"$me","universalLink":"","forcedOfflineStatus":false,
        "availableSystems":[{"system":"magic","season":{"startTime":0,"endTime":4102444800000}}],
        "connectedSystems":[{"application":"magic-prod","username":"Me","score":900}]}"""

    /** The window with the game screen of [profile]'s only game on top (the entry the profile's games tab pushes), pushed over a login window. */
    private fun openGame(profile: IdProfile): MainActivity {
        val window = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("presentationInfo", PresentationInfo.Login)).setup().also { this.window = it }.get()
        // single() requires the profile to list exactly one game.
        window.push(GameFragment.BackStackEntry(profile, profile.games.single()))
        // The push shows the fragment asynchronously, so its view is polled for.
        until { window.supportFragmentManager.fragments.any { it is GameFragment && it.view != null } }
        return window
    }

    /** The view of the first row of [list] that [which] picks, once it is laid out. */
    private fun rowView(list: RecyclerView, which: (com.sellerex.id.util.Row) -> Boolean): android.view.View {
        // Rows arrive as the server answers, so the data is polled before a position is looked up.
        until { (list.adapter as RowAdapter).data.any(which) }
        val position = (list.adapter as RowAdapter).data.indexOfFirst(which)
        // Scrolling makes the RecyclerView bind that position, which the next wait needs before a
        // view holder exists.
        list.scrollToPosition(position)
        until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theGameShowsThePlayersPassesAndTheFriendsWhoPlayIt() {
        // Two gold passes are for magic-prod and one is for other-prod. The screen must therefore
        // show a single gold tier holding 2 passes.
        social.addItem(me, "pass-1", "SEASON_PASS", "gold", "magic-prod")
        social.addItem(me, "pass-2", "SEASON_PASS", "gold", "magic-prod")
        social.addItem(me, "pass-3", "SEASON_PASS", "gold", "other-prod")
        val rival = UUID.randomUUID().toString()
        val other = UUID.randomUUID().toString()
        // Three friends are connected, but only Wizard and Rival play magic-prod. Elsewhere is
        // befriended too, yet must not be listed.
        social.connect(friend, "magic-prod", "Wizard", 2450)
        social.connect(rival, "magic-prod", "Rival", 3000)
        social.connect(other, "other-prod", "Elsewhere", 5000)
        befriend(friend, rival, other)
        val window = openGame(IdProfile(JSONObject(magic)))
        val list = window.supportFragmentManager.fragments.first { it is GameFragment }.requireView().findViewById<RecyclerView>(R.id.gameList)!!
        // Waiting until a FriendRow is laid out also ensures the friends have loaded. shown is the
        // first such row.
        val shown = rowView(list) { it is FriendRow }

        val rows = (list.adapter as RowAdapter).data
        // Only the game's passes, one row per tier.
        assertEquals(listOf("gold" to 2), rows.filterIsInstance<PassesRow>().map { it.tier to it.passes.size })
        // The friends who play the game, best score first.
        assertEquals(listOf("Rival" to 3000, "Wizard" to 2450), rows.filterIsInstance<FriendRow>().map { it.gameNickname to it.score })
        // Rival's 3000 beats Wizard's 2450, so the first friend row's label reads 3000.
        assertEquals("3000", shown.findViewById<TextView>(R.id.friendScoreLabel)!!.text.toString())
    }

    @Test
    fun aPassDonatedFromTheDonateScreenReachesTheFriend() {
        social.addItem(me, "pass-1", "SEASON_PASS", "gold", "magic-prod")
        social.connect(friend, "magic-prod", "Wizard", 2450)
        befriend(friend)
        val window = openGame(IdProfile(JSONObject(magic)))
        val game = window.supportFragmentManager.fragments.first { it is GameFragment }.requireView().findViewById<RecyclerView>(R.id.gameList)!!

        // DonateRow.INSTANCE is a single row object, so that row is found by equality.
        rowView(game) { it == DonateRow.INSTANCE }.findViewById<android.view.View>(R.id.donateButton)!!.performClick()
        until { window.supportFragmentManager.fragments.any { it is DonateFragment && it.view != null } }
        val friends = window.supportFragmentManager.fragments.first { it is DonateFragment }.requireView().findViewById<RecyclerView>(R.id.friendsList)!!
        // This FriendRow is the donate package's row type, which differs from the game screen's
        // FriendRow used above.
        val friendRow = rowView(friends) { it is com.sellerex.id.ui.game.donate.FriendRow }
        assertEquals("Wizard", friendRow.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.text.toString())
        friendRow.findViewById<android.view.View>(R.id.donateButton)!!.performClick()
        until { window.supportFragmentManager.fragments.any { it is ConfirmDialogFragment && it.view != null } }
        // Tapping OK on the confirm dialog is what sends the donation.
        window.supportFragmentManager.fragments.first { it is ConfirmDialogFragment }.requireView().findViewById<android.view.View>(R.id.okButton)!!.performClick()

        // The friend's item list on the server grows to one entry once the donation lands.
        until { social.itemsOf(friend).length() == 1 }
        assertEquals("DONATION_RECEIVED", social.itemsOf(friend).getJSONObject(0).getJSONObject("status").getString("status"))
    }
}
