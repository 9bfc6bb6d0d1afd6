/*
 * Shows the player's in-game friends who can be added, as a list of rows held in the rows field.
 * getFriends chains the friends call into the in-game friends call and hands it to
 * responseHandler, whose callbacks turn the result into FriendRows or an ErrorRow. Friend rows
 * pass through updateFriends, getRows (seen flags, sorting, dividers) and setRows, which switches
 * between spinner and list and pushes the rows into FriendsAdapter. Sending requests removes rows
 * at once and restores those whose request fails, and profile-change callbacks edit or drop rows.
 * Every account that passed through updateFriends is reported as seen when the fragment detaches.
 */
package com.sellerex.id.ui.invitefriends.friends

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.model.IdIngameFriendInfo
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdRelationshipStatus.Acquaintance.RequestReceived
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.HeadFragments
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.LoggedInHeadFragment
import com.sellerex.id.ui.LoggedInNarrowHeadFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.ProfileLandscapeHeadFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.isSmallScreen
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setTextKeyBoldReplacements
import com.sellerex.id.ui.remoteassets.setUrlAvatarImage
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.IndicatorUtil
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.VariantCache
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.all
import com.sellerex.id.util.emptyStringsLast
import com.sellerex.id.util.failUiWith
import com.sellerex.id.util.dp
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.thenFail
import com.sellerex.id.util.ofSuccess
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.successUiWith
import com.sellerex.id.util.then
import com.sellerex.id.util.thenAsync
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.util.storage.ClientStateStorage.Action.SawIngameFriends
import com.sellerex.id.util.storage.FriendsStorage
import com.sellerex.id.view.WidthAdjustingMultilineButton

import java.lang.ref.WeakReference

import kotlin.math.roundToInt

import kotlinx.coroutines.CompletableDeferred

internal class IngameFriendsFragment : BaseFragment(), FriendsStorage.PublicProfileChangedListener {
    override val toolbarBackgroundFadeInScrollDistance = 20.dp

    /**
     * Null means nothing has loaded yet: setRows and onViewCreated show the progress bar instead
     * of the list in that state, and onViewCreated starts a fetch only while it is null.
     */
    private var rows: List<Row>? = null

    /**
     * The first lambda receives the in-game friend list and the second receives a failure. Every
     * FriendRow is built with seen false; getRows later flips it for accounts already stored as
     * seen.
     */
    private val responseHandler = SwitchMapper<List<IdIngameFriendInfo>>(
        {
            ingameFriends ->
            updateFriends(ingameFriends.map {
                FriendRow(
                    it.appAccount,
                    it.username,
                    it.realname,
                    it.imageUrl,
                    it.isFacebookFriend,
                    it.profile,
                    false
                )
            })
        },
        {
            // Replaces the whole list with a single ErrorRow, whose retry button calls showLoading
            // and then getFriends.
            showError(NormalizedError.from(it))
        }
    )

    fun getFriends() {
        // The in-game friends lookup only starts once the plain friends list has resolved, since
        // it takes that list as its input.
        responseHandler.next(SupercellId.sharedServices.friends.getFriends().thenAsync { friends ->
            SupercellId.sharedServices.friends.getIngameFriends(friends)
        })
    }

    /**
     * Builds the displayed list from friend rows. previousRows is read only to carry the
     * friendsDidExist flag forward from the last AddAllRow.
     */
    private fun getRows(rows: List<FriendRow>, previousRows: List<Row>?, seenFriends: Set<String>): List<Row> {
        // Once friends have existed, an empty list keeps showing the "all added" state
        val friendsDidExist = rows.isNotEmpty() ||
            (previousRows?.firstOrNull { it is AddAllRow } as? AddAllRow)?.friendsDidExist == true
        // seen is set only from the stored set, so a row already marked seen stays seen even if
        // its account is missing from seenFriends.
        val seenRows = rows.map {
            if (seenFriends.contains(it.appAccount)) it.copy(seen = true) else it
        }
        // Kotlin's sortedWith is stable, so the last sort is the primary key and earlier sorts
        // only break ties. Order is by seen status first (unseen first), then compareByName, then
        // collator order on the name, with null names compared as empty strings.
        val collator = SupercellId.sharedServices.configuration.collator
        return seenRows
            .sortedWith { lhs, rhs -> collator.compare(lhs.name ?: "", rhs.name ?: "") }
            .sortedWith { lhs, rhs -> compareByName(lhs, rhs) }
            .sortedWith { lhs, rhs ->  compareBySeen(lhs, rhs)}
            .let { IngameFriendsFragmentKt.addDividersAndQuickInvite(it, friendsDidExist) }
    }

