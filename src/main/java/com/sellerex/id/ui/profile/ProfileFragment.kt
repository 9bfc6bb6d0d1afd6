/*
 * Runs the own-profile screen: a two-tab pager (friends and connected games), a messages badge, an
 * add-friends button and the head and layout rules used when the screen is pushed on the back
 * stack. Four listeners are registered with the shared services from onAttach to onDetach and each
 * one recomputes a badge from the current service state. onActivityCreated wires clicks, the pager
 * and the tab buttons, then runs the listeners once and requests the profile. onStart links a
 * landscape head fragment's tab buttons to the pager and onStop unlinks them, while the selected
 * tab survives recreation through the saved-state bundle.
 */
package com.sellerex.id.ui.profile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import android.widget.TextView
import androidx.viewpager.widget.FlowPager
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.CompletableDeferred
import kotlin.math.roundToInt

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.HeadFragments
import com.sellerex.id.ui.LandscapeCloseNavigationFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.NavigationFragment
import com.sellerex.id.ui.ProfileLandscapeHeadFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.isSmallScreen
import com.sellerex.id.ui.isSortOfATablet
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profileimageeditor.ProfileImageEditorFragment
import com.sellerex.id.ui.settings.SettingsFragment
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.TabData
import com.sellerex.id.util.TabPagerAdapter
import com.sellerex.id.util.dp
import com.sellerex.id.util.initTabButtons
import com.sellerex.id.util.setTabButtonSelection
import com.sellerex.id.util.updateTabButtons
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.springEntry


class ProfileFragment : BaseFragment() {
  companion object {
    /**
     * Bundle key under which onSaveInstanceState stores currentItem and onViewStateRestored reads
     * it back.
     */
    private const val SELECTED_TAB = "selectedTab"

    /**
     * The list order is the pager order: index 0 is the friends tab and index 1 the games tab, and
     * the add-friends button is shown only while page 0 is selected.
     */
    val tabData = listOf<TabData>(
        TabData(
            "account_friends_tab",
            "tab_icon_face_blue.png",
            "tab_icon_face_red.png",
            "tab_icon_face_disabled.png",
            "tab_icon_face_disabled.png",
            FriendsFragment::class.java
        ),
        TabData(
            "account_games_tab",
            "tab_icon_star.png",
            "tab_icon_sword.png",
            "tab_icon_star_disabled.png",
            "tab_icon_sword_disabled.png",
            ConnectedGamesFragment::class.java
        )
    )
  }

  // The views of fragment_profile (null while the fragment has no view).
  private val profile_messages_indicator get() = view?.findViewById<TextView>(R.id.profile_messages_indicator)
  private val addFriendsButtonPlusSign get() = view?.findViewById<View>(R.id.addFriendsButtonPlusSign)
  private val addFriendsButtonNotification get() = view?.findViewById<TextView>(R.id.addFriendsButtonNotification)
  private val profile_settings_button get() = view?.findViewById<View>(R.id.profile_settings_button)
  private val profile_messages_button get() = view?.findViewById<View>(R.id.profile_messages_button)
  private val profile_image get() = view?.findViewById<View>(R.id.profile_image)
  private val tabs get() = view?.findViewById<ViewGroup>(R.id.tabs)
  /**
   * Unlike the nullable getters above, these call requireView, so reading them while the fragment
   * has no view throws instead of returning null.
   */
  private val profile_image_container get() = requireView().findViewById<View>(R.id.profile_image_container)!!
  private val online_status_indicator get() = requireView().findViewById<View>(R.id.online_status_indicator)!!
  private val online_status_text get() = requireView().findViewById<View>(R.id.online_status_text)!!
  private val tab_pager get() = requireView().findViewById<FlowPager>(R.id.tab_pager)!!
  private val addFriendsButton get() = requireView().findViewById<View>(R.id.addFriendsButton)!!

