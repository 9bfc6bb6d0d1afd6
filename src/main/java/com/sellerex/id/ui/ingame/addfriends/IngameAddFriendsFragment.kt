/*
 * Builds the in-game add-friends screen from three parts. The back stack entry picks the head,
 * body and navigation fragments and sizes the panel. HeadFragment inflates the header. The body
 * fragment wires rows for code info, scanning a friend's code, sharing an invite link and opening
 * friend requests. The body listens to profile and friends updates from onAttach to onDetach. On
 * view creation it pushes the current states through the same listeners and asks for a friends
 * refresh. Every move to another screen pushes a new back stack entry on the main activity.
 */
package com.sellerex.id.ui.ingame.addfriends

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.LandscapeCloseNavigationFragment
import com.sellerex.id.ui.LightBackNavigationFragment
import com.sellerex.id.ui.LightNavigationFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.util.setCompoundDrawableStart
import com.sellerex.id.ui.ProfileLandscapeHeadFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.scancode.ScanCodeFragment
import com.sellerex.id.util.CameraUtilKt
import com.sellerex.id.util.dp
import com.sellerex.id.util.storage.ProfileData
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

internal class IngameAddFriendsFragment : BaseFragment() {

    /**
     * Holds no state, so writeToParcel writes nothing and CREATOR rebuilds a fresh instance from
     * any parcel.
     */
    class BackStackEntry : BackStack.Entry() {
        override val slideOnEnter: Boolean
            get() = true

        override fun panelTopMargin(mainActivity: MainActivity, width: Int, height: Int, top: Int): Int {
            // Both sides are pixels. A width at or above the 600dp threshold gets a top margin of
            // a tenth of the width, so 1000 px gives 100. Narrower widths get no margin.
            return if (width >= 600.dp.roundToInt()) {
                (width * 0.1f).roundToInt()
            } else {
                0
            }
        }

        override fun headHeight(mainActivity: MainActivity, width: Int, height: Int, top: Int): Int {
            // The head reaches 68dp, rounded to pixels, past the height it is given.
            return height + 68.dp.roundToInt()
        }

        override fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            // Mobile landscape reuses the profile landscape head. Other layouts use this screen's
            // own HeadFragment.
            return if (mainActivity.resources.isMobileLandscape) {
                ProfileLandscapeHeadFragment::class.java
            } else {
                HeadFragment::class.java
            }
        }

        override fun headWidth(mainActivity: MainActivity, width: Int, height: Int, top: Int): Int {
            return ProfileLandscapeHeadFragment.headWidth(width, height, top)
        }

