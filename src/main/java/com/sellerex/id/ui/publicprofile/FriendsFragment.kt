/*
 * Shows the friends list of the profile that the parent PublicProfileFragment displays. getFriends
 * waits for the parent's account, asks the social API for that account's friends, and hands the
 * request to responseHandler. On success updateFriends sorts the rows, puts non-strangers before
 * strangers and adds dividers. On failure an error row is shown instead. setRows stores the rows
 * and, when a view exists, switches between list and progress bar and feeds the adapter. Sending a
 * request and profile-change callbacks from FriendsStorage rewrite the relationship of matching
 * rows. In mobile landscape a layout listener on the parent's header keeps the top padding in
 * step, and onDestroyView removes it.
 */
package com.sellerex.id.ui.publicprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.ViewPagerPageFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.emptyStringsLast
import com.sellerex.id.util.failUiWith
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.originalPaddingTop
import com.sellerex.id.util.thenAsync
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.util.storage.FriendsStorage
import com.sellerex.id.view.WidthAdjustingMultilineButton
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CompletableDeferred
import java.util.Date

internal class FriendsFragment : ViewPagerPageFragment(), FriendsStorage.PublicProfileChangedListener {
    private class FriendsAdapter(fragment: FriendsFragment, rows: List<Row>) :
        FragmentRowAdapter<FriendsFragment>(fragment, rows) {

        /**
         * Three cases by count: 0 gives the no-mutual key, 1 the single key, and any other value
         * (2, 7, or even a negative one) the plural key with the count passed as "number".
         */
        private fun setMutualFriendsTextKey(view: TextView, numFriends: Int) {
            when (numFriends) {
                0 -> view.setTextKey("account_friend_profile_friend_status_no_mutual_friends")
                1 -> view.setTextKey("account_friend_profile_friend_status_single_mutual_friend")
                else -> view.setTextKey("account_friend_profile_friend_status_more_than_one_mutual_friends",
                        "number" to numFriends.toString())
            }
        }

        /**
         * Binds by row type: a FriendRow fills the friend card, and an ErrorRow only wires its
         * retry button.
         */
        override fun onBindViewHolder(viewHolder: RowAdapter.RowViewHolder, position: Int, item: Row) {
            val itemView = viewHolder.containerView
            when (item) {
                is FriendRow -> {
                    // The last row gets no horizontal padding
                    val padding = if (position == data.size - 1) {
                        0
                    } else {
                        itemView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
                    }
                    // Corner rounding is worked out from the neighbouring rows in data at this
                    // position, so cards in a run look joined.
                    itemView.findViewById<LinearLayout>(R.id.friendContainer)!!.updateBackgroundAndShadow(
                            RecyclerViewUtilKt.roundTopCorners(data, position), RecyclerViewUtilKt.roundBottomCorners(data, position), 0, padding)

                    itemView.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setProfileImage(item.image)
                    itemView.findViewById<TextView>(R.id.friendNameLabel)!!.text = item.name ?: item.tag

                    // Gray text marks the fallback case where the tag is shown because the name is
                    // null; a real name is black.
                    itemView.findViewById<TextView>(R.id.friendNameLabel)!!.setTextColor(
                            ContextCompat.getColor(itemView.context, if (item.name == null) {
                                R.color.gray40
                            } else {
                                R.color.black
                            }))

                    // Strangers show a mutual-friends count, and each acquaintance state shows a
                    // fixed status key.
                    when (item.relationship) {
                        is IdRelationshipStatus.Strangers -> {
                            val view = itemView.findViewById<TextView>(R.id.friendStatusLabel)!!
                            setMutualFriendsTextKey(view, item.mutualFriends)
                        }

                        is IdRelationshipStatus.Acquaintance.RequestSent -> {
                            val view = itemView.findViewById<TextView>(R.id.friendStatusLabel)!!
                            view.setTextKey("account_friend_profile_friend_status_invite_sent")
                        }

                        is IdRelationshipStatus.Acquaintance.RequestReceived -> {
                            val view = itemView.findViewById<TextView>(R.id.friendStatusLabel)!!
                            view.setTextKey("account_friend_profile_friend_status_invite_received")
                        }

                        is IdRelationshipStatus.Acquaintance.Friends -> {
                            val view = itemView.findViewById<TextView>(R.id.friendStatusLabel)!!
                            view.setTextKey("account_friend_profile_friend_status_friend")
                        }
                    }

                    // These three visibilities go together: strangers get the add button and
                    // separator but no arrow, and every other relationship gets only the arrow.
                    itemView.findViewById<ImageView>(R.id.arrowImageView)!!.visibility =
                        if (item.relationship is IdRelationshipStatus.Strangers) View.GONE else View.VISIBLE
                    itemView.findViewById<View>(R.id.buttonSeparator)!!.visibility =
                        if (item.relationship is IdRelationshipStatus.Strangers) View.VISIBLE else View.GONE
                    itemView.findViewById<Button>(R.id.addButton)!!.visibility =
                        if (item.relationship is IdRelationshipStatus.Strangers) View.VISIBLE else View.GONE
                    // Blocking incoming requests only dims the button; its click listener below is
                    // still set.
                    itemView.findViewById<Button>(R.id.addButton)!!.alpha =
                        if (item.blockIncomingFriendRequests) 0.4f else 1f

                    // Listeners are set again on each bind, so a recycled view always acts on the
                    // item it currently shows.
                    itemView.findViewById<LinearLayout>(R.id.friendContainer)!!.setOnClickListener {
                        openProfile(item)
                    }
                    itemView.findViewById<Button>(R.id.addButton)!!.setOnClickListener {
                        fragment.sendFriendRequest(item)
                    }
                }

                is ErrorRow -> {
                    // The error view's top margin is zeroed and a layout is requested so the
                    // change takes effect.
                    itemView.findViewById<LinearLayout>(R.id.errorContainer)!!.apply {
                        getMarginLayoutParams()?.topMargin = 0
                        requestLayout()
                    }
                    // Retry first sets rows to null, which shows the progress bar, then fetches
                    // again.
                    itemView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setOnClickListener {
                        fragment.showLoading()
                        fragment.getFriends()
                    }
                }
            }
        }

        /**
         * The new back-stack entry carries what the row already knows: the scid, name, image,
         * relationship and block flag.
         */
        private fun openProfile(item: FriendRow) {
            fragment.mainActivity?.push(PublicProfileFragment.BackStackEntry(
                    null,
                    IdSocialAccount.Scid(item.account),
                    item.name,
                    item.image,
                    item.relationship,
                    item.blockIncomingFriendRequests,
                    null))
        }
    }

