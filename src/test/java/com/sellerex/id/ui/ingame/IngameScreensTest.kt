/*
 * Opens each in-game screen the way the game does, by calling present on a plain host activity,
 * then builds MainActivity from the intent that call started. Setup signs in a random account and
 * has a friend send it a request on the social server, so the friend requests screen has a row to
 * confirm. Tests that need a friendship accept that request first through the social API. Each
 * test finds a row by the button it carries, taps the button, and polls the server until the
 * relationship, invite or chat line appears. Teardown destroys the window and empties the
 * ingameFriends list that one test sets on the SDK object.
 */
package com.sellerex.id.ui.ingame

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.IdIngameFriend
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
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
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.Locale
import java.util.UUID

/**
 * The in-game screens the game opens with a PresentationInfo (SupercellId.present, as the engine's
 * side does), signed in, against the server stand-ins on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class IngameScreensTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    private val me = UUID.randomUUID().toString()
    private val friend = UUID.randomUUID().toString()
    /**
     * This host activity is passed to both init and present, and each start request present makes
     * is read back from it.
     */
    private lateinit var game: Activity
    private var window: ActivityController<MainActivity>? = null

    @Before
    fun signIn() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, "me@example.com", null, AccountServer.scidToken(me), null, true)
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SupercellId.init(game, com.sellerex.titan.SupercellId())
        // This is a pending request from friend to me, which the FriendRequests test confirms and
        // other tests accept directly.
        social.friendRequest(friend, me)
    }

    @After
    fun stopServer() {
        window?.pause()?.stop()?.destroy()
        // The list is set on the SDK object itself, so it is emptied here to keep it out of later
        // tests.
        SupercellId.ingameFriends = emptyArray()
        // This runs the tasks queued by the window's teardown before the server closes.
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty("scid.server")
        server.close()
    }

    /** The game opens the window on [info]. */
    private fun open(info: PresentationInfo): MainActivity {
        SupercellId.present(game, info)
        // nextStartedActivity takes the intent that present recorded on the host, so each call to
        // open consumes one.
        window = Robolectric.buildActivity(MainActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        return window!!.get()
    }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The first row of the window's list [listId] that has a view [id], once the list shows it. */
    private fun row(window: MainActivity, listId: Int, id: Int): View {
        var row: View? = null
        until {
            val list = window.findViewById<RecyclerView>(listId)
            // The scan covers every position that has a bound view holder; positions not yet laid
            // out give null and are skipped. Until the list is inflated, list is null and the
            // count is zero, so the wait simply goes round again.
            row = (0 until (list?.adapter?.itemCount ?: 0)).mapNotNull { list!!.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<View>(id) != null }
            row != null
        }
        return row!!
    }

    @Test
    fun aFriendRequestIsAcceptedInGame() {
        val window = open(PresentationInfo.FriendRequests)

        row(window, R.id.invitesList, R.id.confirmButton).findViewById<View>(R.id.confirmButton)!!.performClick()

        // The relationship is checked from both sides, and both must read FRIENDS.
        until { social.relationship(me, friend) == "FRIENDS" }
        assertEquals("FRIENDS", social.relationship(friend, me))
    }

    @Test
    fun addFriendsOpensTheFriendRequests() {
        val window = open(PresentationInfo.AddFriends)
        // The friend_requests view exists only once the add-friends screen is laid out.
        until { window.findViewById<View>(R.id.friend_requests) != null }

        window.findViewById<View>(R.id.friend_requests)!!.performClick()

        until { window.backStackEntries.last() is com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment.BackStackEntry }
        // Finding a confirm row proves that the opened screen lists the pending request.
        row(window, R.id.invitesList, R.id.confirmButton)
    }

    @Test
    fun anIngameFriendGetsAFriendRequest() {
        val other = UUID.randomUUID().toString()
        // The in-game friend's account is other, which has no relationship with me on the server.
        // The screen therefore offers it an add button.
        SupercellId.ingameFriends = arrayOf(IdIngameFriend("player-7", other, "Nick", null, null, false))
        val window = open(PresentationInfo.IngameFriends)

        row(window, R.id.friendsList, R.id.addButton).findViewById<View>(R.id.addButton)!!.performClick()

        until { social.relationship(me, other) == "REQUEST_SENT" }
        // me sent the request, so the other side sees it as received.
        assertEquals("REQUEST_RECEIVED", social.relationship(other, me))
    }

    @Test
    fun aFriendIsInvitedToPlay() {
        // Accepting friend's request first makes friend a friend, so the invite list has a row for
        // them.
        runBlocking { withTimeout(10_000) { SupercellId.sharedServices.socialApi.acceptFriendRequest(listOf(AccountId(friend))).await() } }
        val window = open(PresentationInfo.InviteToPlay("clan", "clan-42"))

        row(window, R.id.friendsList, R.id.inviteButton).findViewById<View>(R.id.inviteButton)!!.performClick()

        until { social.invitesOf(friend).isNotEmpty() }
        // The server records each invite as sender, type and id joined by colons; here the type
        // and id come from the InviteToPlay arguments.
        assertEquals(listOf("$me:clan:clan-42"), social.invitesOf(friend))
    }

    @Test
    fun inviteAllInvitesEveryFriend() {
        val second = UUID.randomUUID().toString()
        // A second request lets the test check that two friends are invited; both requests are
        // accepted in one call.
        social.friendRequest(second, me)
        runBlocking { withTimeout(10_000) { SupercellId.sharedServices.socialApi.acceptFriendRequest(listOf(AccountId(friend), AccountId(second))).await() } }
        val window = open(PresentationInfo.InviteToPlay("clan", "clan-42"))

        row(window, R.id.friendsList, R.id.invite_all_button).findViewById<View>(R.id.invite_all_button)!!.performClick()

        // friend's invite is only required to exist; the second friend's invite is the one checked
        // in full.
        until { social.invitesOf(friend).isNotEmpty() && social.invitesOf(second).isNotEmpty() }
        assertEquals(listOf("$me:clan:clan-42"), social.invitesOf(second))
    }

    @Test
    fun chatMessagesAreReceivedAndSent() {
        // The friend's message is in feed-1 before the chat opens, so it must arrive with the
        // first load.
        social.say("feed-1", friend, "hi")
        val window = open(PresentationInfo.Chat("feed-1"))
        until { row(window, R.id.messagesList, R.id.messageLabel).findViewById<TextView>(R.id.messageLabel)!!.text == "hi" }

        // The spaces are typed on purpose. The chat on the server must read hello without them.
        window.findViewById<EditText>(R.id.editMessageView)!!.setText(" hello ")
        window.findViewById<View>(R.id.sendMessageButton)!!.performClick()

        until { social.chat("feed-1") == listOf("$friend:hi", "$me:hello") }
        val list = window.findViewById<RecyclerView>(R.id.messagesList)!!
        // The sent message must also appear in the list, in any bound row.
        until { (0 until list.adapter!!.itemCount).any { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.messageLabel)?.text == "hello" } }
    }
}
