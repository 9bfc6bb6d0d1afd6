/*
 * Shows a selectable, alphabetically sorted list of in-game friends during onboarding and, on
 * continue, sends or accepts friend requests for the ones picked. Friends are fetched through the
 * shared friends service; results become FriendRow items with divider rows between them and are
 * pushed to FriendsAdapter through setRows, which also switches between the loading spinner and
 * the list. Selection lives in the fragment's selectedFriends set, keyed by app account; the
 * adapter reads it when binding and reports clicks back through friendClicked. A sticky "select
 * all" header shrinks and slides away as the list scrolls, and its size also drives the list's top
 * padding.
 */
@file:JvmName("OnboardingInviteFriendsPageViews")

package com.sellerex.id.ui.onboarding

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdIngameFriendInfo
import com.sellerex.id.model.IdPublicProfilePartial
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setUrlAvatarImage
import com.sellerex.id.util.DividerRow
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.InsetUpdater
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.VariantCache
import com.sellerex.id.util.all
import com.sellerex.id.util.dp
import com.sellerex.id.util.emptyStringsLast
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.thenFail
import com.sellerex.id.util.ofSuccess
import com.sellerex.id.util.originalPaddingTop
import com.sellerex.id.util.setInsetUpdater
import com.sellerex.id.util.storage.ClientStateStorage
import com.sellerex.id.util.successUiWith
import com.sellerex.id.util.then
import com.sellerex.id.util.thenAsync
import com.sellerex.id.util.updateBackgroundWithBorderAndShadow
import com.sellerex.id.view.WidthAdjustingMultilineButton
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.view.Checkbox
import kotlinx.coroutines.CompletableDeferred
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

internal class OnboardingInviteFriendsPageFragment : OnboardingFlowPageFragment() {
    /**
     * One friend entry. Which name and nickname to show is worked out once, in init, from the
     * fields passed in.
     */
    data class FriendRow(val appAccount: String, val username: String?, val realname: String?, val imageUrl: String?,
                         val profile: IdPublicProfilePartial, val seen: Boolean = false) : Row {
        val account: IdSocialAccount
        val name: String?
        val gameNickname: String?

        init {
            account = profile.account

            // Worked case: with no scid, realname "Ann" and username "ann_x" give name "Ann" and
            // gameNickname "ann_x". With a null realname the name falls back to "ann_x", equals
            // the username, and no nickname is shown. When scid is set, the profile's name wins
            // over both.
            var name = realname
            if (account.scid != null) {
                name = profile.name
            }
            else if (name == null) {
                name = username
            }
            if (name == username) {
                this.name = name
                gameNickname = null
            }
            else {
                this.name = name
                gameNickname = username
            }
        }

        override val layoutResId = R.layout.fragment_onboarding_friends_list_item_friend

        val tag: String?
            get() = profile.account.tag

        /**
         * Rows are matched by app account alone, so a re-sorted list keeps each friend's identity.
         */
        override fun isTheSame(other: Row): Boolean {
            if (other !is FriendRow) return false
            return other.appAccount == appAccount
        }

        /**
         * Only the displayed name and nickname are compared; changes to other fields do not count
         * as a content change.
         */
        override fun areContentsTheSame(other: Row): Boolean {
            if (other !is FriendRow) return false
            return name == other.name
                    && gameNickname == other.gameNickname
        }
    }