    /**
     * Removes the row from the list before the request is sent, so the user sees it vanish
     * immediately.
     */
    fun sendFriendRequest(row: FriendRow) {
        rows?.also {
            val friendRows = it.filterIsInstance<FriendRow>()
            val updatedRows = friendRows.filter { !it.isTheSame(row) }
            updateFriends(updatedRows)
        }

        // A player who already sent us a request is accepted by scid. When that scid is null,
        // request stays null and no failure handler is attached. Anyone else gets a new request
        // created from the social account.
        val request = if (row.profile.relationship is RequestReceived) {
            row.account.scid?.let { SupercellId.sharedServices.friends.acceptRequest(it) }
        } else {
            SupercellId.sharedServices.friends.createRequest(row.account)
        }
        // On failure the row is appended to the current friend rows and the whole list is rebuilt.
        // getRows re-sorts it, so the row returns to its sorted position, not to the end.
        request?.failUiWith(this) {
            // Show the row again when the request could not be sent
            rows?.filterIsInstance<FriendRow>()?.let { updateFriends(it + row) }
        }
    }

    /**
     * Clears the list at once. Then it sends one accept batch for players whose relationship is
     * RequestReceived and one create batch for all others.
     */
    fun sendFriendRequestToAll() {
        rows?.also {
            val friendRows = it.filterIsInstance<FriendRow>()
            updateFriends(emptyList())
            // groupBy has no key for an empty group, so receivedRows or plainRows is null when no
            // row falls into it. The call for that group is then skipped.
            val groupedRows = friendRows.groupBy { it.profile.relationship is RequestReceived }
            val receivedRows = groupedRows[true]
            val plainRows = groupedRows[false]
            // Each batch resolves to a map from appAccount to success. thenFail converts a failure
            // into a successful map of false values, so one failed batch does not fail the
            // combined wait. A skipped group yields an already completed empty map.
            val acceptRequest = receivedRows?.let {
                SupercellId.sharedServices.friends.acceptRequests(it.mapNotNull { it.account.scid })
                    .then { receivedRows.associate { it.appAccount to true } }
                    .thenFail { ofSuccess(receivedRows.associate { it.appAccount to false }) }
            } ?: CompletableDeferred(emptyMap())
            val createRequest = plainRows?.let {
                SupercellId.sharedServices.friends.createRequests(it.map { it.account })
                    .then { plainRows.associate { it.appAccount to true } }
                    .thenFail { ofSuccess(plainRows.associate { it.appAccount to false }) }
            } ?: CompletableDeferred(emptyMap())

            // Example: one received row a whose accept fails and two plain rows b and c that
            // succeed give maps {a=false} and {b=true, c=true}. Only a is put back into the list.
            all(acceptRequest, createRequest).successUiWith(this) { results ->
                // Show again the rows whose requests failed
                updateFriends(friendRows.filter { row -> results.any { it[row.appAccount] == false } })
            }
        }
    }

