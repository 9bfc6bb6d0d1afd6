/*
 * Tests another player's profile. Setup signs in a fresh account, initialises the SDK and names
 * the other account Ann through a raw form POST to the social API. profileWindow rebuilds the
 * window from a saved back stack whose only entry is that player's profile, and each test waits
 * for the name to show before acting. The actions go through the status button, dialogs and the
 * actions drop-down. Results are read back from the server's relationships and reports, from the
 * profile fragment's state, or from the intent and QR image the screen produces.
 */
package com.sellerex.id.ui.publicprofile

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.DecisionDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.QrCodeDialogFragment
import com.sellerex.id.view.SubPageTabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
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
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.UUID

/**
 * Another player's profile in the SDK's window, signed in, against the account server's stand-in
 * on 127.0.0.1: the player's name from the server, a friend request, a report of the name.
 */
@RunWith(RobolectricTestRunner::class)
class PublicProfileTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    private val me = UUID.randomUUID().toString()
    private val other = UUID.randomUUID().toString()

    @Before
    fun signIn() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, "me@example.com", null, AccountServer.scidToken(me), null, true)
        SupercellId.init(Robolectric.buildActivity(Activity::class.java).setup().get(), com.sellerex.titan.SupercellId())
        // The other player names themselves on the server.
        postAsOther("profile.set", "name=Ann")
    }

    /** The other player's (or [account]'s) call to the social API; its answer's data. */
    private fun postAsOther(path: String, form: String, account: String = other): JSONObject =
        (URL(server.url() + "/api/social/v3/" + path).openConnection() as HttpURLConnection).run {
            // Posts form to the given social API path as account, with that account's token as a
            // bearer token, and returns the answer's data object.
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", "Bearer " + AccountServer.scidToken(account))
            outputStream.use { it.write(form.toByteArray()) }
            // Any status other than 200 makes check throw an IllegalStateException before the body
            // is read.
            check(responseCode == 200)
            JSONObject(inputStream.bufferedReader().readText()).getJSONObject("data")
        }

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    /** The window with the other player's profile on top, as a friends list pushes it (restored here). */
    private fun profileWindow(): MainActivity {
        // Only the other player's scid and an empty image are given; the name and relationship
        // come from the server once the screen loads.
        val entry = PublicProfileFragment.BackStackEntry(null, IdSocialAccount.Scid(AccountId(other)), null, ProfileImage.Empty, null, false, null)
        val state = Bundle().apply { putParcelableArrayList("backstack", arrayListOf<BackStack.Entry>(entry)) }
        // create(state) restores the back stack, as when the window is recreated.
        return Robolectric.buildActivity(MainActivity::class.java, Intent()).create(state).start().resume().visible().get()
    }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Plain idle runs only tasks already due; the sleep gives the server's answers time to
            // arrive between passes.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun MainActivity.profileView(): View? =
        supportFragmentManager.fragments.firstOrNull { it is PublicProfileFragment }?.view

    private inline fun <reified T : Fragment> MainActivity.shown(): T? =
        supportFragmentManager.fragments.lastOrNull { it is T } as T?

    @Test
    fun aStrangerGetsAFriendRequest() {
        val window = profileWindow()
        until { window.profileView()?.findViewById<TextView>(R.id.profile_name)?.text == "Ann" }

        window.profileView()!!.findViewById<View>(R.id.profile_status_button)!!.performClick()

        // The click sends the request in the background, so the server is polled; the other side
        // then sees the request as received.
        until { social.relationship(me, other) == "REQUEST_SENT" }
        assertEquals("REQUEST_RECEIVED", social.relationship(other, me))
    }

    @Test
    fun aRefusedFriendRequestDoesNotShowAsSent() {
        // The other player refuses incoming requests before the window opens.
        postAsOther("profile.set", "blockIncomingFriendRequests=true")
        val window = profileWindow()
        until { window.profileView()?.findViewById<TextView>(R.id.profile_name)?.text == "Ann" }

        window.profileView()!!.findViewById<View>(R.id.profile_status_button)!!.performClick()

        val profile = window.shown<PublicProfileFragment>()!!
        // The fragment's data is a LocalChange until the server's answer replaces it; the
        // relationship must then still be Strangers, because the request was refused.
        until { profile.profile !is IdPublicProfileData.LocalChange }
        assertEquals(IdRelationshipStatus.Strangers.INSTANCE, profile.profile!!.relationship)
    }

    @Test
    fun aReceivedFriendRequestIsAcceptedOnTheSendersProfile() {
        // The request goes from the other player to me, so the status button asks for a decision,
        // and OK accepts it.
        social.friendRequest(other, me)
        val window = profileWindow()
        until { window.profileView()?.findViewById<TextView>(R.id.profile_name)?.text == "Ann" }

        window.profileView()!!.findViewById<View>(R.id.profile_status_button)!!.performClick()
        until { window.shown<DecisionDialogFragment>()?.view != null }
        window.shown<DecisionDialogFragment>()!!.requireView().findViewById<View>(R.id.okButton)!!.performClick()

        until { social.relationship(me, other) == "FRIENDS" }
    }

    /** [a] and [b] become friends on the server. */
    private fun befriend(a: String, b: String) {
        social.friendRequest(a, b)
        // b accepts as itself, naming a in a JSON array of scids.
        postAsOther("friends.acceptRequest", "scids=[\"$a\"]", b)
    }

    @Test
    fun aFriendsProfileListsThatFriendsFriends() {
        val juniper = UUID.randomUUID().toString()
        val priya = UUID.randomUUID().toString()
        postAsOther("profile.set", "name=Juniper", juniper)
        postAsOther("profile.set", "name=Priya", priya)
        postAsOther("profile.set", "name=Robin", me)
        befriend(me, other)
        befriend(other, juniper)
        befriend(me, priya)
        val window = profileWindow()
        // The friends tab is only opened once the profile shows us as friends.
        until { window.shown<PublicProfileFragment>()?.profile?.relationship is IdRelationshipStatus.Acquaintance.Friends }

        window.profileView()!!.findViewById<SubPageTabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()
        val tab = { window.shown<PublicProfileFragment>()!!.childFragmentManager.fragments.firstOrNull { it is FriendsFragment }?.view }
        until { tab() != null }
        val list = tab()!!.findViewById<RecyclerView>(R.id.friendsList)!!
        val names = { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.friendNameLabel)?.text?.toString() }.toSet() }
        until { names().isNotEmpty() }
        // The other player's friends are me and Juniper, while Priya is only my friend, so Robin
        // and Juniper are expected and Priya is not; the wait stops at the first non-empty set, so
        // both rows must already be present then.
        assertEquals(setOf("Juniper", "Robin"), names())
    }

    @Test
    fun theNameIsReportedFromTheActionsDropDown() {
        val window = profileWindow()
        until { window.profileView()?.findViewById<TextView>(R.id.profile_name)?.text == "Ann" }

        window.profileView()!!.findViewById<View>(R.id.profile_name)!!.performClick()
        until { window.shown<ProfileActionsDropDownFragment>()?.view != null }
        window.shown<ProfileActionsDropDownFragment>()!!.requireView().findViewById<View>(R.id.button_report_name)!!.performClick()
        until { window.shown<ConfirmDialogFragment>()?.view != null }
        window.shown<ConfirmDialogFragment>()!!.requireView().findViewById<View>(R.id.okButton)!!.performClick()

        until { social.reports().isNotEmpty() }
        // A report reads as the reporter's id, then the kind, the reported id and the reported
        // value: here name, the other player and Ann.
        assertEquals(listOf("$me name:$other:Ann"), social.reports())
    }

    @Test
    fun theImageIsReportedFromTheActionsDropDown() {
        // The other player uploads three bytes as base64, completes the upload as accepted, and
        // reads the image's url from its status.
        val image = postAsOther("profile-image.upload", "image=" + java.util.Base64.getEncoder().encodeToString(byteArrayOf(1, 2, 3))).getString("imageId")
        postAsOther("profile-image.complete", "imageId=$image&accept=true")
        val url = postAsOther("profile-image.status", "imageId=$image").getString("url")
        val window = profileWindow()
        until { window.profileView()?.findViewById<TextView>(R.id.profile_name)?.text == "Ann" }

        window.profileView()!!.findViewById<View>(R.id.profile_image)!!.performClick()
        until { window.shown<ProfileActionsDropDownFragment>()?.view != null }
        window.shown<ProfileActionsDropDownFragment>()!!.requireView().findViewById<View>(R.id.button_report_image)!!.performClick()
        until { window.shown<ConfirmDialogFragment>()?.view != null }
        window.shown<ConfirmDialogFragment>()!!.requireView().findViewById<View>(R.id.okButton)!!.performClick()

        until { social.reports().isNotEmpty() }
        // Same form as the name report, with the image's url as the reported value.
        assertEquals(listOf("$me image:$other:$url"), social.reports())
    }

    @Test
    fun theProfileLinkIsSharedFromTheActionsDropDown() {
        val window = profileWindow()
        until { window.profileView()?.findViewById<TextView>(R.id.profile_name)?.text == "Ann" }

        window.profileView()!!.findViewById<View>(R.id.profile_tag)!!.performClick()
        until { window.shown<ProfileActionsDropDownFragment>()?.view != null }
        window.shown<ProfileActionsDropDownFragment>()!!.requireView().findViewById<View>(R.id.button_share_link)!!.performClick()

        val chooser = shadowOf(window).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT, and its text must be the profile
        // link carrying the other player's id.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://link.example/profile?p=$other", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
    }

    @Test
    fun theQrCodeIsShownFromTheActionsDropDown() {
        val window = profileWindow()
        until { window.profileView()?.findViewById<TextView>(R.id.profile_name)?.text == "Ann" }

        window.profileView()!!.findViewById<View>(R.id.profile_tag)!!.performClick()
        until { window.shown<ProfileActionsDropDownFragment>()?.view != null }
        window.shown<ProfileActionsDropDownFragment>()!!.requireView().findViewById<View>(R.id.button_show_qr_code)!!.performClick()
        until { window.shown<QrCodeDialogFragment>()?.view?.findViewById<ImageView>(R.id.qr_code_image)?.drawable != null }

        // The image shown is the QR code of the profile's link.
        val qr = (window.shown<QrCodeDialogFragment>()!!.requireView().findViewById<ImageView>(R.id.qr_code_image)!!.drawable as BitmapDrawable).bitmap
        // getPixels fills one ARGB int per pixel, the form RGBLuminanceSource reads, and
        // HybridBinarizer turns it into the bits that QRCodeReader decodes.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // The decoded text must equal the same link the share test expects.
        assertEquals("https://link.example/profile?p=$other", link)
    }
}