    /**
     * Binds friend rows and the error row, and forwards row clicks and retries to the fragment
     * that owns the selection state.
     */
    class FriendsAdapter(context: Context, fragment: OnboardingInviteFriendsPageFragment,
                         data: List<Row>) : FragmentRowAdapter<OnboardingInviteFriendsPageFragment>(fragment, data) {
        val weakContext: WeakReference<Context> = WeakReference(context)

        /**
         * Loads icons by asset name from the local asset store; anything that is not a
         * BitmapDrawable reaches the callback as null.
         */
        private val systemImageCache = VariantCache<BitmapDrawable> { assetName, callback ->
            SupercellId.sharedServices.localAssets.getDrawable(assetName as String) { drawable, _ ->
                @Suppress("UNCHECKED_CAST")
                (callback as (BitmapDrawable?) -> Unit)(drawable as? BitmapDrawable)
            }
        }

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: Row) {
            holder.containerView.run {
                when (item) {
                    is FriendRow -> {
                        // Corner rounding depends on the row's neighbours in data, so that
                        // consecutive rows can read as one rounded block.
                        friend_container.updateBackgroundWithBorderAndShadow(
                                RecyclerViewUtilKt.roundTopCorners(data, position), RecyclerViewUtilKt.roundBottomCorners(data, position), 0, 0)

                        if (item.profile.account.scid != null) {
                            friend_image_view.setProfileImage(item.profile.image)
                        } else {
                            friend_image_view.setUrlAvatarImage(item.imageUrl)
                        }

                        // Falls back from name to the account tag and then to the raw app account;
                        // the gray colour marks rows that have no name.
                        friend_name_label.text = item.name ?: item.tag ?: item.appAccount
                        friend_name_label.setTextColor(ContextCompat.getColor(context, if (item.name == null) R.color.gray40 else R.color.black))
                        select_friend.isChecked = fragment.selectedFriends.contains(item.appAccount)
                        friend_container.setOnClickListener { onFriendRowClick(this, item) }
                        // Re-syncs the checkbox from the fragment's set, so that a selection
                        // change can be shown without a full rebind.
                        holder.onUpdate = { _, _ ->
                            select_friend.isChecked = fragment.selectedFriends.contains(item.appAccount)
                        }
                        if (item.gameNickname != null) {
                            // Icon loading is asynchronous and holders get recycled, so the
                            // callback checks that the holder still shows this same view before
                            // setting the icon.
                            val weakHolder = WeakReference(holder)
                            systemImageCache.get("AppIcon_" + SupercellId.sharedServices.configuration.game + ".png") { drawable ->
                                // Only apply the icon if the holder still shows this view
                                if (weakHolder.get()?.containerView == this) {
                                    friend_playing_name_label.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable as? android.graphics.drawable.Drawable, null, null, null)
                                }
                            }
                            friend_playing_name_label.text = item.gameNickname
                            friend_playing_name_label.visibility = View.VISIBLE
                        } else {
                            friend_playing_name_label.visibility = View.GONE
                        }
                    }
                    is ErrorRow -> {
                        findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setOnClickListener { onRetryClick() }
                    }
                }
            }
        }

        private fun onRetryClick() {
            // The spinner goes up first, because getFriends replaces the rows only when a result
            // arrives.
            fragment.showLoading()
            fragment.getFriends()
        }

        private fun onFriendRowClick(view: View, row: Row) {
            // The checkbox is toggled before its new state is read, so the fragment gets the state
            // after the click.
            view.select_friend.toggle()
            fragment.friendClicked((row as FriendRow).appAccount, view.select_friend.isChecked)
        }
    }

    /**
     * Fetch results go to onFriendsSuccess; failures are normalized and shown as a single error
     * row.
     */
    private val responseHandler: SwitchMapper<List<IdIngameFriendInfo>> = SwitchMapper(this::onFriendsSuccess) { showError(NormalizedError.from(it)) }
    private var rows: List<Row>? = null
    /**
     * Read once and then cached, so a later configuration change on the same instance does not
     * update it.
     */
    private val isMobileLandscape: Boolean by lazy {
        resources.isMobileLandscape
    }
    private val friendsHorizontalMargin: Int by lazy {
        if (isMobileLandscape) {
            0
        }
        else {
            resources.getDimensionPixelSize(R.dimen.screen_padding_horizontal)
        }
    }
    /**
     * In landscape this is two thirds of the view's width at the first read, so it must not be
     * read before the view has been laid out.
     */
    private val friendsMaxWidth: Int by lazy {
        if (isMobileLandscape) {
            requireView().width * 2 / 3
        }
        else {
            resources.getDimensionPixelSize(R.dimen.list_max_width)
        }
    }
    /**
     * Landscape-only state: true while the select-all card is fully shown, which makes the header
     * hide or show as a whole instead of following the scroll.
     */
    private var selectAllCollapsed = true

    private fun onFriendsSuccess(response: List<IdIngameFriendInfo>) {
        updateFriends(response.map { FriendRow(it.appAccount, it.username, it.realname, it.imageUrl, it.profile) })
    }

    /**
     * Puts a divider between neighbours only, so n friends become 2n-1 rows; three friends give
     * row, divider, row, divider, row. The same divider instance is reused each time.
     */
    private fun addDividers(list: List<FriendRow>): List<Row> {
        val result = mutableListOf<Row>()

        list.forEachIndexed { index, row ->
            if (index == 0) {
                result.add(row)
            }
            else {
                result.add(divider)
                result.add(row)
            }
        }

        return result
    }

    private val divider = DividerRow(R.layout.fragment_onboarding_friends_list_item_divider)

    /**
     * Keeps track of which friends are selected, by their app accounts.
     */
    private val selectedFriends = mutableSetOf<String>()

    /**
     * Called by the adapter after its checkbox has toggled; only the counter and button labels are
     * refreshed here.
     */
    fun friendClicked(appAccount: String, selected: Boolean) {
        if (selected) {
            selectedFriends.add(appAccount)
        }
        else {
            selectedFriends.remove(appAccount)
        }

        updateSelectedFriendsUI()
    }

    fun getFriends() {
        // Chained call: the friend list is fetched first and then passed on to look up in-game
        // friends. Going through responseHandler keeps retries and view recreation routed to the
        // same success and error handlers.
        responseHandler.next(SupercellId.sharedServices.friends.getFriends().thenAsync { SupercellId.sharedServices.friends.getIngameFriends(it) })
    }

    fun showError(e: NormalizedError) {
        setRows(listOf(ErrorRow(e)))
    }

    fun showLoading() {
        // A null row list is the loading state: the list and header are hidden and the spinner is
        // shown.
        setRows(null)
    }

    fun updateFriends(friends: List<FriendRow>) {
        // Reports every fetched app account as seen to the client state before sorting.
        SupercellId.sharedServices.clientState.action(ClientStateStorage.Action.SawIngameFriends(friends.map {
            it.appAccount
        }))

        val collator = SupercellId.sharedServices.configuration.collator
        // Missing names sort as empty strings under the configured collator. The second sort is
        // stable, so the collated order is kept within the empty and non-empty groups.
        val sorted = friends.sortedWith(Comparator { o1, o2 -> collator.compare(o1.name ?: "", o2.name ?: "") })

        //Ensure empty strings are at the end of the list
        val sorted2 = sorted.sortedWith(Comparator { a, b -> emptyStringsLast(a.name, b.name) })
        setRows(addDividers(sorted2))
    }

    private fun setRows(rows: List<Row>?) {
        // The rows are stored even while there is no view, so that onViewCreated can rebuild the
        // list from them later.
        this.rows = rows

        if (rows == null) {
            sticky_header_container?.visibility = View.INVISIBLE
            friends_list?.visibility = View.INVISIBLE
            progress_bar?.visibility = View.VISIBLE
        } else {
            sticky_header_container?.visibility = View.VISIBLE
            friends_list?.visibility = View.VISIBLE
            progress_bar?.visibility = View.INVISIBLE
        }

        // The counter reads this.rows, so it has to run after the assignment above.
        updateSelectedFriendsUI()
        (friends_list?.adapter as? FriendsAdapter)?.update(rows)
    }

    private fun setupStickyHeader() {
        // Needs the view to exist, which is why it is only called from onViewCreated.
        val header = sticky_header_container!!
        val selectAllBackground = friends_header_container!!
        val endSystemInsetGuide: FrameLayout? = end_system_inset_guide

        val listPadding = header.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
        // The list's top padding follows the select-all card: for example, a card bottom of 120 px
        // and a list padding of 16 px give 136 px.
        header.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            friends_list?.apply {
                val oldPadding = originalPaddingTop
                val newPadding = selectAllBackground.bottom + listPadding

                if ((newPadding != oldPadding)) {
                    // Posted rather than applied inside the layout callback; the layout manager's
                    // state is saved and restored around the change.
                    post {
                        // Keep the scroll position while the top padding changes
                        val state = layoutManager?.onSaveInstanceState()
                        originalPaddingTop = newPadding
                        layoutManager?.onRestoreInstanceState(state)
                    }
                }
            }
        }
        // One background object is shared with every later updateStickyHeader call, which changes
        // its radius.
        val background = ImageLoadCallback(selectAllBackground.context).apply {
            radius = 12.dp
        }
        ViewCompat.setBackground(selectAllBackground, background)
        selectAllBackground.addDropShadow()

        friends_list!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateStickyHeader(header, selectAllBackground, endSystemInsetGuide, background,
                        RecyclerViewUtilKt.estimatedScrollY(recyclerView, 0), dy)
            }
        })

        val weakFragment = WeakReference(this)
        // Reacts only on the first call or when the left or right insets change, since only those
        // move the end guide and margins. It then reapplies the header state with no scroll delta.
        header.setInsetUpdater(object : InsetUpdater() {
            private var lastInsets : Rect? = null

            override fun onSystemWindowInsetsChanged(systemWindowInsets: Rect) {
                // Held weakly, and the method returns early once the fragment or its views are
                // gone.
                val fragment = weakFragment.get() ?: return

                if (lastInsets == null || lastInsets?.left != systemWindowInsets.left || lastInsets?.right != systemWindowInsets.right) {
                    val stickyHeaderContainer = fragment.sticky_header_container ?: return
                    val friendsHeaderContainer = fragment.friends_header_container ?: return
                    val endGuide: FrameLayout? = fragment.end_system_inset_guide

                    stickyHeaderContainer.post {
                        fragment.updateStickyHeader(stickyHeaderContainer, friendsHeaderContainer, endGuide,
                                background, RecyclerViewUtilKt.estimatedScrollY(fragment.friends_list!!, 0), 0)
                    }
                }
                lastInsets = systemWindowInsets
            }
        })
    }

    /**
     * Counts selected accounts among the current friend rows; with no rows both counts are 0.
     */
    private fun updateSelectedFriendsUI() {
        var selectedFriendsCount = 0
        var totalfriends = 0
        rows?.filterIsInstance<FriendRow>()?.apply {
            val appAccounts = map { it.appAccount }
            totalfriends = count()
            selectedFriendsCount = appAccounts.count { selectedFriends.contains(it) }
        }

        // Equal counts include 0/0, so an empty list shows the deselect-all label.
        val allFriendsAreSelected = selectedFriendsCount == totalfriends

        friends_selected_text_view?.setTextKey("onboarding_invite_friends_selected",
                "count" to "$selectedFriendsCount/$totalfriends")

        all_friends_button?.setTextKey(if (allFriendsAreSelected) "onboarding_invite_friends_deselect_all" else "onboarding_invite_friends_select_all")

        // With nothing selected, the continue button reads as skip.
        profile_continue_button?.setTextKey(if (selectedFriendsCount == 0) "onboarding_skip" else "onboarding_confirm")
    }

    /**
     * Maps the list's scroll position onto the header's upward shift and an alpha in 0..1, which
     * then scales the card's corner radius, its margins and, in landscape, its max width.
     */
    fun updateStickyHeader(header: View, selectAllBackground: View, endSystemInsetGuide: View?,
                           background: ImageLoadCallback, scrollY: Int, dscroll: Int) {
        val selectAllTop = selectAllBackground.top
        var alpha = 0.0f
        val topPadding: Int
        if (isMobileLandscape) {
            val headerHeightAndPadding = header.height
            val minimumPadding = if (selectAllCollapsed) {
                // Whole select all hidden/shown
                headerHeightAndPadding
            } else {
                // Partial select all visibility
                val offset = -header.translationY.roundToInt() + dscroll
                // Clamps the offset to the range from selectAllTop to the header height. For
                // example, a top of 20, a height of 100 and an offset of 60 give 60.
                when {
                    offset < selectAllTop -> selectAllTop
                    offset <= headerHeightAndPadding -> offset
                    else -> headerHeightAndPadding
                }
            }
            topPadding = scrollY.coerceAtMost(minimumPadding)

            // Select all visibility
            alpha = if (selectAllCollapsed) {
                if (scrollY <= selectAllBackground.bottom) 1.0f else 0.0f
            } else {
                // Follows how far the list has scrolled past the top of the select all view
                val visibleFraction = 1.0f - (scrollY - selectAllTop).toFloat() / selectAllBackground.height
                when {
                    visibleFraction.compareTo(0.0f) < 0 -> 0.0f
                    visibleFraction.compareTo(1.0f) > 0 -> 1.0f
                    else -> visibleFraction
                }
            }
            // Collapsed mode returns once the card is fully visible again.
            selectAllCollapsed = alpha == 1.0f
        } else {
            // In portrait the header slides up by at most selectAllTop. Example: top 80 and
            // scrollY 40 give a 40 px shift and alpha 0.5; scrollY 200 gives an 80 px shift and
            // alpha 0.
            topPadding = scrollY.coerceAtMost(selectAllTop)
            // The coerceAtLeast guards against dividing by zero when the card sits at the very
            // top.
            val visibleFraction = 1.0f - topPadding.toFloat() / selectAllTop.coerceAtLeast(1)
            alpha = when {
                visibleFraction.compareTo(0.0f) < 0 -> 0.0f
                visibleFraction.compareTo(1.0f) > 0 -> 1.0f
                else -> visibleFraction
            }
        }
        // At alpha 1 the radius is 12 dp; at alpha 0 the corners are square.
        val cornerRadius = 12.dp * alpha

        background.radius = cornerRadius

        // The start and end margins are written to leftMargin and rightMargin below, so in RTL the
        // end-side inset is put on the left, which is the end side there.
        val isRtl = ViewCompat.getLayoutDirection(selectAllBackground) == ViewCompat.LAYOUT_DIRECTION_RTL
        val endInset = endSystemInsetGuide?.width ?: 0
        val startMargin = if (isRtl) endInset else 0
        val endMargin = if (isRtl) 0 else endInset

        val marginStart = (startMargin + friendsHorizontalMargin) * alpha
        val marginEnd = (endMargin + friendsHorizontalMargin) * alpha

        if (isMobileLandscape) {
            OnboardingInviteFriendsPageFragmentKt.getConstraintLayoutParams(selectAllBackground)?.apply {
                leftMargin = marginStart.roundToInt()
                rightMargin = marginEnd.roundToInt()

                // Interpolate the max width between the header width and friendsMaxWidth
                val browseWidth = header.width
                // Example: a header width of 1000, friendsMaxWidth 600 and alpha 0.5 give a max
                // width of 800.
                matchConstraintMaxWidth = (browseWidth + (friendsMaxWidth - browseWidth) * alpha).roundToInt()
                selectAllBackground.layoutParams = this
            }
        } else {
            selectAllBackground.getMarginLayoutParams()?.apply {
                leftMargin = marginStart.roundToInt()
                rightMargin = marginEnd.roundToInt()
                selectAllBackground.layoutParams = this
            }
        }

        header.translationY = -topPadding.toFloat()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_invite_friends_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        profile_continue_button?.setOnClickListener { onContinueClick() }

        // Mirrors setRows, because rows can already be set from before the view was recreated.
        if (rows == null) {
            sticky_header_container!!.visibility = View.INVISIBLE
            friends_list!!.visibility = View.INVISIBLE
            progress_bar!!.visibility = View.VISIBLE
        } else {
            sticky_header_container!!.visibility = View.VISIBLE
            friends_list!!.visibility = View.VISIBLE
            progress_bar!!.visibility = View.INVISIBLE
        }

        friends_list!!.setHasFixedSize(true)
        friends_list!!.layoutManager = LinearLayoutManager(context)
        // The adapter starts from any rows already kept, and a new fetch is started for every new
        // view.
        friends_list!!.adapter = FriendsAdapter(view.context, this, rows ?: emptyList())

        setupStickyHeader()
        getFriends()

        // Initialize the content
        updateSelectedFriendsUI()

        all_friends_button!!.setOnClickListener { selectAllClicked() }

        val weakFragment = WeakReference(this)
        SupercellId.sharedServices.configuration.gameLocalizedName { weakFragment.get() }
    }

    private fun onContinueClick() {
        // Only selected rows are handled here, and continuing moves on even when nothing is
        // selected.
        rows?.filterIsInstance<FriendRow>()?.filter { selectedFriends.contains(it.appAccount) }?.apply {
            if(isNotEmpty()) {
                // Rows whose relationship is RequestReceived have their requests accepted by scid,
                // and rows without a scid are dropped from that call. All other selected rows get
                // requests created for their accounts.
                val nonOutgoingRequests = filter { it.profile.relationship !is IdRelationshipStatus.Acquaintance.RequestReceived }
                val nonIncomingRequests = nonOutgoingRequests.map { it.account }

                val incomingRequests = filter { it.profile.relationship is IdRelationshipStatus.Acquaintance.RequestReceived }

                val friendsService = SupercellId.sharedServices.friends

                val acceptRequestsPromise = if (incomingRequests.isNotEmpty()) {
                    // Both the then and the thenFail blocks yield the same row list, so one call
                    // failing does not decide the combined result.
                    friendsService.acceptRequests(incomingRequests.mapNotNull { it.account.scid }).then { incomingRequests }.thenFail { ofSuccess(incomingRequests) }
                } else {
                    CompletableDeferred(Unit)
                }
                val sendRequestsPromise = if (nonIncomingRequests.isNotEmpty()) {
                    friendsService.createRequests(nonIncomingRequests).then { nonOutgoingRequests }.thenFail { ofSuccess(nonOutgoingRequests) }
                } else {
                    CompletableDeferred(Unit)
                }

                // The combined result is handled with an empty block; the page advances below
                // without waiting for it.
                all(acceptRequestsPromise, sendRequestsPromise).successUiWith(this@OnboardingInviteFriendsPageFragment) { }
            }
        }

        onboardingFlowFragment?.moveToNext()
    }

    private fun selectAllClicked() {
        val appAccounts = rows?.filterIsInstance<FriendRow>()?.mapNotNull { friend -> friend.appAccount }
        // With no rows, appAccounts is null and the result is "select all" with nothing to add.
        // With an empty list, all() is true, so the set is cleared.
        val selectAll = !(appAccounts?.all { selectedFriends.contains(it) } ?: false)

        if (selectAll) {
            selectedFriends.addAll(appAccounts?.toList() ?: listOf())
        }
        else {
            // Clears every selection, including accounts that no longer appear in the rows.
            selectedFriends.clear()
        }

        (friends_list?.adapter as? FriendsAdapter)?.notifyObservers()
        updateSelectedFriendsUI()
    }
}