    /**
     * Success maps each IdFriendInfo to a FriendRow field by field and passes the list to
     * updateFriends; failure is normalized and shown as a single error row.
     */
    private val responseHandler = SwitchMapper(
            { response: List<IdFriendInfo> ->
                updateFriends(response.map {
                    FriendRow(
                            account = it.account,
                            name = it.name,
                            image = it.image,
                            relationship = it.relationship,
                            mutualFriends = it.mutualFriends,
                            blockIncomingFriendRequests = it.blockIncomingFriendRequests)
                })
            },
            {
                showError(NormalizedError.from(it))
            })

    /**
     * null means loading. The rows survive view destruction, so onViewCreated can show them again
     * at once.
     */
    private var rows: List<Row>? = null

    /**
     * Kept so onDestroyView can detach it: the listener calls requireView(), which throws once
     * this fragment's view is gone.
     */
    private var headerLayoutChangeListener: View.OnLayoutChangeListener? = null

    /**
     * null when not hosted by a PublicProfileFragment; getFriends then fails and no header
     * listener is attached.
     */
    private val publicProfileFragment: PublicProfileFragment?
        get() = parentFragment as? PublicProfileFragment

    private fun showLoading() {
        setRows(null)
    }

    private fun showError(error: NormalizedError) {
        setRows(listOf(ErrorRow(error)))
    }

