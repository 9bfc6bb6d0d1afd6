/*
 * Tests the profile image editor. Setup signs in a fresh account and initialises the SDK, then
 * loads a remote configuration offering three avatar names with a sort order and two gradients. It
 * also saves an archer avatar through the SDK's profile service. editorWindow rebuilds the window
 * from a saved state whose back stack holds only the editor. Each test picks an avatar or an
 * uploaded picture, saves, and checks the value the server stores once the window is finishing.
 * until advances the looper clock so pushes and pops of screens complete.
 */
package com.sellerex.id.ui.profileimageeditor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.server.AccountServer
import com.sellerex.id.server.SocialServer
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.customprofileimage.ProfileImageCropFragment
import com.sellerex.id.util.RemoteConfiguration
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.Locale
import java.util.UUID

/**
 * The profile image editor in the SDK's window, signed in as a fresh account, against the account
 * server's stand-in on 127.0.0.1 (setting scid.server).
 */
@RunWith(RobolectricTestRunner::class)
class ProfileImageEditorTest {
    private val server = AccountServer()
    private val social = SocialServer(server)
    private val me = UUID.randomUUID().toString()

    @Before
    fun signIn() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        ShadowSupercellIdBridge.currentAccount = IdAccount(me, "me@example.com", null, AccountServer.scidToken(me), null, true)
        SupercellId.init(Robolectric.buildActivity(Activity::class.java).setup().get(), com.sellerex.titan.SupercellId())
        // The avatar parts the asset server's configuration offers.
        SupercellId.updateRemoteConfiguration(RemoteConfiguration(JSONObject(
            """{"names":["archer","knight","witch"],"sortOrder":[2,0,1],"gradients":[["#E9E9E9","#E9E9E9"],["#FF0000","#0000FF"]],"allowUploadingProfileImages":true}"""), "1"))
        // Starts from archer with the first gradient, so the avatar saved later differs from this
        // one only in its name.
        runBlocking { withTimeout(10_000) { SupercellId.sharedServices.profile.setProfile(avatarImage = "0,archer,#E9E9E9,#E9E9E9").await() } }
    }

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    /** The window with the editor on top, as the own profile pushes it (restored here). */
    private fun editorWindow(): MainActivity {
        // The back stack goes under the "backstack" key as a list holding only the editor's entry,
        // and create(state) restores it as if the window were being recreated.
        val state = Bundle().apply { putParcelableArrayList("backstack", arrayListOf<BackStack.Entry>(ProfileImageEditorFragment.BackStackEntry())) }
        val window = Robolectric.buildActivity(MainActivity::class.java, Intent()).create(state).start().resume().visible().get()
        until { editor(window)?.view != null }
        return window
    }

    /**
     * The editor is looked up with its class name as tag, and the result is null until it has been
     * added.
     */
    private fun editor(window: MainActivity) = window.supportFragmentManager.findFragmentByTag(ProfileImageEditorFragment::class.java.name) as ProfileImageEditorFragment?

    /** Runs the main looper (and its clock, for the screens' transitions) until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Each pass moves the looper clock 50 ms, so the transitions' delayed steps get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    private fun View.clickItem(list: Int, position: Int) {
        val recycler = findViewById<RecyclerView>(list)!!
        // A view holder exists only once its item is bound, so the position is awaited before its
        // row is clicked.
        until { recycler.findViewHolderForAdapterPosition(position) != null }
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aChosenAvatarIsSaved() {
        val window = editorWindow()
        val view = editor(window)!!.requireView()

        view.clickItem(R.id.avatar_images, 0) // witch, archer, knight: the configured order
        view.findViewById<View>(R.id.saveButton)!!.performClick()

        until { window.isFinishing }
        // sortOrder [2,0,1] over names [archer, knight, witch] lists names[2] = witch first, so
        // position 0 saves witch while the leading field and gradient stay as set up.
        assertEquals("0,witch,#E9E9E9,#E9E9E9", social.avatarOf(me))
    }

    @Test
    fun aChosenImageIsCroppedUploadedAndSaved() {
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "picture.png")
        // An 800 by 600 PNG in the app's cache dir is the file the pick hands back.
        FileOutputStream(picture).use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val window = editorWindow()
        editor(window)!!.requireView().findViewById<View>(R.id.upload_custom_image_button)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.choose)!!.performClick()

        // The choose button started a pick for a result; it is answered with RESULT_OK and the
        // file's Uri as data.
        val pick = shadowOf(window).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(window).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The push's transition ends when the editor is detached (a step posted after transitionInProgress clears):
        // popping before it would leave that step to detach the editor back on top, so the upload's answer finds no view.
        until { window.supportFragmentManager.fragments.any { it is ProfileImageCropFragment && it.drawableRect != null } && editor(window)!!.isDetached }
        val crop = window.supportFragmentManager.fragments.first { it is ProfileImageCropFragment }
        crop.requireView().findViewById<View>(R.id.confirm_button)!!.performClick()

        // Saved after the pop's transition has ended (the crop screen removed), so saving can leave the window.
        until { editor(window)?.updatedState is MyProfileImage.Image && window.supportFragmentManager.fragments.none { it is ProfileImageCropFragment } }
        // The uploaded image is kept before saving so its url can be compared with the server's
        // after the window finishes.
        val uploaded = editor(window)!!.updatedState as MyProfileImage.Image
        editor(window)!!.requireView().findViewById<View>(R.id.saveButton)!!.performClick()

        until { window.isFinishing }
        assertEquals(uploaded.url, social.imageUrlOf(me))
    }
}
