/*
 * Runs the side head panel shown in landscape: it shows the profile avatar, a messages badge and a
 * tab bar, and swaps the tab bar and its buttons for a QR code view while an invite-friends or
 * in-game add-friends entry is on the back stack. onViewCreated wires click handlers, margins that
 * cover the shadow, and subscriptions to the shared profile, friends and shop streams;
 * onDestroyView removes those subscriptions. Each stream change feeds updateUI or
 * updateMessagesCount. The main activity's back stack is the shared state: updateUI reads it to
 * pick QR mode and the guide height, and the buttons reset it through the MainActivity extensions
 * at the end. The companion's functions size the head and panel from the window width and insets.
 */
package com.sellerex.id.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.model.IdFriends
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.invitefriends.showMyCodeInfoDialogPopup
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment
import com.sellerex.id.ui.settings.SettingsFragment
import com.sellerex.id.util.Either
import com.sellerex.id.util.IndicatorUtil
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.dp
import com.sellerex.id.util.endPadding
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.initTabButtons
import com.sellerex.id.util.setTabButtonSelection
import com.sellerex.id.util.storage.ProfileData
import com.sellerex.id.util.storage.ShopData
import com.sellerex.id.util.updateTabButtons
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.view.MyAvatarView
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class ProfileLandscapeHeadFragment : BaseFragment() {
    /**
     * Either a profile tab index or one of the negative SETTINGS_TAB_INDEX and MESSAGES_TAB_INDEX
     * values; it is saved in onSaveInstanceState and reapplied in onStart.
     */
    @JvmField
    var selectedTab: Int = 0
    /**
     * Runs on each profile emission once subscribed in onViewCreated; a null profile hands a null
     * image to the avatar, then updateUI(true) re-checks QR mode with animation.
     */
    private val onProfileChange: (ProfileData?) -> Unit = {
        requireView().findViewById<MyAvatarView>(R.id.head_profile_image)?.setProfileImage(it?.profile?.image)
        updateUI(true)
    }
    /**
     * Friends and shop changes both only recount the badge, because the count adds data from both
     * streams.
     */
    private val onFriendsChange: (Either<IdFriends, NormalizedError>?) -> Unit = { updateMessagesCount() }
    private val onShopChanged: (ShopData?) -> Unit = { updateMessagesCount() }
    /**
     * Kept so that a new guide change can cancel a running margin animation before it starts
     * another.
     */
    private var toolbarGuideAnimator: ValueAnimator? = null
    /**
     * Reset in onCreateView so a fresh view starts in tab mode, and updateUI's change check
     * compares against that state.
     */
    private var showQrCode = false
    /**
     * Holds the tab tapped in the tab bar and is set before switchTab runs; this class only writes
     * it.
     */
    var pendingTabSelection: Int? = null

    /**
     * Each header button is highlighted only when selectedTab equals its negative index, so a
     * normal tab index clears both. If the tab bar view is missing, nothing changes, not even
     * selectedTab.
     */
    fun setTabButtonSelection(selectedTab: Int) {
        val tabBar = requireView().findViewById<FrameLayout>(R.id.head_tab_bar) ?: return
        val children = (0 until tabBar.childCount).mapNotNull { tabBar.getChildAt(it) }
        this.selectedTab = selectedTab
        requireView().findViewById<ImageButton>(R.id.head_settings_button)?.run {
            isSelected = selectedTab == SETTINGS_TAB_INDEX
        }
        requireView().findViewById<ImageButton>(R.id.head_messages_button)?.run {
            isSelected = selectedTab == MESSAGES_TAB_INDEX
        }
        // This four-argument call resolves to the imported top-level setTabButtonSelection, not to
        // this one-argument member.
        setTabButtonSelection(context, children, ProfileFragment.tabData, selectedTab)
    }

    /**
     * The highlight is set first so it shows at once, then the stack is reset; when mainActivity
     * is null, only the highlight changes.
     */
    private fun resetToSettingsTab() {
        setTabButtonSelection(SETTINGS_TAB_INDEX)
        mainActivity?.resetToSettings()
    }

    private fun resetToMessagesTab() {
        setTabButtonSelection(MESSAGES_TAB_INDEX)
        mainActivity?.resetToMessages()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_head_logged_in_landscape, container, false)
        showQrCode = false
        return view
    }

    /**
     * Waits for layout because updateUI and updateTopGuide read views and dimensions.
     * updateUI(false) applies the QR mode and guide without animation.
     */
    override fun animateIn(view: View, animation: EnterTransition, needStatusBarUpdate: Boolean) {
        super.animateIn(view, animation, needStatusBarUpdate)
        view.afterLaidOut {
            updateUI(false)
            if (animation == EnterTransition.ENTER) {
                updateTopGuide(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.head_settings_button)?.setOnClickListener {
            resetToSettingsTab()
        }
        requireView().findViewById<ImageButton>(R.id.head_messages_button)?.setOnClickListener {
            resetToMessagesTab()
        }
        requireView().findViewById<ImageButton>(R.id.head_my_code_info_button)?.setOnClickListener {
            mainActivity?.showMyCodeInfoDialogPopup(it)
        }
        // Only logged-in users can open the avatar editor.
        if (SupercellId.sharedServices.isLoggedIn) {
            requireView().findViewById<MyAvatarView>(R.id.head_profile_image)?.setOnClickListener {
                val mainActivity = mainActivity ?: return@setOnClickListener
                mainActivity.push(ProfileImageEditorFragment.BackStackEntry())
            }
        }
        val loggedOut = !SupercellId.sharedServices.isLoggedIn
        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.head_profile_name)?.run {
            val wTextView = WeakReference(this)
            // Logged-in users get the account icon and logged-out users get the current game's app
            // icon. The weak reference lets the asynchronous asset callback skip a view that is
            // already gone.
            var filename = "AccountIcon.png"
            if (loggedOut) {
                filename = "AppIcon_${SupercellId.sharedServices.configuration.game}.png"
            }
            // The drawable is mutated before tinting so the white tint does not alter other users
            // of the same shared drawable state.
            SupercellId.sharedServices.localAssets.getDrawable(filename) { drawable, _ ->
                wTextView.get()?.setBackgroundDrawable(drawable.mutate().toGameTintDrawable())
            }
        }
        // With no pager, taps reach the activity only through the callback in initTabButtons.
        initTabButtons(null)
        if (resources.isMobileLandscape) {
            // Extend the head content over the shadow on the end side.
            val shadowWidth = resources.getDimensionPixelSize(R.dimen.head_shadow_width)
            requireView().findViewById<FrameLayout>(R.id.root)?.run {
                getMarginLayoutParams()?.marginEnd = -shadowWidth
                // For example, with a 16 px end padding and an 8 px shadow, marginEnd becomes -8
                // and endPadding becomes 24, so the box grows over the shadow while its content
                // keeps its place.
                val padding = endPadding + shadowWidth
                endPadding = padding
            }
            requireView().findViewById<RelativeLayout>(R.id.head_profile_content)?.run {
                getMarginLayoutParams()?.marginEnd = -shadowWidth
                val padding = endPadding + shadowWidth
                endPadding = padding
            }
            requireView().findViewById<FrameLayout>(R.id.head_tab_bar)?.run {
                getMarginLayoutParams()?.marginEnd = -shadowWidth
            }

            // Each tab button's end margin becomes shadowWidth minus tabInset; an inset of 12 px
            // with an 8 px shadow gives -4.
            val tabInset = requireView().resources.getDimensionPixelSize(R.dimen.tab_button_inset_end)
            requireView().findViewById<FrameLayout>(R.id.head_tab_bar)?.let { tabBar ->
                (0 until tabBar.childCount).mapNotNull { tabBar.getChildAt(it) }.forEach { tabButton ->
                    tabButton.getMarginLayoutParams()?.marginEnd = -tabInset + shadowWidth
                }
            }
        }

        // Each subscription is paired with unsubscribeOnNext in onDestroyView. Both calls need the
        // same lambda instance, which is why the handlers are stored in fields.
        SupercellId.sharedServices.profile.onNextUi(onProfileChange)
        SupercellId.sharedServices.friends.onNextUi(onFriendsChange)
        SupercellId.sharedServices.shop.onNextUi(onShopChanged)
        // Friends are always fetched, but shop items only when logged in.
        SupercellId.sharedServices.friends.getFriends()
        if (SupercellId.sharedServices.isLoggedIn) {
            SupercellId.sharedServices.shop.getShopItems()
        }
        // The !! requires the layout to contain the avatar. requestLayout is posted, not called
        // inside the layout callback, so it runs after the current layout pass.
        requireView().findViewById<MyAvatarView>(R.id.head_profile_image)!!.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            // Re-layout the avatar once its bounds have changed
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                requireView()
                        .findViewById<MyAvatarView>(R.id.head_profile_image)!!
                        .post { requestAvatarLayout() }
            }
        }
        // Resizes the online-status indicator to the content box on every layout callback, not
        // only when the bounds change.
        requireView().findViewById<RelativeLayout>(R.id.head_profile_content)!!.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val indicator = requireView().findViewById<ImageView>(R.id.head_online_status_indicator)
            IndicatorUtil.INSTANCE.updateSize(indicator!!, v)
        }
    }

    private fun requestAvatarLayout() {
        requireView().findViewById<MyAvatarView>(R.id.head_profile_image)?.requestLayout()
    }

    /**
     * The target top margin of the guide Space is 0 in QR mode. Otherwise it is the navigation
     * height in RTL, and in LTR only when the top entry is full width. For example, LTR with a
     * side-by-side entry on top gives 0. The method does nothing when the margin already matches
     * the target; otherwise it cancels any running animation and either animates over 350 ms or
     * sets the margin at once.
     */
    private fun updateTopGuide(animated: Boolean) {
        val space = requireView().findViewById<Space>(R.id.toolbarGuide) ?: return
        val mmlp = space.getMarginLayoutParams() ?: return

        val goodHeight = if (showQrCode) {
            0
        } else {
            val isRightAligned = view?.let {
                ViewCompat.getLayoutDirection(it) == ViewCompat.LAYOUT_DIRECTION_RTL
            } ?: false
            if (isRightAligned) {
                resources.getDimensionPixelSize(R.dimen.landscape_navigation_height)
            } else {
                // True only when the top back-stack entry is full width; false when the fragment
                // has no activity.
                val isNavigationVisible = mainActivity?.currentPanelIsFullscreen ?: false
                if (isNavigationVisible) {
                    resources.getDimensionPixelSize(R.dimen.landscape_navigation_height)
                } else {
                    0
                }
            }
        }
        if (goodHeight == mmlp.topMargin) return
        toolbarGuideAnimator?.cancel()
        toolbarGuideAnimator = null
        if (animated) {
            val animator = ValueAnimator.ofInt(mmlp.topMargin, goodHeight).setDuration(350)
            animator.addUpdateListener {
                // Reassigning layoutParams on each frame makes the Space lay out again with the
                // new margin.
                mmlp.topMargin = it.animatedValue as Int
                space.layoutParams = mmlp
            }
            animator.start()
            toolbarGuideAnimator = animator
        } else {
            mmlp.topMargin = goodHeight
            space.layoutParams = mmlp
        }
    }

    /**
     * Recomputes showQrCode from the whole back stack and always updates the guide. The views are
     * swapped only when the mode has changed since the last call.
     */
    fun updateUI(animated: Boolean) {
        val oldShowQrCode = showQrCode
        showQrCode = (mainActivity?.backStackEntries?.any {
            it is InviteFriendsFragment.BackStackEntry ||
                    it is IngameAddFriendsFragment.BackStackEntry
        }) ?: false
        updateTopGuide(animated)

        if (showQrCode == oldShowQrCode) {
            return
        }

        // The !! requires every one of these views to exist in the layout.
        val toHide = listOf<View>(
            requireView().findViewById<ImageButton>(R.id.head_messages_button)!!,
            requireView().findViewById<FrameLayout>(R.id.head_messages_indicator_container)!!,
            requireView().findViewById<ImageButton>(R.id.head_settings_button)!!,
            requireView().findViewById<View>(R.id.head_tab_bar_divider)!!,
            requireView().findViewById<View>(R.id.head_tab_bar_background)!!,
            requireView().findViewById<FrameLayout>(R.id.head_tab_bar)!!
        )
        val toShow = listOf<ImageView>(
            requireView().findViewById<ImageButton>(R.id.head_my_code_info_button)!!,
            requireView().findViewById<ImageView>(R.id.head_qr_code)!!
        )
        // visibility is the final state for the QR views, and visibility2 is the final state for
        // the tab views.
        val visibility = if (showQrCode) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        val visibility2 = if (showQrCode) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // A two-half cross-fade of 175 ms each, 350 ms in all, in which the outgoing group always
        // fades first. Entering QR mode, the tab views go from 1 to 0 at once and the QR views go
        // from 0 to 1 after 175 ms. Leaving QR mode, the QR views fade out first and the tab views
        // fade in after the delay.
        if (animated) {
            val halfDuration: Long = 175
            val ownAlpha = if (showQrCode) {
                1f
            } else {
                0f
            }
            val extAlpha = if (showQrCode) {
                0f
            } else {
                1f
            }
            val ownDelay = if (showQrCode) halfDuration else 0L
            val extDelay = if (showQrCode) 0L else halfDuration
            // Views are made visible so the fade can be seen; each group's final visibility is
            // applied in onAnimationEnd, which Android also calls after a cancel.
            toHide.forEach { view ->
                view.visibility = View.VISIBLE
                view.alpha = ownAlpha
                view.animate().alpha(extAlpha).setStartDelay(extDelay).setDuration(halfDuration).setInterpolator(BezierCurveKt.getLinear()).setListener(object : AnimatorListenerAdapter() {
                    var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = visibility2
                    }
                }).start()
            }
            toShow.forEach { view ->
                view.visibility = View.VISIBLE
                view.alpha = extAlpha
                view.animate().alpha(ownAlpha).setStartDelay(ownDelay).setDuration(halfDuration).setInterpolator(BezierCurveKt.getLinear()).setListener(object : AnimatorListenerAdapter() {
                    var cancelled = false
                    override fun onAnimationCancel(animation: Animator) {
                        cancelled = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = visibility
                    }
                }).start()
            }
        } else {
            // Without animation the views snap to their final state, and alpha goes back to 1 so
            // an interrupted fade leaves no view partly transparent.
            toHide.forEach {
                it.visibility = visibility2
                it.alpha = 1f
            }
            toShow.forEach {
                it.visibility = visibility
                it.alpha = 1f
            }
        }
    }

    /**
     * Stores the tab before super so it is part of the saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SELECTED_TAB, selectedTab)
        super.onSaveInstanceState(outState)
    }

    /**
     * Restores only when the key is present; otherwise selectedTab keeps its current value, and
     * onStart applies it in either case.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            if (it.containsKey(SELECTED_TAB)) {
                selectedTab = it.getInt(SELECTED_TAB)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setTabButtonSelection(selectedTab)
    }

    /**
     * Unsubscribes before the view is destroyed so that no handler calls requireView on a missing
     * view.
     */
    override fun onDestroyView() {
        SupercellId.sharedServices.shop.unsubscribeOnNext(onShopChanged)
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)
        SupercellId.sharedServices.profile.unsubscribeOnNext(onProfileChange)
        super.onDestroyView()
    }

    /**
     * First refreshes the children from ProfileFragment.tabData, then attaches tap handling. The
     * tab data is passed as a lambda so it is read when needed, not captured now.
     */
    fun initTabButtons(pager: ViewPager?) {
        val tabBar = requireView().findViewById<FrameLayout>(R.id.head_tab_bar) ?: return
        val children = (0 until tabBar.childCount).mapNotNull { tabBar.getChildAt(it) }
        updateTabButtons(context, children, ProfileFragment.tabData)
        initTabButtons(context, children, { ProfileFragment.tabData }, pager) { _, tab ->
            pendingTabSelection = tab
            mainActivity?.switchTab(tab)
        }
    }

    /**
     * The badge counts received invites plus received donations, and each part counts as 0 when
     * the state, its left side or the list is null. For example, 2 invites and 1 donation show
     * "3"; a total of 0 hides the badge with GONE.
     */
    private fun updateMessagesCount() {
        val invites = SupercellId.sharedServices.friends.state?.left?.receivedInvites?.size ?: 0
        val donations = SupercellId.sharedServices.shop.state?.shopItems?.left?.donationsReceived?.size
                ?: 0
        val messages = invites + donations

        requireView().findViewById<TextView>(R.id.head_messages_indicator)?.run {
            visibility = if (messages > 0) View.VISIBLE else View.GONE
            text = "$messages"
        }
    }

    companion object {
        /**
         * Values for the two header buttons, compared against selectedTab.
         */
        const val SETTINGS_TAB_INDEX = -1
        const val MESSAGES_TAB_INDEX = -2
        private const val SELECTED_TAB = "selectedTab"

        /**
         * These are getters, so the dp conversion runs on every read instead of once.
         */
        private val PANEL_LEFT_MARGIN_MIN get() = 57.dp
        private val HEAD_WIDTH_MIN get() = 160.dp
        private val HEAD_WIDTH_MAX get() = 220.dp

        /**
         * The margin is 10.7% of the width between the insets, but it collapses to 0 when it is
         * below PANEL_LEFT_MARGIN_MIN. For example, at 1 px per dp, a width of 1000 with no insets
         * gives 107, which is at least 57, so the result is 107; a width of 500 gives 54, so the
         * result is 0.
         */
        fun panelLeftMargin(width: Int, insetLeft: Int, insetRight: Int): Int {
            val value = (0.107f * (width - insetLeft - insetRight)).roundToInt()
            return if (value >= PANEL_LEFT_MARGIN_MIN.roundToInt()) {
                insetLeft + value
            } else {
                0
            }
        }

        /**
         * A third of the width between the insets, clamped to the dp bounds and shifted by
         * insetLeft. At 1 px per dp, a width of 400 gives 132, raised to 160; a width of 1000
         * gives 330, lowered to 220.
         */
        fun headWidth(width: Int, insetLeft: Int, insetRight: Int): Int {
            var headWidth = 0.33f * (width - insetLeft - insetRight)
            if (headWidth < HEAD_WIDTH_MIN) {
                headWidth = HEAD_WIDTH_MIN
            } else if (headWidth > HEAD_WIDTH_MAX) {
                headWidth = HEAD_WIDTH_MAX
            }
            return headWidth.roundToInt() + insetLeft
        }
    }
}