    /**
     * Called from onViewCreated and from the error row's retry; each call hands responseHandler a
     * new request.
     */
    private fun getFriends() {
        // Without a parent profile there is no account, so a failed promise is used instead
        val accountPromise = publicProfileFragment?.accountPromise
            ?: CompletableDeferred<IdSocialAccount>().also { it.completeExceptionally(ApiError("generic")) }
        // The friends of the shown person: only a person with an scid has a friends list.
        responseHandler.next(accountPromise.thenAsync { account ->
            SupercellId.sharedServices.socialApi.getFriends(account.scid ?: throw ApiError("generic"))
        })
    }

    /**
     * Optimistic update: the matching row turns into RequestSent with the current time before the
     * request goes out, so updateFriends moves it from the strangers group to the upper group.
     * filterIsInstance drops dividers, and updateFriends rebuilds them. While rows is null, only
     * the request is sent.
     */
    private fun sendFriendRequest(item: FriendRow) {
        rows?.let {
            val tempRows = it.filterIsInstance<FriendRow>().map { friendItem ->
                if (friendItem.isTheSame(item)) {
                    friendItem.copy(relationship = IdRelationshipStatus.Acquaintance.RequestSent(Date()))
                } else {
                    friendItem
                }
            }
            updateFriends(tempRows)
        }
        SupercellId.sharedServices.friends.createRequest(IdSocialAccount.Scid(item.account)).failUiWith(this) { error ->
            // A refused request puts the row back to a stranger, undoing the early "sent" state,
            // and shows the error.
            rows?.filterIsInstance<FriendRow>()?.map { friendItem ->
                if (friendItem.isTheSame(item)) {
                    friendItem.copy(relationship = IdRelationshipStatus.Strangers.INSTANCE)
                } else {
                    friendItem
                }
            }?.let { updateFriends(it) }
            // mainActivity is null when the fragment is detached, and then no popup appears.
            mainActivity?.showErrorMessagePopup(error)
        }
    }

    /**
     * Without a view (a late answer after onDestroyView) only the rows are kept.
     */
    private fun setRows(rows: List<Row>?) {
        // Stored before the view check, so a later onViewCreated can apply them.
        this.rows = rows
        if (view == null) return
        // INVISIBLE rather than GONE keeps the list's size while the progress bar shows.
        if (rows == null) {
            requireView().findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.friendsList)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        // On the call from onViewCreated no adapter is set yet, so the cast yields null and only
        // visibility changes; the adapter is built right after with the same rows.
        val adapter = requireView().findViewById<RecyclerView>(R.id.friendsList)?.getAdapter() as? FriendsAdapter
        adapter?.update(rows)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_public_profile_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only in mobile landscape do the list and progress bar get top padding that follows the
        // parent's profile header height on every header layout.
        if (resources.isMobileLandscape) {
            val paddingTop = resources.getDimensionPixelSize(R.dimen.list_padding_vertical)
            val listener = View.OnLayoutChangeListener { headerView, _, _, _, _, _, _, _, _ ->
                requireView().findViewById<View>(R.id.progressBar)?.let { progressBar ->
                    val profileHeaderHeight = headerView.height
                    // The progress bar's top becomes the header height; the list's becomes
                    // list_padding_vertical plus that height (for example 16 + 300 = 316 px). The
                    // comparisons skip posts when nothing changed, and post runs the change after
                    // the current layout callback.
                    if (profileHeaderHeight != progressBar.originalPaddingTop) {
                        progressBar.post {
                            restoreOriginalPaddingTop(profileHeaderHeight, progressBar)
                        }
                    }
                }

                requireView().findViewById<RecyclerView>(R.id.friendsList)?.let { itemList ->
                    val paddingTopValue = paddingTop + headerView.height
                    if (paddingTopValue != itemList.originalPaddingTop) {
                        itemList.post {
                            setPaddingTopKeepingLayoutState(itemList, paddingTopValue)
                        }
                    }
                }
            }
            headerLayoutChangeListener = listener
            publicProfileFragment?.profileHeader?.addOnLayoutChangeListener(listener)
        }
        // On first creation rows is null, so the progress bar shows until getFriends answers.
        setRows(rows)
        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.friendsList)!!.setAdapter(FriendsAdapter(this, rows ?: emptyList()))