    /**
     * Stores the rows before touching views, so a list set while the view is gone is applied when
     * onViewCreated builds the adapter. Every view lookup is null-safe for the same reason.
     */
    private fun setRows(rows: List<Row>?) {
        this.rows = rows
        if (rows == null) {
            view?.findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.INVISIBLE
            view?.findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        (view?.findViewById<RecyclerView>(R.id.friendsList)?.adapter as? FriendsAdapter)?.update(rows)
    }

    private fun showError(e: NormalizedError) {
        setRows(listOf(ErrorRow(e)))
    }

    private fun showLoading() {
        setRows(null)
    }

    /**
     * Falls back to an empty seen set when no client state exists, so every row then counts as
     * unseen. Each account shown is also queued in friendsToSee.
     */
    fun updateFriends(rows: List<FriendRow>) {
        val clientState = SupercellId.sharedServices.clientState.state
        val seenFriends = clientState?.seenInGameFriends ?: emptySet()
        friendsToSee.addAll(rows.map { it.appAccount })
        setRows(getRows(rows, this.rows, seenFriends))
    }

    override val toolbar: View?
        get() = view?.findViewById<RelativeLayout>(R.id.toolbar_wrapper)
    override val toolbarBackgrounds: List<View>
        get() = listOfNotNull(view?.findViewById<View>(R.id.toolbar_background), view?.findViewById<View>(R.id.toolbar_shadow))
    override val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.friendsList)

    /**
     * The layout must contain friendsList, progressBar, titleTextView, toolbar_wrapper,
     * toolbar_background and toolbar_shadow, since this fragment looks them up by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_ingame_friends, container, false)

    /**
     * Accounts collected from every updateFriends call during this fragment's life. It only grows;
     * removed rows stay in it.
     */
    private val friendsToSee: MutableSet<String> = mutableSetOf()

