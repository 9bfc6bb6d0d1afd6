/*
 * Initializes the SDK on a plain activity, allows notifications on the queue for that activity,
 * then hands the queue notifications built in place and interacts with the dialog it shows. The
 * shown content is read as the first child of the dialog's root frame. Taps and swipes are
 * synthesized MotionEvents at y = 10. AccountServer records acknowledgements as "action:token"
 * strings. Teardown disallows notifications for the same activity and resets the queue before
 * closing the server.
 */
package com.sellerex.id.ui

import android.app.Activity
import android.view.ViewGroup
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.sellerex.id.IdConfiguration
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdNotification
import com.sellerex.id.model.IdPendingFriend
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.server.AccountServer
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.ingame.notification.NotificationDialog
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Date
import java.util.Locale

/**
 * The in-game overlay: a notification handed to the queue shows in a NotificationDialog over the
 * game's activity; a tap or a swipe takes it away and is acknowledged to the event API (the
 * account server's stand-in on 127.0.0.1). Snoozing an invite mutes invites through the mute dialog.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationOverlayTest {
    private val server = AccountServer()
    private lateinit var game: Activity

    @Before
    fun startSdk() {
        // Set before init, and cleared again in stopServer.
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", gameAccountToken = "game-token")
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SupercellId.init(game, com.sellerex.titan.SupercellId())
        SupercellId.sharedServices.notificationQueue.setNotificationsAllowed(game, true)
    }

    @After
    fun stopServer() {
        // The queue outlives the test (the SDK is an object): its overlay is closed here.
        SupercellId.sharedServices.notificationQueue.setNotificationsAllowed(game, false)
        SupercellId.sharedServices.notificationQueue.reset()
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty("scid.server")
        server.close()
    }

    /**
     * Builds the notification with the given token, one pending friend and a count of 1. Its Args
     * put the expiry 3,600,000 ms, one hour, ahead of now.
     */
    private fun pendingRequests(token: String) = IdNotification.VisibleNotification.FriendRequestsPending(
        token, listOf(IdPendingFriend("friend-1", "Ann", ProfileImage.Empty)), 1, true,
        IdNotification.Args(null, null, Date(), Date(System.currentTimeMillis() + 3_600_000), Date(0))
    )

    /** Runs the main looper until [done] holds (the queue works on coroutines and the server answers on its own thread). */
    private fun until(done: () -> Boolean) {
        // idleFor advances the looper clock by 10 ms each round, so delayed posts become due. The
        // deadline is ten seconds, after which check throws "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * null while the latest dialog is not a NotificationDialog or its root frame has no child yet.
     */
    private fun shownView(): View? =
        (ShadowDialog.getLatestDialog() as? NotificationDialog)?.findViewById<FrameLayout>(R.id.root)?.getChildAt(0)

    /**
     * A single pointer at (x, 10), with down time and event time both set to now and no meta
     * state.
     */
    private fun touch(view: View, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
    }

    @Test
    fun aNotificationShowsOverTheGameAndATapOpensTheWindowAndIsAcknowledged() {
        SupercellId.sharedServices.notificationQueue.handleNotification(game, pendingRequests("n-1"))
        until { shownView() != null }
        val view = shownView()!!

        // A down and an up at the same x with no move between them make a tap.
        touch(view, MotionEvent.ACTION_DOWN, 10f)
        touch(view, MotionEvent.ACTION_UP, 10f)

        // The tap starts MainActivity from the game, and the started intent is read from the
        // game's shadow.
        val window = shadowOf(game).nextStartedActivity
        assertEquals(MainActivity::class.java.name, window.component!!.className)
        assertEquals(PresentationInfo.Connect, window.getParcelableExtra<PresentationInfo>("presentationInfo"))
        // Signed out, the connect window opens on the way in (not closing at once).
        val connect = Robolectric.buildActivity(MainActivity::class.java, window).setup()
        // The window's back stack holds exactly one entry, of type
        // AuthenticationFragment.BackStackEntry.
        assertEquals(AuthenticationFragment.BackStackEntry::class.java, connect.get().backStackEntries.single().javaClass)
        connect.pause().stop().destroy()
        // The acknowledgement reaches the server asynchronously, so the test waits for it after
        // destroying the window.
        until { server.acks().isNotEmpty() }
        assertEquals(listOf("connect:n-1"), server.acks())
    }

    @Test
    fun aSwipeDismissesTheNotificationAndClosesTheOverlay() {
        SupercellId.sharedServices.notificationQueue.handleNotification(game, pendingRequests("n-2"))
        until { shownView() != null }
        val dialog = ShadowDialog.getLatestDialog() as NotificationDialog
        val view = shownView()!!

        touch(view, MotionEvent.ACTION_DOWN, 10f)
        // Moving from x = 10 to x = 600 before the up makes the gesture a 590-pixel horizontal
        // swipe, acknowledged as "dismiss".
        touch(view, MotionEvent.ACTION_MOVE, 600f)
        touch(view, MotionEvent.ACTION_UP, 600f)

        until { !dialog.isShowing }
        until { server.acks().isNotEmpty() }
        assertEquals(listOf("dismiss:n-2"), server.acks())
        assertFalse(dialog.isShowing)
    }

    /**
     * Builds the invite from the given account id, with an expiry one hour ahead.
     */
    private fun invite(from: String) = IdNotification.VisibleNotification.InviteToPlay(
        AccountId(from), "Ann", ProfileImage.Empty, "https://example.invalid/play", IdApp("magic", "prod"), "invite_message", "invite_join",
        IdNotification.Args(null, null, Date(), Date(System.currentTimeMillis() + 3_600_000), Date(0))
    )

    @Test
    fun snoozingAnInviteMutesLaterInvitesButNotOtherNotifications() {
        val queue = SupercellId.sharedServices.notificationQueue
        queue.handleNotification(game, invite("friend-1"))
        until { shownView() != null }
        shownView()!!.findViewById<View>(R.id.snoozeButton)!!.performClick()
        // The mute dialog is recognised by the simple name of its class.
        until { ShadowDialog.getLatestDialog()?.javaClass?.simpleName == "MuteInvitesDialog" }
        val mute = ShadowDialog.getLatestDialog()
        // The rows are 1, 8, 24 and 48 hours; the second is chosen.
        val rows = mute.findViewById<ViewGroup>(R.id.rowsContainer)!!
        // Child index 1 is the second row of the container.
        rows.getChildAt(1).findViewById<View>(R.id.selectButton)!!.performClick()

        until { !mute.isShowing }

        // Muted: a later invite is not shown, while a notification that is not muteable still is.
        queue.handleNotification(game, invite("friend-2"))
        // About half a second of waiting: 50 rounds of a 10 ms clock advance plus a 10 ms sleep.
        // No wait-for condition fits here, because nothing is supposed to appear.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); Thread.sleep(10) }
        assertFalse(ShadowDialog.getLatestDialog() is NotificationDialog)
        queue.handleNotification(game, pendingRequests("n-3"))
        // The friend-request notification still shows, so the mute covers only invites.
        until { shownView() != null }
    }
}
