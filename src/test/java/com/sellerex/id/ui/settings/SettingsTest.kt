/*
 * Tests the settings screens end to end. A GameApp activity plays the game's part: the bridge is
 * told to open the window, and the Intent it starts is used to build MainActivity. Setup waits for
 * the profile screen and a loaded profile, taps the settings button and waits until the general
 * tab resumes. Each test then acts through the UI and checks the local servers or the bridge
 * shadow. Teardown finishes the window if needed and clears GameApp.instance and the server
 * property, because later tests would otherwise see them.
 */
package com.sellerex.id.ui.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.SocialApiClient
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.LogoutConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.faq.FaqFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.tutorial.TutorialFragment
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import com.sellerex.titan.GameApp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import java.time.Duration
import java.util.Locale
import com.sellerex.titan.SupercellId as Bridge

/**
 * Settings as the player reaches them: the engine opens the window (own profile), the profile's
 * settings button pushes them; the profile service is the social server's stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    /**
     * Registers an account when the test instance is built and keeps its id.
     */
    private val me = server.run { register("me@example.com"); accountOf("me@example.com") }
    /**
     * get() without setup only creates the instance; here it serves as GameApp.instance and the
     * place whose started Intent is read.
     */
    private val game = Robolectric.buildActivity(GameApp::class.java).get()
    private lateinit var window: MainActivity

    @Before
    fun openSettings() {
        System.setProperty("scid.server", server.url())
        GameApp.instance = game
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        // Unlike the other setups here, this configuration sets useSessionToken.
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", useSessionToken = true)
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, "me@example.com", null, AccountServer.scidToken(me), null, true)
        Bridge().init(false)
        idle()
        // Any exception from reaching or clearing the queue is ignored, so setup goes on either
        // way.
        runCatching { SupercellId.sharedServices.notificationQueue.clear() }

        Bridge.getInstance().openWindow("FI")
        idle()
        // The Intent openWindow asked the game activity to start, used as-is to build the window.
        val intent: Intent = shadowOf(game).nextStartedActivity
        window = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        until { window.shown<ProfileFragment>() != null && SupercellId.sharedServices.profile.state?.profile != null }
        window.shown<ProfileFragment>()!!.requireView().findViewById<View>(R.id.profile_settings_button)!!.performClick()
        until { window.shown<SettingsGeneralTabFragment>()?.isResumed == true }
    }

    @After
    fun stopServer() {
        // Only finishes a window the test left open; the logout test already ends with it
        // finishing.
        if (!window.isFinishing) window.finish()
        GameApp.instance = null
        System.clearProperty("scid.server")
        server.close()
    }

    /**
     * idleFor also advances the main looper's clock by 50 ms, so callbacks delayed up to that long
     * run too, unlike a plain idle().
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * Searches the top-level fragments and one level of their children, never deeper, and takes
     * the first match whose view exists.
     */
    private inline fun <reified T : Fragment> MainActivity.shown(): T? =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<T>().firstOrNull { it.view != null }

    /**
     * Only reaches views in the general tab of settings.
     */
    private fun click(id: Int) = window.shown<SettingsGeneralTabFragment>()!!.requireView().findViewById<View>(id)!!.performClick()

    /**
     * A separate client with the account's token reads what the server holds, not the SDK's cached
     * state; each call is a new request bounded by 10 seconds.
     */
    private fun serverProfile() = runBlocking {
        withTimeout(10_000) { SocialApiClient(SupercellId.sharedServices.apiUrls.socialApiUrl, AccountServer.scidToken(me), null).getProfile().await() }
    }

    @Test
    fun theEditedNicknameIsSavedThroughTheProfileService() {
        click(R.id.change_name_button)
        until { window.shown<EditNicknameDialogFragment>() != null }
        val dialog = window.shown<EditNicknameDialogFragment>()!!.requireView()
        dialog.findViewById<EditText>(R.id.nickname_edit_text)!!.setText("Merlin")
        dialog.findViewById<View>(R.id.continue_button)!!.performClick()

        // The save runs asynchronously, so the server is polled until the new name appears.
        until { serverProfile().name == "Merlin" }
    }

    @Test
    fun thePrivacySwitchesReachTheProfileService() {
        click(R.id.onlineStatusSwitch)
        click(R.id.receiveFriendRequestsSwitch)

        // The online-status switch must set forcedOfflineStatus and the friend-request switch must
        // set blockIncomingFriendRequests in the server's privacy record.
        until { social.privacy(me).optBoolean("forcedOfflineStatus") && social.privacy(me).optBoolean("blockIncomingFriendRequests") }
        assertTrue(serverProfile().forcedOfflineStatus)
    }

    @Test
    fun theMarketingSwitchOfTheSubscriptionsTabReachesTheAccountSettings() {
        // Page 1 of the tab pager is the subscriptions tab; the switch is clicked only once its
        // subscriptions have loaded.
        window.shown<SettingsFragment>()!!.requireView().findViewById<ViewPager>(R.id.tab_pager)!!.currentItem = 1
        until { window.shown<SettingsSubscriptionsTabFragment>()?.subscriptions != null }
        window.shown<SettingsSubscriptionsTabFragment>()!!.requireView().findViewById<View>(R.id.generalSubscribeSwitch)!!.performClick()

        until { runBlocking { SupercellId.sharedServices.ingameSettingsApi.getSettings().await() }.hasEmailMarketingPermission }
    }

    @Test
    fun loggingOutAsksFirstThenClosesTheWindow() {
        click(R.id.logOutButton)
        until { window.shown<LogoutConfirmDialogFragment>() != null }
        // Until the dialog is confirmed, the account is still signed in.
        assertEquals(me, ShadowSupercellIdBridge.currentAccount.supercellId)

        window.shown<LogoutConfirmDialogFragment>()!!.requireView().findViewById<View>(R.id.okButton)!!.performClick()
        until { window.isFinishing }
        assertNull(ShadowSupercellIdBridge.currentAccount)
    }

    @Test
    fun theTutorialPagesOnAndItsLastPageCompletesIt() {
        click(R.id.infoButtonSupercellId)
        until { window.shown<TutorialFragment>() != null }
        val tutorial = window.shown<TutorialFragment>()!!.requireView()
        val pager = tutorial.findViewById<ViewPager>(R.id.pager)!!
        val images = tutorial.findViewById<ViewPager>(R.id.imagePager)!!
        // Four presses take the pager from page 0 to page 4. Because the ViewPager keeps
        // neighbouring pages alive, the page pressed is the one attached to the pager, holding a
        // button and marked user-visible.
        for (page in 1..4) {
            val shown = pager.currentItem
            window.shown<TutorialFragment>()!!.childFragmentManager.fragments
                .first { it.view != null && it.view!!.findViewById<View>(R.id.button) != null && pager.indexOfChild(it.view) >= 0 && it.userVisibleHint }
                .requireView().findViewById<View>(R.id.button)!!.performClick()
            until { pager.currentItem == shown + 1 }
            // The image pager must follow the text pager page for page.
            assertEquals(pager.currentItem, images.currentItem)
        }
        assertEquals(4, pager.currentItem)

        // On the last page the press is made through the fragment itself; it should return to
        // settings and mark the tutorial complete.
        window.shown<TutorialFragment>()!!.onButtonPress()
        until { window.backStackEntries.last() is SettingsFragment.BackStackEntry }
        assertTrue(ShadowSupercellIdBridge.tutorialComplete)
    }

    @Test
    fun theFaqOpensFromSettings() {
        click(R.id.infoButtonFaq)
        until { window.shown<FaqFragment>() != null }
        assertEquals(FaqFragment.BackStackEntry(true), window.backStackEntries.last())
    }
}