        SupercellId.sharedServices.friends.addPublicProfileChangedListener(this)
        // Friends are fetched on every view creation, even when kept rows are already shown.
        getFriends()
    }

    override fun onDestroyView() {
        headerLayoutChangeListener?.let { publicProfileFragment?.profileHeader?.removeOnLayoutChangeListener(it) }
        headerLayoutChangeListener = null
        super.onDestroyView()
    }

    /**
     * Rewrites the relationship of rows whose account equals the changed scid. mapNotNull drops
     * non-friend rows such as dividers, which updateFriends adds back. When no row matches,
     * nothing is set, so a loading or error state is left as it is. For example, scid X turning
     * Friends moves X's row out of the strangers group.
     */
    override fun publicProfileChanged(account: IdSocialAccount, relationship: IdRelationshipStatus) {
        var updated = false
        rows?.mapNotNull { row ->
            when (row) {
                is FriendRow -> {
                    when {
                        row.account == account.scid -> {
                            updated = true
                            row.copy(relationship = relationship)
                        }

                        else -> row
                    }
                }

                else -> null
            }
        }?.let { rows ->
            if (updated) {
                updateFriends(rows)
            }
        }
    }

    /**
     * Rows are first ordered by the configured collator, with a null name compared as "". They are
     * then sorted again by compareByName; because Kotlin's sortedWith is stable, rows that
     * compareByName rates equal keep their collator order.
     */
    private fun updateFriends(rows: List<FriendRow>) {
        val collator = SupercellId.sharedServices.configuration.collator
        val sortedRows = rows.sortedWith { a, b ->
            collator.compare(a.name ?: "", b.name ?: "")
        }.sortedWith(compareByName)
        val groupedRows = sortedRows.groupBy { friend ->
            friend.relationship is IdRelationshipStatus.Strangers
        }
        // The false key, non-strangers, comes before true, strangers, and groupBy keeps the sorted
        // order inside each group. Empty groups are dropped, and each group gets its own dividers.
        // Two friends and three strangers give the friend block followed by the stranger block. An
        // empty input sets an empty list, so no progress bar is shown.
        setRows(listOf(groupedRows[false], groupedRows[true]).filterNotNull().filter { it.isNotEmpty() }.map { FriendsFragmentKt.addDividers(it) }.flatten())
    }

    /**
     * A full profile update goes through the account-and-relationship overload.
     */
    override fun publicProfileChanged(profile: IdPublicProfile) {
        publicProfileChanged(profile.account, profile.relationship)
    }

    companion object {
        private fun restoreOriginalPaddingTop(top: Int, view: View) {
            view.originalPaddingTop = top
        }

        /**
         * The layout manager state is saved before the padding change and restored after it, so
         * the scroll position survives.
         */
        private fun setPaddingTopKeepingLayoutState(recyclerView: RecyclerView, paddingTop: Int) {
            val layoutManagerState = recyclerView.getLayoutManager()?.onSaveInstanceState()
            recyclerView.originalPaddingTop = paddingTop
            recyclerView.getLayoutManager()?.onRestoreInstanceState(layoutManagerState)
        }

        /**
         * Used as the second, stable sort in updateFriends.
         */
        private val compareByName: Comparator<FriendRow> = Comparator { a, b -> emptyStringsLast(a.name, b.name) }
    }
}