// The page's and its rows' views (the layouts' synthetic properties of old); the page's are null
// while it has no view.
private val OnboardingInviteFriendsPageFragment.sticky_header_container get() = view?.findViewById<View>(R.id.sticky_header_container)
/**
 * Each of these page views is looked up again on every read.
 */
private val OnboardingInviteFriendsPageFragment.friends_header_container get() = view?.findViewById<View>(R.id.friends_header_container)
private val OnboardingInviteFriendsPageFragment.end_system_inset_guide get() = view?.findViewById<FrameLayout>(R.id.end_system_inset_guide)
private val OnboardingInviteFriendsPageFragment.friends_list get() = view?.findViewById<RecyclerView>(R.id.friends_list)
private val OnboardingInviteFriendsPageFragment.progress_bar get() = view?.findViewById<View>(R.id.progress_bar)
private val OnboardingInviteFriendsPageFragment.friends_selected_text_view get() = view?.findViewById<android.widget.TextView>(R.id.friends_selected_text_view)
private val OnboardingInviteFriendsPageFragment.all_friends_button get() = view?.findViewById<WidthAdjustingMultilineButton>(R.id.all_friends_button)
private val OnboardingInviteFriendsPageFragment.profile_continue_button get() = view?.findViewById<WidthAdjustingMultilineButton>(R.id.profile_continue_button)
/**
 * The row views are non-null and throw if the layout lacks the id.
 */
private val View.friend_container get() = findViewById<View>(R.id.friend_container)!!
private val View.friend_image_view get() = findViewById<com.google.android.material.imageview.ShapeableImageView>(R.id.friend_image_view)!!
private val View.friend_name_label get() = findViewById<android.widget.TextView>(R.id.friend_name_label)!!
private val View.friend_playing_name_label get() = findViewById<android.widget.TextView>(R.id.friend_playing_name_label)!!
private val View.select_friend get() = findViewById<Checkbox>(R.id.select_friend)!!