    override fun onDetach() {
        // Stores every account shown here as seen. On the next visit getRows marks those rows seen
        // and their new-friend indicator stays hidden.
        SupercellId.sharedServices.clientState.action(SawIngameFriends(friendsToSee))
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The localized-name callback may arrive later. The weak reference keeps it from holding
        // the fragment reachable, and if the fragment or its view is gone, the title is simply not
        // set.
        val weakFragment = WeakReference(this)
        SupercellId.sharedServices.configuration.gameLocalizedName { gameLocalizedName ->
            weakFragment.get()?.view?.findViewById<TextView>(R.id.titleTextView)
                ?.setTextKey("account_ingame_friend_title", "game" to gameLocalizedName)
        }
        // Rows survive view recreation, so the visibility state must follow whether data is
        // already loaded.
        if (rows == null) {
            requireView().findViewById<RecyclerView>(R.id.friendsList)!!.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.progressBar)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.friendsList)!!.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.progressBar)!!.visibility = View.INVISIBLE
        }

        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.layoutManager = LinearLayoutManager(context)
        // The adapter starts from the rows kept from an earlier view, or from an empty list while
        // loading.
        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.adapter = FriendsAdapter(view.context, this, rows ?: emptyList())
        SupercellId.sharedServices.friends.addPublicProfileChangedListener(this)
        // A fetch is started only when no rows exist yet, so returning to a recreated view reuses
        // the data it already has.
        if (rows == null) {
            getFriends()
        }
    }

    /**
     * For Strangers or RequestReceived the matching row stays and gets the new relationship, which
     * changes its add button behaviour. Any other status removes the row for that account.
     */
    override fun publicProfileChanged(account: IdSocialAccount, relationship: IdRelationshipStatus) {
        when (relationship) {
            is IdRelationshipStatus.Strangers, is IdRelationshipStatus.Acquaintance.RequestReceived -> {
                rows?.let {
                    val remotePlayerRow = it.filterIsInstance<FriendRow>()
                    updateFriends(remotePlayerRow.map {
                        if (it.account == account) {
                            it.copy(profile = it.profile.copy(relationship = relationship))
                        } else {
                            it
                        }
                    })
                }
            }
            else -> rows?.let {
                val remotePlayerRow = it.filterIsInstance<FriendRow>()
                updateFriends(remotePlayerRow.filter { it.account != account })
            }
        }
    }

    override fun publicProfileChanged(profile: IdPublicProfile) {
        publicProfileChanged(profile.account, profile.relationship)
    }

    /**
     * The entry carries no state. writeToParcel writes nothing and createFromParcel returns a
     * fresh entry, so restoring it always gives the same screen.
     */
    class BackStackEntry() : BackStack.Entry() {
        override val bodyFragmentClass: Class<out BaseFragment> = IngameFriendsFragment::class.java
        /**
         * Mobile landscape always uses the profile landscape head. Otherwise the narrow or wide
         * logged-in head is picked by screen size.
         */
        override fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            if (mainActivity.resources.isMobileLandscape) {
                return ProfileLandscapeHeadFragment::class.java
            } else {
                return if (mainActivity.resources.isSmallScreen) {
                    LoggedInNarrowHeadFragment::class.java
                } else {
                    LoggedInHeadFragment::class.java
                }
            }
        }
        override fun headWidth(mainActivity: MainActivity, panelWidth: Int, panelMarginRight: Int, screenWidth: Int): Int {
            return ProfileLandscapeHeadFragment.headWidth(panelWidth, panelMarginRight, screenWidth)
        }
        /**
         * The head height is the narrow or wide head height rounded, plus the full screen height.
         * The headHeight argument is not used.
         */
        override fun headHeight(mainActivity: MainActivity, screenWidth: Int, screenHeight: Int, headHeight: Int): Int {
            val resources = mainActivity.resources
            return if (resources.isSmallScreen) {
                HeadFragments.narrowHeight.roundToInt() + screenHeight
            } else {
                HeadFragments.wideHeight.roundToInt() + screenHeight
            }
        }
        override fun panelLeftMargin(mainActivity: MainActivity, screenWidth: Int, panelWidth: Int, headWidth: Int): Int {
            return ProfileLandscapeHeadFragment.panelLeftMargin(screenWidth, panelWidth, headWidth)
        }
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> {
            return if (mainActivity.resources.isMobileLandscape) {
                LandscapeBackNavigationFragment::class.java
            } else {
                BackNavigationFragment::class.java
            }
        }
        override val slideOnEnter = true
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean {
            return !mainActivity.resources.isMobileLandscape
        }
        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry()
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }
    }

    /**
     * Binds every row type the fragment produces. fragment is the owning IngameFriendsFragment,
     * which click handlers call back into.
     */
    internal class FriendsAdapter(context: Context, fragment: IngameFriendsFragment, data: List<Row>) : FragmentRowAdapter<IngameFriendsFragment>(
        fragment, data) {

        val weakContext = WeakReference<Context>(context)

        /**
         * On confirm the dialog calls sendFriendRequestToAll on the fragment, which empties the
         * list before sending.
         */
        private fun openAddAllDialog(activity: MainActivity) {
            ConfirmDialogFragment.Builder("account_ingame_friend_dialog_add_all_heading", "account_ingame_friend_dialog_add_all_ok", "account_ingame_friend_dialog_add_all_cancel")
                .titleReplacement("game" to SupercellId.sharedServices.configuration.instantGameLocalizedName)
                .build().also {
                    it.setOnConfirmListener {
                        fragment.sendFriendRequestToAll()
                    }
                    activity.showPopupDialog(it)
                }
        }

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: Row) {
            val containerView = holder.containerView
            when (item) {
                is FriendRow -> {
                    // Corner rounding depends on neighbouring rows in data, so a row at the top or
                    // bottom of a group gets rounded edges there.
                    containerView.findViewById<LinearLayout>(R.id.friendContainer)!!.updateBackgroundAndShadow(
                        RecyclerViewUtilKt.roundTopCorners(data, position),
                        RecyclerViewUtilKt.roundBottomCorners(data, position),
                        0,
                        0
                    )
                    val profile = item.profile
                    // Accounts with an scid show their profile image. Others fall back to the
                    // avatar URL from the in-game friend info.
                    if (profile.account.scid != null) {
                        containerView.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setProfileImage(profile.image)
                    } else {
                        containerView.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setUrlAvatarImage(item.imageUrl)
                    }
                    // Shows the real name, or else the tag, or else the app account id. Gray text
                    // marks rows that have no real name.
                    containerView.findViewById<TextView>(R.id.friendNameLabel)!!.text = item.name ?: item.tag ?: item.appAccount
                    containerView.findViewById<TextView>(R.id.friendNameLabel)!!.setTextColor(
                        ContextCompat.getColor(containerView.context, if (item.name == null) R.color.gray40 else R.color.black))

                    if (item.gameNickname != null) {
                        // The icon loads asynchronously. The weak holder check skips the update
                        // once the holder has been collected.
                        val weakHolder = WeakReference(holder)
                        systemImageCache.get("AppIcon_${SupercellId.sharedServices.configuration.game}.png") { drawable ->
                            if (weakHolder.get() != null) {
                                containerView.findViewById<ImageView>(R.id.friendPlayingIcon)?.setImageDrawable(drawable as? Drawable)
                            }
                        }
                        containerView.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.text = item.gameNickname
                        containerView.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.visibility = View.VISIBLE
                    } else {
                        containerView.findViewById<TextView>(R.id.friendPlayingNameLabel)!!.visibility = View.GONE
                    }

                    // Re-enabled on each bind because a recycled view may carry the disabled state
                    // from an earlier click.
                    containerView.findViewById<Button>(R.id.addButton)!!.isEnabled = true
                    // Make sure that we show active add button if the player already sent a request to us
                    containerView.findViewById<Button>(R.id.addButton)!!.alpha = if (profile.relationship is RequestReceived || !profile.blockIncomingFriendRequests) 1.0f else 0.4f
                    containerView.findViewById<Button>(R.id.addButton)!!.setOnClickListener {
                        fragment.sendFriendRequest(item)
                        // Disabled right after the click so a second tap cannot send a duplicate
                        // request while this row is still bound.
                        it.isEnabled = false
                    }

                    containerView.findViewById<LinearLayout>(R.id.friendContainer)!!.setOnClickListener {
                        fragment.mainActivity?.push(
                            PublicProfileFragment.BackStackEntry(
                                null,
                                item.account,
                                profile.name,
                                profile.image,
                                profile.relationship,
                                profile.blockIncomingFriendRequests,
                                null
                            )
                        )
                    }

                    containerView.findViewById<ImageView>(R.id.friendFbExclamationMark)!!.setImageDrawable(PathDrawable.Companion.newExclamationMark(containerView.context))

                    // The Facebook marker needs both a Facebook friend and the remote
                    // configuration flag to be shown.
                    containerView.findViewById<ConstraintLayout>(R.id.friendFbIconContainer)!!.visibility = if (item.isFacebookFriend && SupercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.SHOW_NOTIFICATION_FACEBOOK_WILL_BE_REMOVED)) View.VISIBLE else View.GONE
                    containerView.findViewById<ImageView>(R.id.newFriendIndicator)!!.visibility = if (item.seen) View.GONE else View.VISIBLE
                }
                is AddAllRow -> {
                    val friendsCount = item.friendsCount
                    // A positive count shows the add-all button and the count text. Zero hides the
                    // button, shows the sent icon, and picks the message by friendsDidExist.
                    // Example: after adding everyone the list is empty, but the carried flag makes
                    // it read "all added" rather than "none to add".
                    if (friendsCount > 0) {

                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.addAllFriendsButton)?.apply {
                            visibility = View.VISIBLE
                            setOnClickListener {
                                fragment.mainActivity?.also {
                                    openAddAllDialog(it)
                                }
                            }
                        }

                        containerView.findViewById<ImageView>(R.id.allSentIconView)?.visibility = View.INVISIBLE
                        containerView.findViewById<TextView>(R.id.friendsToAddView)?.also {
                            it.setTextKey("account_ingame_friend_add_all_title", "count" to friendsCount.toString())
                        }
                    } else {
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.addAllFriendsButton)?.apply {
                            visibility = View.GONE
                        }
                        containerView.findViewById<ImageView>(R.id.allSentIconView)?.visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.friendsToAddView)?.also {
                            it.setTextKey(if (item.friendsDidExist) "account_ingame_friend_all_added_title" else "account_ingame_friend_none_to_add_title")
                        }
                    }
                }
                // This branch matches the single FbWarningRow instance by equality, not by type.
                // Its text key is built from the current game name.
                FbWarningRow.INSTANCE -> {
                    containerView.findViewById<ImageView>(R.id.fbExclamationMark)!!.setImageDrawable(PathDrawable.Companion.newExclamationMark(containerView.context))
                    containerView.findViewById<TextView>(R.id.messageTextView)!!.setTextKeyBoldReplacements("account_ingame_friend_fb_${SupercellId.sharedServices.configuration.game}")
                }
                is ErrorRow -> {
                    containerView.findViewById<LinearLayout>(R.id.errorContainer)!!.apply {
                        // Removes the error container's top margin so the error sits flush at the
                        // top of the list.
                        getMarginLayoutParams()?.topMargin = 0
                        requestLayout()
                    }
                    containerView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setOnClickListener {
                        // showLoading sets rows to null first, so the spinner appears until the
                        // new fetch reports back.
                        fragment.showLoading()
                        fragment.getFriends()
                    }
                }
                else -> Unit
            }
        }

        private fun updateFbIconRadius(holder: RowAdapter.RowViewHolder) {
            IndicatorUtil.INSTANCE.updateRadius(holder.containerView.findViewById<ImageView>(R.id.friendFbExclamationMark)!!, holder.containerView.findViewById<ImageView>(R.id.friendFbIcon)!!)
        }

        val isMobileLandscape = context.resources.isMobileLandscape

        /**
         * Adapts the asset loader to the cache through unchecked casts. A loaded drawable that is
         * not a BitmapDrawable reaches the callback as null.
         */
        @Suppress("UNCHECKED_CAST")
        private val systemImageCache = VariantCache<BitmapDrawable> { assetName, callback ->
            SupercellId.sharedServices.localAssets.getDrawable(assetName as String) { drawable, _ ->
                (callback as (BitmapDrawable?) -> Unit)(drawable as? BitmapDrawable)
            }
        }

        /**
         * The same adapter inflates several row layouts, so each indicator set is checked to exist
         * before it is sized.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowAdapter.RowViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)

            if (holder.containerView.findViewById<ImageView?>(R.id.newFriendIndicator) != null &&
                    holder.containerView.findViewById<ShapeableImageView?>(R.id.friendImageView) != null) {
                // The indicator radius depends on the image's laid-out size, so it is computed
                // only after layout.
                holder.containerView.afterLaidOut {
                    IndicatorUtil.INSTANCE.updateRadius(holder.containerView.findViewById<ImageView>(R.id.newFriendIndicator)!!, holder.containerView.findViewById<ShapeableImageView>(R.id.friendImageView)!!)
                }
            }
            if (holder.containerView.findViewById<ImageView?>(R.id.fbExclamationMark) != null
                    && holder.containerView.findViewById<ImageView?>(R.id.fbIcon) != null) {
                holder.containerView.afterLaidOut {
                    IndicatorUtil.INSTANCE.updateRadius(holder.containerView.findViewById<ImageView>(R.id.fbExclamationMark)!!, holder.containerView.findViewById<ImageView>(R.id.fbIcon)!!)
                }
            }

            if (holder.containerView.findViewById<ConstraintLayout?>(R.id.friendFbIconContainer) != null
                    && holder.containerView.findViewById<ImageView?>(R.id.friendFbExclamationMark) != null
                    && holder.containerView.findViewById<ImageView?>(R.id.friendFbIcon) != null) {
                // The Facebook icon radius is recomputed after every layout change of its
                // container. Posting it runs the update after the current layout pass finishes.
                holder.containerView.findViewById<ConstraintLayout>(R.id.friendFbIconContainer)!!.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                    v.post {
                        updateFbIconRadius(holder)
                    }
                }
            }

            return holder
        }
    }

    companion object {
        private fun compareByName(lhs: FriendRow, rhs: FriendRow): Int {
            return emptyStringsLast(lhs.name, rhs.name)
        }

        /**
         * Returns 1 when only lhs is seen and -1 when only rhs is seen, so unseen rows sort ahead
         * of seen ones. Rows with equal seen status compare as 0 and keep the order the earlier
         * sorts gave them.
         */
        private fun compareBySeen(lhs: FriendRow, rhs: FriendRow): Int {
            return when {
                lhs.seen && !rhs.seen -> {
                    1
                }
                !lhs.seen && rhs.seen -> -1
                else -> {
                    0
                }
            }
        }
    }
}