  /**
   * Kept as fields so onDetach can unsubscribe the same lambda instances that onAttach registered;
   * each ignores its argument and reads the service state itself.
   */
  private val onProfileChange = { _: Any? -> updateUnseenIngameFriendsCount() }
  private val onFriendsChange = { _: Any? -> updateMessagesCount() }
  private val onClientStateChanged = { _: Any? -> updateUnseenIngameFriendsCount() }
  private val onShopChanged = { _: Any? -> updateMessagesCount() }

  /**
   * Written only by the page change listener and saved in onSaveInstanceState; it stays 0 until a
   * page is selected.
   */
  var currentItem: Int = 0
    private set

  /**
   * Badge count is received invites plus received donations, and a null state or list counts as 0;
   * for example 2 invites and 1 donation show "3", while 0 hides the badge.
   */
  fun updateMessagesCount() {
    val sharedServices = SupercellId.sharedServices

    val invitesState = sharedServices.friends.state
    val invitesCount = invitesState?.left?.receivedInvites?.size ?: 0

    val donationsState = sharedServices.shop.state
    val donationsCount = donationsState?.shopItems?.left?.donationsReceived?.size ?: 0

    val messagesCount = invitesCount + donationsCount
    profile_messages_indicator?.let { indicatorView ->
      indicatorView.visibility = if (messagesCount > 0) View.VISIBLE else View.GONE
      indicatorView.text = messagesCount.toString()
    }
  }

  /**
   * Listeners can fire outside the view lifecycle, so this bails out when the profile state is
   * missing or the fragment is not added, and the nullable getters skip a missing view.
   */
  fun updateUnseenIngameFriendsCount() {
    val sharedServices = SupercellId.sharedServices
    if (sharedServices.profile.state == null || !isAdded) {
      return
    }
    val unseenCount = sharedServices.unseenInGameFriendsCount
    // The plus sign and the badge are mutually exclusive: with 3 unseen friends the plus sign is
    // gone and the badge reads "3"; with 0 the plus sign is back and the badge is gone.
    addFriendsButtonPlusSign?.let { plusSign ->
      plusSign.visibility = if (unseenCount > 0) View.GONE else View.VISIBLE
    }

    addFriendsButtonNotification?.let { notification ->
      notification.visibility = if (unseenCount > 0) View.VISIBLE else View.GONE
    }

    addFriendsButtonNotification?.let { notification ->
      notification.text = unseenCount.toString()
    }
  }

  override fun animateIn(root: View, transition: EnterTransition, animated: Boolean) {
    super.animateIn(root, transition, animated)

    // In mobile landscape these views get no extra animation beyond what super does.
    if (resources.isMobileLandscape) {
      return
    }

    // Fades a view from 0 to 1 after 175 ms over 175 ms, so it is fully shown 350 ms after the
    // call.
    fun applySlideInAnimation(view: View) {
      view.alpha = 0f
      view.animate()
          .alpha(1f)
          .setStartDelay(175L)
          .setDuration(175L)
          .setInterpolator(BezierCurveKt.getBezierEaseInOut())
          .start()
    }

    fun applyFadeInAnimation(view: View) {
      view.springEntry(175L)
    }

    fun applyEnterAnimation(view: View) {
      view.springEntry(300L)
    }

    // Transitions other than the three handled here leave the views as they are.
    when (transition) {
      EnterTransition.SLIDE_IN -> {
        for (e in listOf(
            profile_image_container,
            online_status_indicator,
            online_status_text
        )) {
          applySlideInAnimation(e)
        }
      }
      // The profile image uses springEntry with 300 for ENTER and 175 for FADE_IN; the status
      // views fade in after 600 or 475 ms, so they finish at 775 or 650 ms.
      EnterTransition.FADE_IN, EnterTransition.ENTER -> {
        val isEnter = transition == EnterTransition.ENTER
        profile_image_container?.let {
          if (isEnter) applyEnterAnimation(it) else applyFadeInAnimation(it)
        }
        for (e in listOf(
            online_status_indicator,
            online_status_text
        )) {
          e.alpha = 0f
          e.animate()
              .alpha(1f)
              .setStartDelay(if (isEnter) 600L else 475L)
              .setDuration(175L)
              .setInterpolator(BezierCurveKt.getBezierEaseInOut())
              .start()
        }
      }
      else -> {}
    }
  }

