/*
 * Drives the messages screen end to end. Setup signs in a fresh account, initialises the SDK over
 * a bare activity and has the server hold a friend request to that account from another fresh
 * account. Each test presents the messages, builds the window from the intent that presenting
 * started, waits for the request's row and clicks one part of it. It then checks the server's
 * relationship in both directions, or the window's back stack. Network answers and main-thread
 * work only meet inside the until loop, so every check after a click is made through it.
 */
package com.sellerex.id.ui.messages

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.UUID

/**
 * The messages screen in the SDK's window, signed in, against the account server's stand-in on
 * 127.0.0.1: a received friend request is listed, accepted, and opens the sender's profile.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    private lateinit var game: Activity
    /**
     * A new random id is made for each test, since JUnit builds a new instance per test, so no
     * account carries state from an earlier test on the server.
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
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SupercellId.init(game, com.sellerex.titan.SupercellId())
        // The request is on the server before the window opens, so the first friends list the
        // window loads already holds it.
        social.friendRequest(friend, me)
    }

    @After
    fun stopServer() {
        // System properties are JVM-wide, so the property is cleared before the next test sets its
        // own server's url.
        System.clearProperty("scid.server")
        server.close()
    }

    /** The window that presenting the messages opens over the game. */
    private fun messagesWindow(): MainActivity {
        SupercellId.present(game, PresentationInfo.Messages)
        // present records the started intent on the game activity's shadow and nextStartedActivity
        // takes it, so this call must follow present; the window is then created, started and
        // resumed by hand.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
    }

    /**
     * Idles the main looper and tests done; once 10 000 ms of wall time have passed it fails with
     * "timed out", and the 10 ms sleep lets background threads answer between passes.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The request's row in the messages tab, once the friends list has arrived. */
    private fun requestRow(window: MainActivity): View {
        var row: View? = null
        until {
            val tab = window.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .firstOrNull { it is MessagesTabFriendsFragment }
            val list = tab?.view?.findViewById<RecyclerView>(R.id.messagesList)
            // Only rows already bound have a view holder, so positions not yet laid out are
            // skipped; the first bound row with a confirm button is the received request, and row
            // stays null until one exists.
            row = (0 until (list?.adapter?.itemCount ?: 0)).mapNotNull { list!!.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<View>(R.id.confirmButton) != null }
            row != null
        }
        // Not null here, because until only returns after row was set.
        return row!!
    }

    @Test
    fun aReceivedFriendRequestIsAccepted() {
        val window = messagesWindow()

        requestRow(window).findViewById<View>(R.id.confirmButton)!!.performClick()

        // The click's request goes to the server in the background, so the first direction is
        // polled; the reverse direction is then asserted directly.
        until { social.relationship(me, friend) == "FRIENDS" }
        assertEquals("FRIENDS", social.relationship(friend, me))
    }

    @Test
    fun aReceivedFriendRequestIsRejected() {
        val window = messagesWindow()

        requestRow(window).findViewById<View>(R.id.declineButton)!!.performClick()

        // Rejecting leaves no relationship at all, which the server reports as null for both
        // directions.
        until { social.relationship(me, friend) == null }
        assertEquals(null, social.relationship(friend, me))
    }

    @Test
    fun aRequestOpensTheSendersProfile() {
        val window = messagesWindow()

        requestRow(window).findViewById<View>(R.id.messageContainer)!!.performClick()

        until { window.backStackEntries.last() is PublicProfileFragment.BackStackEntry }
        assertEquals(friend, (window.backStackEntries.last() as PublicProfileFragment.BackStackEntry).account?.scid?.scid)
    }
}