        override fun panelLeftMargin(mainActivity: MainActivity, width: Int, height: Int, top: Int): Int {
            return ProfileLandscapeHeadFragment.panelLeftMargin(width, height, top)
        }

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean {
            return false
        }

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = IngameAddFriendsFragment::class.java

        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> {
            // The entry counts as entering when it is not the last one on the back stack, that is
            // when another entry sits above it. last() needs a non-empty back stack. Entering
            // picks a back-arrow navigation and otherwise a close or plain one, each in a
            // landscape or light variant.
            val isEnterAnimation = mainActivity.backStackEntries.last() != this
            return when {
                isEnterAnimation && mainActivity.resources.isMobileLandscape ->
                    LandscapeBackNavigationFragment::class.java
                mainActivity.resources.isMobileLandscape ->
                    LandscapeCloseNavigationFragment::class.java
                isEnterAnimation ->
                    LightBackNavigationFragment::class.java
                else ->
                    LightNavigationFragment::class.java
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry()
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Header holding the title and a separator. The separator id is exposed as a shared element
     * for screen transitions.
     */
    class HeadFragment : NavigationBaseFragment() {

        companion object {
            @JvmField
            val sharedElements: Set<Int> = setOf(
                R.id.ingame_head_separator
            )
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_ingame_add_friend_head, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Registers the title and separator as transition views before the base class handles
            // the created view.
            setTransitionViews(listOf(
                requireView().findViewById<TextView>(R.id.ingame_head_title_text_view),
                requireView().findViewById<View>(R.id.ingame_head_separator)
            ))
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * Both listeners are kept as fields so that the same function instance goes to onNextUi on
     * attach and to unsubscribeOnNext on detach.
     */
    private val onProfileChange: (ProfileData?) -> Unit = {}

    private val onFriendsChange: (Any?) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ingame_add_friend, container, false)
    }

    /**
     * Subscriptions live from attach to detach, so updates can arrive while no view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        SupercellId.sharedServices.profile.onNextUi(onProfileChange)
        SupercellId.sharedServices.friends.onNextUi(onFriendsChange)
    }

    override fun onDetach() {
        super.onDetach()
        SupercellId.sharedServices.profile.unsubscribeOnNext(onProfileChange)
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedServices = SupercellId.sharedServices
        val noProfile = !sharedServices.isLoggedIn

        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.profile_name)?.let { profile_name ->
            val reference = WeakReference(profile_name)
            // Logged-out users see the app icon named after the configured game beside their name.
            // Logged-in users see the account icon.
            val fileName = if (noProfile) {
                "AppIcon_" + sharedServices.configuration.game + ".png"
            } else {
                "AccountIcon.png"
            }

            sharedServices.localAssets.getDrawable(fileName) { drawable, _ -> reference.get()?.setCompoundDrawableStart(drawable) }
        }
        requireView().findViewById<ImageButton>(R.id.my_code_info_button)?.let { my_code_info_button ->
            my_code_info_button.setOnClickListener { onMyCodeInfoClick(it) }
        }

        // The scan row stays clickable only when the camera check allows it. Otherwise it is
        // hidden.
        if (CameraUtilKt.getCanShowScanCode(view.context)) {
            // The non-null assertions here and below require these rows in the layout. A missing
            // row throws during view creation.
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code)!!.let {
                it.setOnClickListener { view ->
                    onScanFriendsCodeClick(view)
                }
            }
        } else requireView().findViewById<LinearLayout>(R.id.scan_friends_code)!!.visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.share_invite)!!.let { share_invite ->
            share_invite.setOnClickListener { view ->
                onShareInviteClick(view)
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.friend_requests)!!.let { friend_requests ->
            friend_requests.setOnClickListener { view ->
                onFriendRequestsClick(view)
            }
        }

        // Feeds the current states through the listeners so the screen reflects them before any
        // update arrives, then asks the friends service to fetch again.
        onProfileChange(sharedServices.profile.state)
        onFriendsChange(sharedServices.friends.state)
        sharedServices.friends.getFriends()
    }

    private fun onMyCodeInfoClick(it: View) {
        mainActivity?.showMyCodeInfoDialogPopup(it)
    }

    private fun onScanFriendsCodeClick(it: View) {
        mainActivity?.push(ScanCodeFragment.BackStackEntry())
    }

    /**
     * Set when the share chooser opens and cleared in onResume. Taps made before the screen
     * resumes again therefore open no second chooser.
     */
    private var showingChooser = false

    override fun onResume() {
        super.onResume()
        showingChooser = false
    }

    private fun onShareInviteClick(it: View) {
        if (showingChooser) return
        // With no profile state or no universal link the tap does nothing and the flag stays
        // clear.
        val universalLink = SupercellId.sharedServices.profile.state?.profile?.universalLink ?: return
        showingChooser = true
        mainActivity?.let { mainActivity ->
            ShareCompat.IntentBuilder(mainActivity)
                .setType("text/plain")
                .setChooserTitle(SupercellId.sharedServices.localAssets.instantString("account_invite_friends_share_title") ?: "")
                .setText(universalLink)
                .startChooser()
        }
    }

    private fun onFriendRequestsClick(it: View) {
        mainActivity?.push(IngameFriendRequestsFragment.BackStackEntry())
    }

}