// The head's buttons, on the window (private: nothing else calls them).
/** The entry on top spans the whole width (no side head next to it). */
private val MainActivity.currentPanelIsFullscreen: Boolean
    get() = backStackEntries.lastOrNull()?.isFullWidthOnTablet == true

/**
 * If the entry on top is already a messages entry, it becomes the only entry, so its state is kept;
 * otherwise a new messages entry replaces the whole stack.
 */
private fun MainActivity.resetToMessages() =
    resetTo(backStackEntries.lastOrNull() as? MessagesFragment.BackStackEntry ?: MessagesFragment.BackStackEntry())

/**
 * Keeps the top profile entry when there is one, so its state survives; otherwise a new profile
 * entry replaces the stack.
 */
fun MainActivity.resetToProfile() =
    resetTo(backStackEntries.lastOrNull() as? ProfileFragment.BackStackEntry ?: ProfileFragment.BackStackEntry())

private fun MainActivity.resetToSettings() =
    resetTo(backStackEntries.lastOrNull() as? SettingsFragment.BackStackEntry ?: SettingsFragment.BackStackEntry())

/** The head's account (or game) icon as a one-colour white shape on the head's blue. */
private fun Drawable.toGameTintDrawable(): Drawable =
    DrawableCompat.wrap(this).also { DrawableCompat.setTint(it, Color.WHITE) }

/** A profile tab was touched: back to the own profile, which then selects the head's pending tab (ProfileFragment.onStart). */
private fun MainActivity.switchTab(@Suppress("UNUSED_PARAMETER") tab: Int) {
    // When the profile entry is already on top, the stack is left as it is.
    if (backStackEntries.lastOrNull() !is ProfileFragment.BackStackEntry) {
        resetTo(ProfileFragment.BackStackEntry())
    }
}