  override fun animateOut(
      root: View,
      transition: ExitTransition,
      animated: Boolean,
      result: CompletableDeferred<Boolean>
  ) {
    // Only a slide-out outside mobile landscape fades these three views out, over 175 ms with no
    // delay, before super handles the exit and the result.
    if (!resources.isMobileLandscape && transition == ExitTransition.SLIDE_OUT) {
      for (view in listOf(
          profile_image_container,
          online_status_indicator,
          online_status_text
      )) {
        view.alpha = 1f
        view.animate()
            .alpha(0f)
            .setStartDelay(0L)
            .setDuration(175L)
            .setInterpolator(BezierCurveKt.getBezierEaseInOut())
            .start()
      }
    }

    super.animateOut(root, transition, animated, result)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    profile_settings_button?.setOnClickListener {
      mainActivity?.push(SettingsFragment.BackStackEntry())
    }

    profile_messages_button?.setOnClickListener {
      mainActivity?.push(MessagesFragment.BackStackEntry())
    }

    profile_image?.setOnClickListener {
      mainActivity?.push(ProfileImageEditorFragment.BackStackEntry())
    }

    val fragmentManager = childFragmentManager

    // The adapter uses the child fragment manager, so the tab fragments belong to this fragment
    // rather than to the activity.
    val adapter = TabPagerAdapter(fragmentManager, tabData)

    tab_pager.adapter = adapter

    val addFriendsButton = addFriendsButton
    addFriendsButton.setOnClickListener {
      mainActivity?.push(InviteFriendsFragment.BackStackEntry())
    }

    // On every page change the button is disabled and made visible so it can animate: alpha and
    // scale go to 1 on page 0 and to 0 on any other page.
    tab_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageSelected(position: Int) {
        this@ProfileFragment.currentItem = position
        addFriendsButton.isEnabled = false
        addFriendsButton.visibility = View.VISIBLE

        val alpha = if (position == 0) 1f else 0f
        addFriendsButton.animate()
            .setDuration(200L)
            .setInterpolator(BezierCurveKt.getBezierEaseInOut())
            .alpha(alpha)
            .scaleX(alpha)
            .scaleY(alpha)
            .setListener(object : AnimatorListenerAdapter() {
              // Records whether this run was interrupted, which happens when another page
              // selection restarts the animation.
              private var cancelled: Boolean = false

              override fun onAnimationCancel(animation: Animator) {
                cancelled = true
              }

              // The button is re-enabled whether the run ended or was cancelled, but only a
              // fade-out that ran to its end sets it GONE; an interrupted fade-out therefore never
              // hides a button that a later selection is bringing back.
              override fun onAnimationEnd(animation: Animator) {
                val wasCancelled = cancelled
                addFriendsButton.isEnabled = true
                if (!wasCancelled && position != 0) {
                  addFriendsButton.visibility = View.GONE
                }
              }
            })
            .start()
      }
    })

    // Collects the direct children of the tabs layout as tab buttons, in order, and passes them
    // with tabData and the pager to the tab-button helpers.
    tabs?.let { tabsLayout ->
      val tabButtons = ArrayList<View>()
      for (i in 0 until tabsLayout.childCount) {
        tabsLayout.getChildAt(i)?.let { tabButtons.add(it) }
      }

      updateTabButtons(context, tabButtons, tabData)

      initTabButtons(
          context,
          tabButtons,
          { tabData },
          tab_pager
      )
    }

    // Runs the listeners once with the current state so both badges are correct before any change
    // notification arrives; onProfileChange performs the same update as onClientStateChanged.
    onProfileChange(SupercellId.sharedServices.profile.state)
    onFriendsChange(SupercellId.sharedServices.friends.state)
    onShopChanged(SupercellId.sharedServices.shop.state)
    // The own profile (its games) from the server; the storage's listeners fill the screen.
    SupercellId.sharedServices.profile.getProfile()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Registered here and removed in onDetach, so updates can arrive while there is no view, which
    // is why the update methods guard against that.
    val sharedServices = SupercellId.sharedServices
    sharedServices.profile.onNextUi(onProfileChange)
    sharedServices.friends.onNextUi(onFriendsChange)
    sharedServices.clientState.onNextUi(onClientStateChanged)
    sharedServices.shop.onNextUi(onShopChanged)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_profile, container, false)
  }

  override fun onDetach() {
    // Unsubscribes before super.onDetach, using the identical lambda fields passed to onNextUi.
    val sharedServices = SupercellId.sharedServices
    sharedServices.friends.unsubscribeOnNext(onFriendsChange)
    sharedServices.profile.unsubscribeOnNext(onProfileChange)
    sharedServices.clientState.unsubscribeOnNext(onClientStateChanged)
    sharedServices.shop.unsubscribeOnNext(onShopChanged)
    super.onDetach()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt(SELECTED_TAB, this.currentItem)
    super.onSaveInstanceState(outState)
  }

  override fun onStart() {
    super.onStart()
    // A head of type ProfileLandscapeHeadFragment in the R.id.head container of the parent
    // fragment manager is only chosen in mobile landscape, so elsewhere this finds nothing.
    val landscapeHead = fragmentManager
        ?.fragments
        ?.filter { it.id == R.id.head }
        ?.filterIsInstance<ProfileLandscapeHeadFragment>()
        ?.firstOrNull()

    if (landscapeHead != null) {
      // A pending selection is applied only when it is 0 or more, then cleared so it is not
      // applied again on the next start; afterwards the head's buttons are bound to the pager and
      // marked with its current page.
      landscapeHead.pendingTabSelection?.toInt()?.takeIf { it >= 0 }
          ?.let { tab_pager.setCurrentItem(it) }
      landscapeHead.pendingTabSelection = null
      landscapeHead.initTabButtons(tab_pager)
      landscapeHead.setTabButtonSelection(tab_pager.currentItem)
    }

    // Re-marks the in-body tab buttons with the pager's current page, which may have been changed
    // by the head or by restored state.
    tabs?.let { tabsLayout ->
      val tabButtons = ArrayList<View>()
      for (i in 0 until tabsLayout.childCount) {
        tabsLayout.getChildAt(i)?.let { tabButtons.add(it) }
      }
      setTabButtonSelection(context, tabButtons, tabData, tab_pager.currentItem)
    }
  }

  override fun onStop() {
    // Undoes the binding made in onStart by giving the landscape head a null pager.
    fragmentManager
        ?.fragments
        ?.filter { it.id == R.id.head }
        ?.filterIsInstance<ProfileLandscapeHeadFragment>()
        ?.firstOrNull()
        ?.initTabButtons(null as FlowPager?)
    super.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Outside mobile landscape the view is pulled up by the overdraw amount with a negative top
    // margin and given the same amount of extra top padding, so the content keeps its position
    // while the view reaches under the head; for example an overdraw of 24 px gives topMargin -24
    // and 24 px more top padding. Math.abs makes the shift the same whichever sign the dimension
    // has.
    if (!resources.isMobileLandscape) {
      val overdrawPx = Math.abs(resources.getDimensionPixelSize(R.dimen.body_overdraw))
      view.getMarginLayoutParams()
          ?.let { marginParams -> marginParams.topMargin = -overdrawPx }
      view.setPadding(
          view.paddingLeft,
          view.paddingTop + overdrawPx,
          view.paddingRight,
          view.paddingBottom
      )
    }
    profile_image?.afterLaidOut { }
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    // Restores the tab saved under SELECTED_TAB; without a saved bundle the pager keeps its
    // default page.
    if (savedInstanceState?.containsKey(SELECTED_TAB) == true) {
      val selectedTab = savedInstanceState.getInt(SELECTED_TAB)
      tab_pager.setCurrentItem(selectedTab)
    }
  }

  /**
   * Describes how the profile screen is shown when pushed on the back stack; it carries no state,
   * so the parcel constructor reads nothing and CREATOR rebuilds an empty entry.
   */
  class BackStackEntry() : BackStack.Entry(), KParcelable {
    companion object {
      @Suppress("unused")
      @JvmField
      val CREATOR: Parcelable.Creator<ProfileFragment.BackStackEntry> =
          object : Parcelable.Creator<ProfileFragment.BackStackEntry> {
            override fun createFromParcel(source: Parcel): ProfileFragment.BackStackEntry =
              ProfileFragment.BackStackEntry(source)

            override fun newArray(size: Int): Array<ProfileFragment.BackStackEntry?> =
              arrayOfNulls(size)
          }

      /**
       * Head heights used by headHeight and panelTopMargin: 80 dp narrow and 87 dp wide.
       */
      fun getNarrowHeight(): Float = 80.dp

      val wideHeight: Float
        get() = 87.dp
    }

    constructor(parcel: Parcel) : this()

    /**
     * This entry does not slide in when pushed.
     */
    override val slideOnEnter: Boolean = false

    override val bodyFragmentClass: Class<out BaseFragment> = ProfileFragment::class.java

    /**
     * Mobile landscape uses the landscape head, which onStart links to the pager; every other
     * configuration uses the plain HeadFragment.
     */
    override fun headFragmentClass(activity: MainActivity): Class<out BaseFragment> =
      if (activity.resources.isMobileLandscape)
        ProfileLandscapeHeadFragment::class.java
      else
        HeadFragment::class.java

    override fun headHeight(
        activity: MainActivity,
        maxWidth: Int,
        bodyHeight: Int,
        widthMeasureSpec: Int
    ): Int {
      // Small screens use the narrow height of 80, phones this entry's wide height of 87 and
      // tablets HeadFragments.wideHeight. Each is added to bodyHeight.
      val height = if (activity.resources.isSmallScreen) {
        getNarrowHeight().roundToInt()
      } else if (!activity.resources.isSortOfATablet) {
        wideHeight.roundToInt()
      } else {
        HeadFragments.wideHeight.roundToInt()
      }
      return bodyHeight + height
    }

    /**
     * Width and left margin always come from ProfileLandscapeHeadFragment, whichever head class is
     * in use.
     */
    override fun headWidth(
        activity: MainActivity,
        maxWidth: Int,
        bodyHeight: Int,
        widthMeasureSpec: Int
    ): Int = ProfileLandscapeHeadFragment.headWidth(maxWidth, bodyHeight, widthMeasureSpec)

    override fun navigationFragmentClass(activity: MainActivity): Class<out NavigationBaseFragment> =
      if (activity.resources.isMobileLandscape)
        LandscapeCloseNavigationFragment::class.java
      else
        NavigationFragment::class.java

    override fun panelLeftMargin(
        activity: MainActivity,
        maxWidth: Int,
        bodyHeight: Int,
        widthMeasureSpec: Int
    ): Int = ProfileLandscapeHeadFragment.panelLeftMargin(maxWidth, bodyHeight, widthMeasureSpec)

    /**
     * Small screens put the panel at the top; otherwise it starts at bodyHeight plus the
     * difference between the shared head height and this entry's wide height, for example 50 + 300
     * - 261 = 89 when those heights round to 300 and 261.
     */
    override fun panelTopMargin(
        activity: MainActivity,
        maxWidth: Int,
        bodyHeight: Int,
        widthMeasureSpec: Int
    ): Int =
      if (activity.resources.isSmallScreen)
        0
      else
        bodyHeight + HeadFragments.wideHeight.roundToInt() -
            wideHeight.roundToInt()

    /**
     * The blue head gradient is shown everywhere except in mobile landscape.
     */
    override fun shouldHeadShowBlueGradient(activity: MainActivity): Boolean =
      !activity.resources.isMobileLandscape

    // Nothing to persist: the entry carries no state.
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }
  }

  /**
   * Head shown above the profile outside mobile landscape; it only inflates its layout.
   */
  class HeadFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_profile_head, container, false)
  }
}
