/*
 * Shows another user's public profile: a header with name, tag, image, relationship button and
 * online indicator, above a tab pager that always has a games tab and adds a friends tab only for
 * confirmed friends. Data starts from the back stack entry when it carries both an account and a
 * relationship, then is replaced by the server reply from getPublicProfile and by friends-storage
 * listener callbacks. Every change goes through updateProfile, which rewrites the views, swaps the
 * tabs when the tab list differs and completes accountPromise. Friend actions first show an
 * optimistic LocalChange, then hand the request to localChangeSwitchMapper. Presence is subscribed
 * in onViewCreated and unsubscribed in onDestroyView.
 */
package com.sellerex.id.ui.publicprofile

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.FlowPager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdPresenceStatus
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.Decision
import com.sellerex.id.ui.DecisionDialogFragment
import com.sellerex.id.ui.HeadFragments
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.LandscapeCloseNavigationFragment
import com.sellerex.id.ui.LightBackNavigationFragment
import com.sellerex.id.ui.LightNavigationFragment
import com.sellerex.id.ui.LoggedInHeadFragment
import com.sellerex.id.ui.LoggedInNarrowHeadFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.NavigationFragment
import com.sellerex.id.ui.NoneHeadFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.ingameForcedView
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.isSmallScreen
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.remoteassets.clearPendingTextKey
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.SubPageTabData
import com.sellerex.id.util.SubPageTabPagerAdapter
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.dp
import com.sellerex.id.util.getFrameOnScreen
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.springEntry
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.storage.FriendsStorage
import com.sellerex.id.view.SubPageTabLayout
import java.util.Date
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class PublicProfileFragment : BaseFragment(), FriendsStorage.PublicProfileChangedListener {
    /**
     * Read once in onCreate from the back stack entry and cleared by the first updateProfile that
     * gets a non-null profile, so the automatic dialog opens at most once per instance.
     */
    private var openAddFriendDialog = false
    /**
     * Completed in updateProfile with the first profile account seen; later complete calls return
     * false and leave the value unchanged, so accountPromise always yields that first account.
     */
    private val accountDeferred = CompletableDeferred<IdSocialAccount>()
    internal val accountPromise: Deferred<IdSocialAccount> = accountDeferred

    /**
     * Null until updateProfile receives data; only updateProfile assigns it, and only while the
     * view exists.
     */
    internal var profile: IdPublicProfileData? = null
        private set
    internal var presence: Map<IdAppAccount, IdPresenceStatus>? = null
        /**
         * The games tab receives every assignment, even an unchanged map, but the online views are
         * redrawn only when the map actually differs.
         */
        private set(presence) {
            getGamesFragment()?.presence = presence
            if (field != presence) {
                field = presence
                updateOnlineStatus()
            }
        }

    /**
     * Both scroll views are set by the pager adapter's page callback, so they follow whichever tab
     * is shown.
     */
    private var currentRecyclerView: RecyclerView? = null
    private var currentScrollView: NestedScrollView? = null

    override val recyclerView: RecyclerView?
        get() = currentRecyclerView

    override val nestedScrollView: NestedScrollView?
        get() = currentScrollView

    /**
     * Navigation arguments for this screen; it also decides head, navigation and panel layout from
     * the activity state and the rest of the back stack.
     */
    data class BackStackEntry(
            val profileId: String?,
            val account: IdSocialAccount?,
            val nickname: String?,
            val image: ProfileImage,
            val relationship: IdRelationshipStatus?,
            val blockIncomingFriendRequests: Boolean,
            val sourceUrl: String?,
            val openAddFriendDialog: Boolean = false
    ) :
            BackStack.Entry(),
            KParcelable {

        /**
         * Reads the fields in exactly the order writeToParcel writes them; a null image becomes
         * ProfileImage.Empty and any nonzero int counts as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(IdSocialAccount::class.java.classLoader),
            parcel.readString(),
            parcel.readParcelable(ProfileImage::class.java.classLoader) ?: ProfileImage.Empty,
            parcel.readParcelable(IdRelationshipStatus::class.java.classLoader),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readInt() != 0
        )

        override val slideOnEnter = true

        override val bodyFragmentClass: Class<out BaseFragment> = PublicProfileFragment::class.java

        /**
         * Includes the profile id and the scid, or failing that the app account, so each profile
         * gets its own body fragment; with profile id "p1" and no account the suffix is "p1-null".
         */
        override val bodyFragmentTag: String
            get() = "${super.bodyFragmentTag}/$profileId-${account?.scid ?: account?.appAccount?.appAndAppAccount}"

        /**
         * Borrows the width of the nearest root screen below this entry, and uses 0 when there is
         * none.
         */
        override fun headWidth(activity: MainActivity, width: Int, profileWidth: Int, descriptionWidth: Int): Int {
            return findRootEntry(activity)?.headWidth(activity, width, profileWidth, descriptionWidth) ?: 0
        }


        /**
         * The status strip height depends on mode: 68 dp in the forced in-game view, otherwise 80
         * dp on small screens, otherwise HeadFragments.wideHeight, each rounded; profileHeight is
         * then added on top.
         */
        override fun headHeight(activity: MainActivity, height: Int, profileHeight: Int, descriptionHeight: Int): Int {
            val profileStatusSize =
                if (activity.ingameForcedView) 68.dp.roundToInt()
                else {
                    if (activity.resources.isSmallScreen) {
                        80.dp.roundToInt()
                    } else {
                        HeadFragments.wideHeight.roundToInt()
                    }
                }

            return profileStatusSize + profileHeight
        }

        /**
         * The gradient is off both in mobile landscape and in the forced in-game view.
         */
        override fun shouldHeadShowBlueGradient(activity: MainActivity): Boolean {
            return !activity.resources.isMobileLandscape && !activity.ingameForcedView
        }

        /**
         * Mobile landscape is checked first and reuses the root screen's head (or none); then
         * in-game, then screen size.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out BaseFragment> {
            return if (activity.resources.isMobileLandscape) {
                findRootEntry(activity)?.headFragmentClass(activity) ?: NoneHeadFragment::class.java
            } else if (activity.ingameForcedView) {
                IngamePublicProfileHeadFragment::class.java
            } else {
                if (activity.resources.isSmallScreen) LoggedInNarrowHeadFragment::class.java
                else LoggedInHeadFragment::class.java
            }
        }

        /**
         * Uses the root screen's margin when one is on the stack, otherwise the static in-game
         * friend requests layout.
         */
        override fun panelLeftMargin(activity: MainActivity, outerGap: Int, marginLeft: Int, marginRight: Int): Int {
            return findRootEntry(activity)?.panelLeftMargin(activity, outerGap, marginLeft, marginRight)
                ?: IngameFriendRequestsFragment.BackStackEntry.panelLeftMargin(outerGap, marginLeft, marginRight)
        }

        /**
         * A top margin exists only in the forced in-game view; every other mode gets 0.
         */
        override fun panelTopMargin(activity: MainActivity, outerGap: Int, height: Int, headerHeight: Int): Int {
            return if (activity.ingameForcedView) {
                findRootEntry(activity)?.panelTopMargin(activity, outerGap, height, headerHeight)
                    ?: IngameFriendRequestsFragment.BackStackEntry.panelTopMargin(outerGap, height, headerHeight)
            } else 0
        }

        override fun navigationFragmentClass(activity: MainActivity): Class<out NavigationBaseFragment> {
            // True when another entry has been pushed above this one, which switches to a
            // back-style navigation bar.
            val isBack = activity.backStackEntries.lastOrNull() != this

            // The branches are ordered so landscape wins over in-game, and in-game wins over the
            // plain back/close choice.
            return when {
                activity.resources.isMobileLandscape && isBack -> LandscapeBackNavigationFragment::class.java
                activity.resources.isMobileLandscape -> LandscapeCloseNavigationFragment::class.java
                activity.ingameForcedView && isBack -> LightBackNavigationFragment::class.java
                activity.ingameForcedView -> LightNavigationFragment::class.java
                isBack -> BackNavigationFragment::class.java
                else -> NavigationFragment::class.java
            }
        }

        override fun shouldHeadShowIconRain(activity: MainActivity): Boolean {
            return false
        }

        /**
         * Scans from the top of the stack down and returns the nearest entry of one of the five
         * listed screen types, or null when none is present.
         */
        private fun findRootEntry(activity: MainActivity): BackStack.Entry? {
            return activity.backStackEntries.asReversed().firstOrNull { entry ->
                when (entry) {
                    is ProfileFragment.BackStackEntry,
                    is InviteFriendsFragment.BackStackEntry,
                    is IngameAddFriendsFragment.BackStackEntry,
                    is IngameFriendRequestsFragment.BackStackEntry,
                    is IngameInviteToPlayFragment.BackStackEntry -> true
                    else -> false
                }
            }
        }

        /**
         * The write order must stay in step with the parcel constructor above; booleans are
         * written as 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(profileId)
            dest.writeParcelable(account, flags)
            dest.writeString(nickname)
            dest.writeParcelable(image, flags)
            dest.writeParcelable(relationship, flags)
            dest.writeInt(if (blockIncomingFriendRequests) 1 else 0)
            dest.writeString(sourceUrl)
            dest.writeInt(if (openAddFriendDialog) 1 else 0)
        }

        companion object {
            /**
             * Android finds CREATOR through reflection when unparcelling, which is why the field
             * looks unused.
             */
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel) = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Minimal head used in the forced in-game view; its only animated part is the separator.
     */
    class IngamePublicProfileHeadFragment : NavigationBaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.fragment_ingame_public_profile_head, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            transitionViews = listOf(requireView().findViewById<View>(R.id.ingame_head_separator))
            super.onViewCreated(view, savedInstanceState)
        }

        companion object {
            /**
             * The same separator id that onViewCreated hands over as transitionViews.
             */
            @JvmField
            val sharedElements = setOf(
                R.id.ingame_head_separator
            )
        }
    }

    /**
     * Null unless the entry holds both an account and a relationship; a null result leaves the
     * progress bar showing until the server replies.
     */
    private val initialProfile get() = (backStackEntry() as BackStackEntry?)?.run {
        if (account != null && relationship != null) {
            IdPublicProfileData.FromEntry(
                account,
                nickname,
                image,
                relationship,
                blockIncomingFriendRequests
            )
        } else null
    }

    override val toolbar: View?
        get() = requireView().findViewById<RelativeLayout>(R.id.toolbar_wrapper)
    val profileHeader: View?
        get() = requireView().findViewById<FrameLayout>(R.id.toolbar_container)

    /**
     * Only outside mobile landscape: a forward slide-in fades the image and status views in after
     * 175 ms over 175 ms; a plain enter springs the image and fades the status views in after 600
     * ms.
     */
    override fun animateIn(view: View, transition: EnterTransition, reverse: Boolean) {
        super.animateIn(view, transition, reverse)
        if (!resources.isMobileLandscape) {
            if (transition == EnterTransition.SLIDE_IN && !reverse) {
                listOf<View>(
                    requireView().findViewById<FrameLayout>(R.id.profile_image_container)!!,
                    requireView().findViewById<ImageView>(R.id.online_status_indicator)!!,
                    requireView().findViewById<TextView>(R.id.online_status_text)!!
                ).forEach {
                    it.alpha = 0f
                    it.animate().alpha(1f).setStartDelay(175).setDuration(175).setInterpolator(
                        BezierCurveKt.getBezierEaseInOut()
                    ).start()
                }
            } else if (transition == EnterTransition.ENTER) {
                requireView().findViewById<FrameLayout>(R.id.profile_image_container)?.run {
                    springEntry(300)
                }
                listOf<View>(
                    requireView().findViewById<ImageView>(R.id.online_status_indicator)!!,
                    requireView().findViewById<TextView>(R.id.online_status_text)!!
                ).forEach {
                    it.alpha = 0f
                    it.animate().alpha(1f).setStartDelay(600).setDuration(175).setInterpolator(
                        BezierCurveKt.getBezierEaseInOut()
                    ).start()
                }
            }
        }
    }

    /**
     * Only a reverse slide-out outside mobile landscape fades the image and status views out at
     * once over 175 ms; the base animation is started after these fades.
     */
    override fun animateOut(view: View, transition: ExitTransition, reverse: Boolean, result: CompletableDeferred<Boolean>) {
        if (!resources.isMobileLandscape) {
            if (transition == ExitTransition.SLIDE_OUT && reverse) {
                listOf<View>(
                    requireView().findViewById<FrameLayout>(R.id.profile_image_container)!!,
                    requireView().findViewById<ImageView>(R.id.online_status_indicator)!!,
                    requireView().findViewById<TextView>(R.id.online_status_text)!!
                ).forEach {
                    it.alpha = 1f
                    it.animate().alpha(0f).setStartDelay(0).setDuration(175).setInterpolator(
                        BezierCurveKt.getBezierEaseInOut()
                    ).start()
                }
            }
        }
        super.animateOut(view, transition, reverse, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to false when there is no entry of this type.
        openAddFriendDialog = (backStackEntry() as BackStackEntry?)?.openAddFriendDialog ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_public_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tabs are built from the current profile, which is null on a first creation and so yields
        // only the games tab.
        val subPageTabPagerAdapter = SubPageTabPagerAdapter(
            childFragmentManager,
            tabData(profile)
        ) { page: Any? ->
            // The scrollable views of the shown tab drive the header (the adapter hands over the
            // shown page's view, which may be null)
            currentRecyclerView = (page as? BaseFragment)?.recyclerView
            currentScrollView = (page as? BaseFragment)?.nestedScrollView
        }
        getPager()?.adapter = subPageTabPagerAdapter

        requireView().findViewById<SubPageTabLayout>(R.id.tabs)?.run {
            // The tab layout takes its title keys from the adapter, so the titles follow the
            // adapter's tab list.
            getTitleKey = subPageTabPagerAdapter::getTitleKey
            setupWithViewPager(getPager(), true)
        }

        if (!resources.isMobileLandscape) {
            // The negative top margin pulls the view up under the header while the extra top
            // padding pushes the content down by the same amount; with profile_margin_top of -40
            // px the margin becomes -40 and the padding grows by 40.
            val headerZ = abs(resources.getDimensionPixelSize(R.dimen.profile_margin_top))
            (view.getMarginLayoutParams())?.let { params ->
                params.topMargin = -headerZ
            }
            view.setPadding(
                view.paddingLeft,
                view.paddingTop + headerZ,
                view.paddingRight,
                view.paddingBottom
            )
        }

        val mainActivity = mainActivity

        // In the forced in-game view the profile block gets a fixed 20 dp top margin.
        if (mainActivity != null && mainActivity.ingameForcedView) {
            val container = requireView().findViewById<View>(R.id.profile_container)
            container?.layoutParams =
                (requireView().findViewById<View>(R.id.profile_container)?.getMarginLayoutParams())
                    ?.apply {

                        val margin = 20.dp.roundToInt()
                        topMargin = margin

                    }
        }

        // On a recreated view the profile already loaded is shown again; otherwise the entry-based
        // profile, or null, which shows the progress bar.
        updateProfile(profile ?: initialProfile)

        SupercellId.sharedServices.friends.addPublicProfileChangedListener(this)
        SupercellId.sharedServices.presences.onNextUi(onPresenceChange)

        // Always requests fresh data, even when a profile is already shown.
        getPublicProfile()

        requireView().findViewById<ShapeableImageView>(R.id.profile_image)!!.afterLaidOut {
            view?.requestLayout()
        }

    }

    /**
     * Takes the last games tab among the child fragments; childFragmentManager throws
     * IllegalStateException when the fragment is not attached, which happens when presence arrives
     * outside the attached period.
     */
    private fun getGamesFragment(): GamesFragment? = try {
        childFragmentManager.fragments
            .mapNotNull { it as? GamesFragment }
            .lastOrNull()
    } catch (_: IllegalStateException) {
        // fragment not attached etc.
        null
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after state restore so the tab strip visibility always matches the current tab
        // count, hidden for a single tab.
        requireView().findViewById<SubPageTabLayout>(R.id.tabs)?.visibility =
            if (tabData(profile).size > 1) View.VISIBLE else View.GONE
    }

    /**
     * A single stored lambda, so the same instance passed to onNextUi can be handed to
     * unsubscribeOnNext; it picks this account's map by scid, or null when there is no scid or no
     * data.
     */
    @JvmField
    val onPresenceChange: (Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?) -> Unit = { presences ->
        this.presence = account?.scid?.let { presences?.get(it) }
    }

    override fun onDestroyView() {
        SupercellId.sharedServices.presences.unsubscribeOnNext(onPresenceChange)
        super.onDestroyView()
    }

    private fun getPublicProfile() {
        // Looks up by account when one is known, otherwise by the entry's profile id, using an
        // empty id when neither exists.
        val profile = account?.run {
            SupercellId.sharedServices.friends.getProfile(this)
        } ?: SupercellId.sharedServices.friends.getProfileWithProfileId(initialProfileId.orEmpty())

        profile.subscribeUiWith(this,
            {
                updateProfile(IdPublicProfileData.FromServer(it))
            },
            {
                // Any load failure ends in the generic error toast; the profile shown before stays
                // in place.
                requireContext().toastGenericError()
            }
        )
    }

    private fun getPager(): ViewPager? = requireView().findViewById<FlowPager>(R.id.tab_pager)

    /**
     * The loaded profile's account wins over the entry's, so it stays current after a server
     * reply.
     */
    internal val account get() = profile?.account ?: (backStackEntry() as BackStackEntry?)?.account

    internal val initialProfileId get() = (backStackEntry() as BackStackEntry?)?.profileId

    private val sourceUrl get() = (backStackEntry() as BackStackEntry?)?.sourceUrl

    /**
     * Needs both an account and a loaded profile; the status flips to RequestSent dated now before
     * the request runs, and the entry's sourceUrl goes along with it.
     */
    private fun sendFriendRequest() {
        val account = account ?: return
        profile?.let { profile ->
            this.updateProfile(IdPublicProfileData.LocalChange(profile,
                IdRelationshipStatus.Acquaintance.RequestSent(
                    Date()
                )))
            localChangeSwitchMapper.next(SupercellId.sharedServices.friends.createRequest(account, this.sourceUrl))
        }
    }

    /**
     * Each friend action passes its request to next(); the second lambda puts back the last
     * non-local profile, undoing an optimistic LocalChange.
     */
    private val localChangeSwitchMapper = SwitchMapper<Any?>(
        { it },
        { updateProfile(profile?.previousNonLocal) }
    )

    /**
     * Accept, decline and remove need the scid, while send and cancel take the whole account; all
     * four do nothing without a loaded profile.
     */
    fun acceptFriendRequest() {
        val account = account?.scid ?: return
        profile?.let { profile ->
            this.updateProfile(IdPublicProfileData.LocalChange(profile,
                IdRelationshipStatus.Acquaintance.Friends(
                    Date()
                )))
            // Optimistically shows Friends dated now before the accept request runs.
            localChangeSwitchMapper.next(SupercellId.sharedServices.friends.acceptRequest(account))
        }
    }

    fun declineFriendRequest() {
        val account = account?.scid ?: return
        profile?.let { profile ->

            this.updateProfile(IdPublicProfileData.LocalChange(profile,
                IdRelationshipStatus.Strangers.INSTANCE
            ))
            // The shown status becomes Strangers before the reject request runs.
            localChangeSwitchMapper.next(SupercellId.sharedServices.friends.rejectRequest(account))
        }
    }

    private fun removeFriend() {
        val account = account?.scid ?: return
        profile?.let { profile ->

            this.updateProfile(IdPublicProfileData.LocalChange(profile,
                IdRelationshipStatus.Strangers.INSTANCE
            ))
            // The shown status becomes Strangers before the remove request runs.
            localChangeSwitchMapper.next(SupercellId.sharedServices.friends.removeFriend(account))
        }
    }

    private fun cancelFriendRequest() {
        val account = account ?: return
        profile?.let { profile ->

            this.updateProfile(IdPublicProfileData.LocalChange(profile,
                IdRelationshipStatus.Strangers.INSTANCE
            ))
            // Withdrawing a sent request also shows Strangers before the cancel request runs.
            localChangeSwitchMapper.next(SupercellId.sharedServices.friends.cancelRequest(account))
        }
    }

    private fun openSendRequestDialog(activity: MainActivity, name: String) {
        // The heading text gets the profile's name substituted for its "name" placeholder.
        activity.showPopupDialog(
            ConfirmDialogFragment.Builder(
                "account_friend_profile_dialog_send_request_heading",
                "account_friend_profile_dialog_send_request_ok",
                "account_friend_profile_dialog_send_request_cancel"
            )
                .titleReplacement("name" to name)
                .build().apply {
                    onConfirmListener = { sendFriendRequest() }
                }
        )
    }

    private fun openCancelPendingRequestDialog(activity: MainActivity) {
        activity.showPopupDialog(
            ConfirmDialogFragment.Builder(
                "account_friend_profile_dialog_pending_sent_heading",
                "account_friend_profile_dialog_pending_sent_ok",
                "account_friend_profile_dialog_pending_sent_cancel"
            )
                .build().apply {
                    onConfirmListener = { cancelFriendRequest() }
                }
        )
    }

    private fun openAcceptFriendRequestDialog(activity: MainActivity) {
        activity.showPopupDialog(
            DecisionDialogFragment.Builder(
                "account_friend_profile_dialog_pending_received_heading",
                "account_friend_profile_dialog_pending_received_ok",
                "account_friend_profile_dialog_pending_received_cancel"
            )
                .build().apply {
                    // Negative declines and positive accepts; any other decision does nothing.
                    onDecisionListener = { _, decision ->
                        when (decision) {
                            Decision.NEGATIVE -> declineFriendRequest()
                            Decision.POSITIVE -> acceptFriendRequest()
                        }
                    }
                }
        )
    }

    private fun openRemoveFriendDialog(activity: MainActivity) {
        activity.showPopupDialog(
            ConfirmDialogFragment.Builder(
                "account_friend_profile_dialog_remove_heading",
                "account_friend_profile_dialog_remove_ok",
                "account_friend_profile_dialog_remove_cancel"
            )
                .build().apply {
                    onConfirmListener = { removeFriend() }
                }
        )
    }

    private fun openReportDropDown(activity: MainActivity, anchor: View, account: IdSocialAccount?, name: String?, imageUrl: String?, qrCodeUrl: String?, universalLink: String?) {
        // The drop-down is positioned from the anchor view's frame on screen.
        activity.showPopupDialog(
            ProfileActionsDropDownFragment.newInstance(
                anchor.getFrameOnScreen(),
                account,
                name,
                imageUrl,
                qrCodeUrl,
                universalLink
            )
        )
    }

    /**
     * Online means at least one app account in the presence map reports online. The indicator
     * shows only for friends and is enabled when online; the text shows only for friends who are
     * online. For a friend with one of two app accounts online, both are shown; for a stranger,
     * both are gone.
     */
    fun updateOnlineStatus(profile: IdPublicProfileData? = this.profile ?: initialProfile) {
        val presence = presence?.entries?.firstOrNull { entry ->
            entry.value.online
        } != null

        requireView().findViewById<ImageView>(R.id.online_status_indicator)?.isEnabled = presence
        requireView().findViewById<ImageView>(R.id.online_status_indicator)?.visibility = when (profile?.relationship) {
            is IdRelationshipStatus.Acquaintance.Friends -> View.VISIBLE
            else -> View.GONE
        }
        requireView().findViewById<TextView>(R.id.online_status_text)?.visibility = when (profile?.relationship) {
            is IdRelationshipStatus.Acquaintance.Friends -> if (presence) View.VISIBLE else View.GONE
            else -> View.GONE
        }
    }

    /**
     * Does nothing without a view, so calls before onViewCreated or after the view is destroyed
     * are dropped and the profile field keeps its old value; the old tab list is taken before the
     * field changes so it can be compared below.
     */
    fun updateProfile(date: IdPublicProfileData?) {
        if (view == null) return
        val oldTabs = tabData(profile)

        profile = date

        // A profile shows all content and hides the progress bar; null does the reverse.
        if (date != null) {
            requireView().findViewById<FrameLayout>(R.id.tab_container)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.profile_container_shadow)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.profile_container_background)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.profile_container)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.public_profile_content)?.visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.public_profile_progress_bar)!!.visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.tab_container)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.profile_container_shadow)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.profile_container_background)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.profile_container)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.public_profile_content)?.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.public_profile_progress_bar)!!.visibility = View.VISIBLE
        }

        // A profile counts as hidden when it has an scid but no name: the tag then stands in as
        // the name in gray, and the tag line shows the not-updated text.
        val isProfileHidden = date?.account?.scid != null && date.name == null

        requireView().findViewById<TextView>(R.id.profile_name)?.apply {
            if (isProfileHidden) {
                text = date?.tag

                setTextColor(ContextCompat.getColor(context, R.color.gray40))
            } else {
                text = date?.name

                setTextColor(ContextCompat.getColor(context, R.color.black))
            }
        }
        requireView().findViewById<TextView>(R.id.profile_tag)?.apply {
            if (isProfileHidden) {
                setTextKey("account_friend_not_updated")
            } else {
                // Drops the text key set in the hidden case before the tag is assigned as plain
                // text.
                clearPendingTextKey()
                text = date?.tag
            }
        }
        requireView().findViewById<ShapeableImageView>(R.id.profile_image)?.apply {
            setProfileImage(date?.image)
        }
        updateOnlineStatus(date)
        // The listeners capture this call's profile, so they are bound again on every update; the
        // drop-down opens only if there is an scid with a name or a real image, or a QR code URL,
        // or a universal link, and it is anchored at the tag view.
        requireView().findViewById<TextView>(R.id.profile_tag)?.let { tag ->
            listOf<View>(
                requireView().findViewById<ShapeableImageView>(R.id.profile_image)!!,
                requireView().findViewById<TextView>(R.id.profile_name)!!,
                requireView().findViewById<TextView>(R.id.profile_tag)!!
            ).forEach { element ->
                element.setOnClickListener {
                    if (date != null && (date.account?.scid != null && (date.name != null || date.image is ProfileImage.Image)
                                || date.qrCodeUrl != null || date.universalLink != null)
                    ) {
                        mainActivity?.let { mainActivity ->
                            openReportDropDown(
                                mainActivity,
                                tag,
                                date.account,
                                date.name,
                                (date.image as? ProfileImage.Image)?.url,
                                date.qrCodeUrl,
                                date.universalLink
                            )
                        }
                    }
                }
            }
        }
        requireView().findViewById<FrameLayout>(R.id.profile_status_button)?.setOnClickListener {
            // Strangers get a request sent straight away without a dialog; every other known
            // status opens its confirmation dialog, and a null status does nothing.
            when (date?.relationship) {
                is IdRelationshipStatus.Strangers -> sendFriendRequest()
                is IdRelationshipStatus.Acquaintance.RequestSent -> mainActivity?.let { mainActivity ->
                    openCancelPendingRequestDialog(mainActivity)
                }
                is IdRelationshipStatus.Acquaintance.Friends -> mainActivity?.let { mainActivity ->
                    openRemoveFriendDialog(mainActivity)
                }
                is IdRelationshipStatus.Acquaintance.RequestReceived -> mainActivity?.let { mainActivity ->
                    openAcceptFriendRequestDialog(mainActivity)
                }
                else -> {}
            }
        }
        // Skipped when the relationship is null, so the indicator keeps whatever it showed before.
        requireView().findViewById<ImageView>(R.id.profile_status_indicator)?.let { indicator ->
            date?.relationship?.let { status ->
                val context = indicator.context
                indicator.setImageDrawable(
                    when (status) {
                        is IdRelationshipStatus.Strangers -> PathDrawable.Companion.newIconFriendStatusAdd(
                            context
                        )
                        is IdRelationshipStatus.Acquaintance.RequestSent -> PathDrawable.Companion.newIconFriendStatusPending(
                            context
                        )
                        is IdRelationshipStatus.Acquaintance.Friends -> PathDrawable.Companion.newIconFriendStatus(
                            context
                        )
                        is IdRelationshipStatus.Acquaintance.RequestReceived -> PathDrawable.Companion.newIconFriendStatusReceived(
                            context
                        )
                        else -> null
                    }
                )

                // A received request uses its own background; every other status shares the
                // default one.
                val backgroundDrawableRes = if (status is IdRelationshipStatus.Acquaintance.RequestReceived) {
                    R.drawable.friend_status_received_indicator_background
                } else R.drawable.friend_status_indicator_background
                ViewCompat.setBackground(indicator, ContextCompat.getDrawable(context, backgroundDrawableRes))
            }
        }

        // True only for strangers who block incoming requests; the status text and button are then
        // dimmed to 0.4 alpha.
        val isDisabled = date != null && date.relationship is IdRelationshipStatus.Strangers && date.blockIncomingFriendRequests

        requireView().findViewById<TextView>(R.id.profile_status_text)?.alpha = if (isDisabled) 0.4f else 1.0f
        requireView().findViewById<FrameLayout>(R.id.profile_status_button)?.alpha = if (isDisabled) 0.4f else 1.0f
        requireView().findViewById<ImageView>(R.id.profile_status_image)?.apply {
            // Friends get the colored face icon and every other status the grayscale one; a null
            // relationship clears the image.
            val srcKey = date?.relationship?.run {
                when {

                    this is IdRelationshipStatus.Acquaintance.Friends -> "friend_face_icon.png"
                    else -> "friend_face_icon_grayscale.png"
                }

            }

            if (srcKey != null) {
                setSrcKey(srcKey)
            } else {
                setImageDrawable(null)
            }
        }
        requireView().findViewById<TextView>(R.id.profile_status_text)?.apply {

            // A null key, from a null or unlisted status, leaves the text empty.
            val textKey = date?.relationship?.run {
                when (this) {
                    is IdRelationshipStatus.Strangers -> "account_friend_profile_status_add"
                    is IdRelationshipStatus.Acquaintance.RequestSent -> "account_friend_profile_status_pending_invite_sent"
                    is IdRelationshipStatus.Acquaintance.Friends -> "account_friend_profile_status_friend"
                    is IdRelationshipStatus.Acquaintance.RequestReceived -> "account_friend_profile_status_pending_invite_received"
                    else -> null
                }
            }

            if (textKey != null) {
                setTextKey(textKey)
            } else {
                text = null
            }
        }

        val newTabs = tabData(date)

        // Compares tab lists so the pager is rebuilt only when they differ, then returns to the
        // first page; a LocalChange always yields only the games tab, so an optimistic change on a
        // friend hides the friends tab.
        if (oldTabs != newTabs) {
            requireView().findViewById<SubPageTabLayout>(R.id.tabs)?.visibility =
                if (newTabs.size > 1) View.VISIBLE else View.GONE
            getPager()?.run {
                (adapter as? SubPageTabPagerAdapter)?.tabs = newTabs
                currentItem = 0
            }
        }

        // The games tab gets every profile, including null and local changes.
        getGamesFragment()?.let {
            it.updateSystems(date)
        }
        // Runs on the first non-null profile, which may be the entry-based one rather than the
        // server reply; the send dialog uses the name, then the tag, then an empty string.
        if (openAddFriendDialog && date != null) {
            openAddFriendDialog = false
            when (date.relationship) {
                // Matches the Strangers singleton by equality, while the other branch matches by
                // type.
                IdRelationshipStatus.Strangers.INSTANCE -> {
                    mainActivity?.let { mainActivity ->
                        openSendRequestDialog(mainActivity, date.name ?: date.tag ?: "")
                    }
                }
                is IdRelationshipStatus.Acquaintance.RequestReceived -> {
                    mainActivity?.let { mainActivity ->
                        openAcceptFriendRequestDialog(mainActivity)
                    }
                }
                else -> {}
            }
        }
        // Only the first account completes the promise; later ones are ignored.
        date?.account?.let { accountDeferred.complete(it) }
    }

    /**
     * Applies only to this account and only when the shown profile has non-local data behind it;
     * that data is copied with the new status, which drops any pending LocalChange, and other
     * profile kinds are left alone.
     */
    override fun publicProfileChanged(account: IdSocialAccount, status: IdRelationshipStatus) {
        if (this.account == account) {
            val oldProfile = profile ?: return
            val oldValue = oldProfile.previousNonLocal ?: return
            val newProfile = when (oldValue) {
                is IdPublicProfileData.FromEntry ->
                    oldValue.copy(relationship = status)
                is IdPublicProfileData.FromServer ->
                    oldValue.copy(relationship = status)
                else ->
                    null
            } ?: return
            updateProfile(newProfile)
        }
    }

    /**
     * A full profile for this account replaces whatever is shown.
     */
    override fun publicProfileChanged(profile: IdPublicProfile) {
        if (account == profile.account) {
            updateProfile(IdPublicProfileData.FromServer(profile))
        }
    }

    companion object {
        private val gamesTab = SubPageTabData(
            "account_friend_profile_games_tab",
            GamesFragment::class.java
        )

        private val friendsTab = SubPageTabData(
            "account_friend_profile_friends_tab",
            FriendsFragment::class.java
        )

        /**
         * The friends tab appears only for confirmed friends from non-local data; null,
         * LocalChange and every other status give the games tab alone.
         */
        private fun tabData(profile: IdPublicProfileData?) =
            if (profile == null || profile is IdPublicProfileData.LocalChange ||
                profile.relationship !is IdRelationshipStatus.Acquaintance.Friends
            ) {
                listOf(gamesTab)
            } else listOf(gamesTab, friendsTab)
    }
}

/** Shows the generic error's text in a short toast. */
private fun Context.toastGenericError() {
    // Looks up the text for the generic in-game error key in local assets.
    val text = SupercellId.sharedServices.localAssets.instantString(NormalizedError.fromIngameKey("generic").textKey)
    // Falls back to an empty toast text when the lookup returns null.
    Toast.makeText(this, text ?: "", Toast.LENGTH_SHORT).show()
}
