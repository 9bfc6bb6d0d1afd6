/*
 * Builds the invite-friends screen, which offers a scan-code entry, a share-link entry and an
 * in-game friends entry with an unseen-count badge. Subscriptions to profile, client-state and
 * friends changes are added in onAttach and removed in onDetach, and each one refreshes the badge
 * through updateUnseenIngameFriendsCount. onViewCreated wires the click handlers and hides the
 * scan and in-game entries when they are unavailable. It then runs the profile and friends
 * handlers once, so the badge is set before any change arrives. The nested BackStackEntry holds no
 * state of its own, so its parcel is empty and createFromParcel ignores the parcel and returns a
 * new entry.
 */
package com.sellerex.id.ui.invitefriends

import android.content.Context
import android.content.Intent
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
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.HeadFragments
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.LoggedInHeadFragment
import com.sellerex.id.ui.LoggedInNarrowHeadFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.ProfileLandscapeHeadFragment
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.isSmallScreen
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.invitefriends.friends.IngameFriendsFragment
import com.sellerex.id.ui.scancode.ScanCodeFragment
import com.sellerex.id.util.CameraUtilKt
import com.sellerex.id.util.initSingleSubPageTabButton
import com.sellerex.id.util.storage.ProfileData
import com.sellerex.id.view.SubPageTabLayout
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class InviteFriendsFragment : BaseFragment() {

    /**
     * Stops the share button from opening a second chooser; it is set when a chooser is started
     * and cleared in onResume, which runs when the user comes back from the chooser.
     */
    private var showingChooser: Boolean = false

    /**
     * These lambdas are kept in fields so that onDetach hands unsubscribeOnNext the same instances
     * that onAttach subscribed.
     */
    private val onProfileChange: (ProfileData?) -> Unit = { data -> updateUnseenIngameFriendsCount(data) }
    /**
     * The friends and client-state payloads are ignored, and the badge is recomputed from the
     * current profile state.
     */
    private val onFriendsChange: (Any?) -> Unit = {
        updateUnseenIngameFriendsCount(SupercellId.sharedServices.profile.state)
    }
    private val onClientStateChanged: (Any?) -> Unit = {
        updateUnseenIngameFriendsCount(SupercellId.sharedServices.profile.state)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Subscribing happens before any view exists, which is why updateUnseenIngameFriendsCount
        // checks isAdded and reads the view through a null check.
        SupercellId.sharedServices.profile.onNextUi(onProfileChange)
        SupercellId.sharedServices.clientState.onNextUi(onClientStateChanged)
        SupercellId.sharedServices.friends.onNextUi(onFriendsChange)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite_friends, container, false)
    }

    /**
     * Unsubscribing runs before super.onDetach, so no change notification is routed to this
     * fragment once it is detached.
     */
    override fun onDetach() {
        SupercellId.sharedServices.profile.unsubscribeOnNext(onProfileChange)
        SupercellId.sharedServices.clientState.unsubscribeOnNext(onClientStateChanged)
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the fragment after the share chooser closes makes the share button usable
        // again.
        showingChooser = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSingleSubPageTabButton(requireView().findViewById<SubPageTabLayout>(R.id.toolbar_tabs), "account_invite_friends_title")
        // Weak reference so the asynchronous callback does not keep the fragment alive
        val selfRef = WeakReference(this)
        // If the fragment or its view is gone when the name arrives, the null checks skip the text
        // update.
        SupercellId.sharedServices.configuration.gameLocalizedName { gameLocalizedName ->
            selfRef.get()?.view?.findViewById<TextView>(R.id.invite_ingame_friends_title)?.text = gameLocalizedName
        }

        requireView().findViewById<ImageButton>(R.id.my_code_info_button)
            ?.setOnClickListener { view -> mainActivity?.showMyCodeInfoDialogPopup(view) }

        // When the device cannot show the scan-code screen, the entry is hidden instead of being
        // given a click handler.
        if (CameraUtilKt.getCanShowScanCode(view.context)) {
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code)!!
                .setOnClickListener {
                    mainActivity?.push(ScanCodeFragment.BackStackEntry())
                }
        } else {
            requireView().findViewById<LinearLayout>(R.id.scan_friends_code)!!.visibility = View.GONE
        }

        requireView().findViewById<LinearLayout>(R.id.share_invite)!!.setOnClickListener() {
            // While a chooser is open, further taps do nothing. With no profile or no universal
            // link the tap also does nothing, but the flag stays false, so a later tap can try
            // again.
            if (!showingChooser) {
                val profile = SupercellId.sharedServices.profile.state?.profile
                val universalLink = profile?.universalLink
                if (universalLink != null) {
                    showingChooser = true
                    // If mainActivity is null the flag has already been set to true, so the button
                    // stays inactive until onResume clears it.
                    mainActivity?.let { mainActivity ->
                        // Opens the system share chooser with the invite link
                        val shareBuilder = ShareCompat.IntentBuilder(mainActivity)
                        shareBuilder.setType("text/plain")
                        // A missing localized title falls back to an empty chooser title.
                        shareBuilder.setChooserTitle(SupercellId.sharedServices.localAssets.instantString("account_invite_friends_share_title") ?: "")
                        // The cast selects the CharSequence overload of putExtra for the link
                        // text.
                        shareBuilder.intent.putExtra(Intent.EXTRA_TEXT, universalLink as CharSequence)
                        shareBuilder.startChooser()
                    }
                }
            }
        }
        // When in-game friends are disabled, the whole entry is hidden and gets no click handler.
        if (SupercellId.isIngameFriendsEnabled) {
            requireView().findViewById<ConstraintLayout>(R.id.invite_ingame_friends)!!.setOnClickListener {
                mainActivity?.push(IngameFriendsFragment.BackStackEntry())
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.invite_ingame_friends)!!.visibility = View.GONE
        }

        // Running both handlers against the current state means the badge is correct right away
        // instead of waiting for the next change. onFriendsChange ignores its argument and reads
        // the profile state.
        onProfileChange.invoke(SupercellId.sharedServices.profile.state)
        onFriendsChange.invoke(SupercellId.sharedServices.friends.state)
    }

    /**
     * Shows the badge when the unseen count is above zero and hides it otherwise; for example, 3
     * shows "3" and 0 hides the badge. When the profile data is null or the fragment is not added,
     * it returns early and leaves the badge as it was.
     */
    internal fun updateUnseenIngameFriendsCount(profileData: ProfileData?) {
        if (profileData == null) {
            return
        }
        if (!isAdded) {
            return
        }
        val unseenFriends = SupercellId.sharedServices.unseenInGameFriendsCount
        val notification = view?.findViewById<TextView>(R.id.invite_ingame_friends_notification)
        notification?.apply {
            visibility = if (unseenFriends > 0) View.VISIBLE else View.GONE
            text = unseenFriends.toString()
        }
    }

    /**
     * Describes where the invite-friends screen sits: the head, navigation and panel geometry are
     * chosen by whether the device is in mobile landscape or has a small screen.
     */
    class BackStackEntry : BackStack.Entry() {
        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry()
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }

        override val bodyFragmentClass: Class<out BaseFragment> = InviteFriendsFragment::class.java

        override val slideOnEnter: Boolean = true

        /**
         * Mobile landscape is checked first, so a small screen in mobile landscape still gets
         * ProfileLandscapeHeadFragment.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out BaseFragment> {
            return if (activity.resources.isMobileLandscape) {
                ProfileLandscapeHeadFragment::class.java
            } else if (activity.resources.isSmallScreen) {
                LoggedInNarrowHeadFragment::class.java
            } else {
                LoggedInHeadFragment::class.java
            }
        }

        override fun headHeight(activity: MainActivity, panelHeight: Int, topMargin: Int, bottomMargin: Int): Int {
            // The narrow or wide head height is rounded, then topMargin is added. For
            // example, a result of 200 with topMargin 24 gives 224.
            var height = if (activity.resources.isSmallScreen) {
                HeadFragments.narrowHeight.roundToInt()
            } else {
                HeadFragments.wideHeight.roundToInt()
            }
            height += topMargin
            return height
        }

        /**
         * The head width and the panel left margin both come from ProfileLandscapeHeadFragment's
         * helpers, using the same panel width and margins.
         */
        override fun headWidth(activity: MainActivity, panelWidth: Int, leftMargin: Int, rightMargin: Int): Int {
            return ProfileLandscapeHeadFragment.headWidth(panelWidth, leftMargin, rightMargin)
        }

        override fun navigationFragmentClass(activity: MainActivity): Class<out NavigationBaseFragment> {
            return if (activity.resources.isMobileLandscape) {
                LandscapeBackNavigationFragment::class.java
            } else {
                BackNavigationFragment::class.java
            }
        }

        override fun panelLeftMargin(activity: MainActivity, panelWidth: Int, leftMargin: Int, rightMargin: Int): Int {
            return ProfileLandscapeHeadFragment.panelLeftMargin(panelWidth, leftMargin, rightMargin)
        }

        /**
         * The blue gradient is shown in every layout except mobile landscape.
         */
        override fun shouldHeadShowBlueGradient(activity: MainActivity): Boolean {
            return !activity.resources.isMobileLandscape
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Nothing is written, which matches createFromParcel, since it reads nothing and builds a
         * new entry.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }
}
