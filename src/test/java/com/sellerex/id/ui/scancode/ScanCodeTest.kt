package com.sellerex.id.ui.scancode

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowBarcodeView
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.UUID

/**
 * Scanning a friend's code from the invite screen: the camera's stand-in is shown the friend's QR
 * code, the scanner reads it and the friend's profile opens, offering to send a request.
 */
@RunWith(RobolectricTestRunner::class)
class ScanCodeTest {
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
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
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

    /** A QR code of [text], as a screen would show it. */
    private fun qrCode(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        return Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 200) for (y in 0 until 200) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    @Test
    fun aScannedCodeOpensTheFriendsProfile() {
        val state = Bundle().apply { putParcelableArrayList("backstack", arrayListOf<BackStack.Entry>(InviteFriendsFragment.BackStackEntry())) }
        val window = Robolectric.buildActivity(MainActivity::class.java, Intent()).create(state).start().resume().visible().get()
        until { window.supportFragmentManager.fragments.any { it is InviteFriendsFragment && it.view != null } }
        window.supportFragmentManager.fragments.first { it is InviteFriendsFragment }.requireView()
            .findViewById<View>(R.id.scan_friends_code)!!.performClick()
        until { window.supportFragmentManager.fragments.any { it is ScanCodeFragment && it.isResumed } }

        assertTrue(ShadowBarcodeView.showToCamera(qrCode("https://link.example/profile?p=$other")))

        until { (window.backStackEntries.last() as? PublicProfileFragment.BackStackEntry)?.profileId == other }
        until { (window.supportFragmentManager.fragments.lastOrNull { it is ConfirmDialogFragment })?.view != null }
        window.supportFragmentManager.fragments.last { it is ConfirmDialogFragment }.requireView()
            .findViewById<View>(R.id.okButton)!!.performClick()
        until { social.relationship(me, other) == "REQUEST_SENT" }
        assertEquals("REQUEST_RECEIVED", social.relationship(other, me))
    }
}
