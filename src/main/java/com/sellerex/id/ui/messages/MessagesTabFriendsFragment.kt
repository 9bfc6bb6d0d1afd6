/*
 * Shows a page of friend requests and received donations built from two shared service streams,
 * the shop and the friends service. onViewCreated subscribes to both streams and starts both
 * loads. Each emission is turned into rows or an error, stored, and merged by updateRows once both
 * results are present. setRows switches between the list and the progress bar and hands the rows
 * to FriendsMessagesAdapter, which binds each row kind and sends taps back to fragment methods
 * that call the accept or reject services. In mobile landscape a listener on the parent's header
 * keeps the list's top padding in step with the header height, and onDestroyView removes it
 * together with both subscriptions.
 */
package com.sellerex.id.ui.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.ViewPagerPageFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.remoteassets.setSrcKeys
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setTextKeyTimeAgo
import com.sellerex.id.util.Either
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.MessageRow
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.SectionHeaderRow
import com.sellerex.id.util.failUiWith
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.storage.FriendsStateType
import com.sellerex.id.util.storage.ShopData
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.util.originalPaddingTop
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.util.Locale

class MessagesTabFriendsFragment : ViewPagerPageFragment() {

    /**
     * Last rows given to setRows, where null means loading; kept on the fragment so onViewCreated
     * can rebuild the list state after the view is recreated.
     */
    private var rows: List<Row>? = null

    /**
     * Null until the shop stream has emitted; Left holds donation rows, Right the load error.
     */
    private var shopResult: Either<List<Row>, NormalizedError>? = null
    /**
     * Stored as a field so that the same function instance passed to onNextUi can later be given
     * to unsubscribeOnNext. Null data or null shopItems gives a null result, which puts the page
     * back into the loading state.
     */
    private val onShopChange: (ShopData?) -> Unit = { data ->
        // Each received donation is a row; a failed load is shown as its error.
        setShopResult(when (val items = data?.shopItems) {
            is Either.Left -> Either.Left(items.value.donationsReceived.map { ReceivedDonationRow(it) })
            is Either.Right -> items
            null -> null
        })
    }

    /**
     * Same convention as shopResult, for friend request rows.
     */
    private var friendsResult: Either<List<Row>, NormalizedError>? = null

    /**
     * Only a failure is handled here, shown as a popup when a main activity is attached; this
     * method does not touch the rows, which change only through setShopResult or setFriendsResult.
     */
    internal fun confirmDonation(row: ReceivedDonationRow) {
        val sharedServices = SupercellId.sharedServices

        sharedServices.shop.acceptDonation(row.shopItem).failUiWith(this) { mainActivity?.showErrorMessagePopup(it) }
    }

    /**
     * Rejects the request through the friends service; failures are reported the same way as in
     * confirmDonation.
     */
    internal fun declineInvite(row: FriendRequestRow) {
        val sharedServices = SupercellId.sharedServices

        sharedServices.friends.rejectRequest(row.account).failUiWith(this) { mainActivity?.showErrorMessagePopup(it) }
    }

    fun declineDonation(row: ReceivedDonationRow) {
        val sharedServices = SupercellId.sharedServices

        sharedServices.shop.rejectDonation(row.shopItem).failUiWith(this) { mainActivity?.showErrorMessagePopup(it) }
    }

    /**
     * Needs a live view, because requireView throws once the view is gone; the subscriptions that
     * lead here are removed in onDestroyView for that reason.
     */
    private fun setRows(rows: List<Row>?) {
        this.rows = rows

        // INVISIBLE rather than GONE keeps the list's layout space while the progress bar is
        // shown.
        if (rows == null) {
            // loading
            requireView().findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        // Before onViewCreated assigns the adapter this lookup gives null and the update is
        // skipped; the adapter is then created with the current rows instead.
        val adapter = requireView().findViewById<RecyclerView>(R.id.messagesList)?.adapter
        (adapter as? FriendsMessagesAdapter)?.update(rows)
    }

    /**
     * Null when the parent is not a MessagesFragment, in which case no header listener is attached
     * or removed.
     */
    private val messagesFragment: MessagesFragment?
        get() = parentFragment as? MessagesFragment

    /**
     * Results do not come back from these calls; they arrive through the onShopChange and
     * onFriendsChange subscriptions. The retry button also lands here.
     */
    internal fun loadContent() {
        val sharedServices = SupercellId.sharedServices

        sharedServices.shop.getShopItems()
        sharedServices.friends.getFriends()
    }

    /**
     * A friends error takes precedence over a shop error, and either one replaces the whole list
     * with a single error row. Example: two friend requests and no donations give a friend
     * requests header followed by the two requests, passed to addDividers; no donations header is
     * added.
     */
    private fun updateRows() {
        val friendsResult = friendsResult
        val shopResult = shopResult
        // Waits for both results, so one stream arriving early still shows the progress bar.
        if (friendsResult == null || shopResult == null) {
            setRows(null)
            return
        }

        val rows: List<Row>
        if (friendsResult is Either.Right) {
            rows = listOf(ErrorRow(friendsResult.value))
        } else if (shopResult is Either.Right) {
            rows = listOf(ErrorRow(shopResult.value))
        } else { // Both successful
            // An empty list yields no section at all, not a header over nothing.
            val donations = shopResult.left
                ?.takeIf { it.isNotEmpty() }
                ?.let { listOf(SectionHeaderRow("account_messages_donations_header")) + it }
                ?: listOf()

            val friends = friendsResult.left
                ?.takeIf { it.isNotEmpty() }
                ?.let { listOf(SectionHeaderRow("account_messages_friend_requests_header")) + it }
                ?: listOf()

            val isEmpty = friends.isEmpty() && donations.isEmpty()

            // Two empty successes give a single "no new messages" row instead of an empty list.
            if (isEmpty) {
                rows = listOf(MessageRow("account_messages_no_new_messages"))
            } else {
                // The friend requests section always comes before the donations section.
                rows = MessagesTabFragmentKt.addDividers(friends + donations)
            }
        }

        setRows(rows)
    }

    /**
     * Each setter stores its half and recomputes, so the two results can arrive in either order.
     */
    internal fun setFriendsResult(friendsResult: Either<List<Row>, NormalizedError>?) {
        this.friendsResult = friendsResult
        updateRows()
    }

    internal fun setShopResult(shopResult: Either<List<Row>, NormalizedError>?) {
        this.shopResult = shopResult
        updateRows()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_messages_tab, container, false)

    /**
     * Only invites whose relationship is Acquaintance become rows; mapNotNull drops every other
     * invite.
     */
    private val onFriendsChange: (FriendsStateType?) -> Unit = { state ->
        // Each received friend request is a row; a failed load is shown as its error.
        setFriendsResult(when (state) {
            is Either.Left -> Either.Left(state.value.receivedInvites.mapNotNull { friend ->
                (friend.relationship as? IdRelationshipStatus.Acquaintance)?.let { FriendRequestRow(friend, it) }
            })
            is Either.Right -> state
            null -> null
        })
    }

    /**
     * Non-null only while attached in mobile landscape; kept so onDestroyView can detach the exact
     * instance.
     */
    private var headerLayoutListener: View.OnLayoutChangeListener? = null

    /**
     * Undoes what onViewCreated registered; otherwise a later emission would reach setRows and
     * requireView would throw on the destroyed view.
     */
    override fun onDestroyView() {
        headerLayoutListener?.let { messagesFragment?.header?.removeOnLayoutChangeListener(it) }
        headerLayoutListener = null
        SupercellId.sharedServices.shop.unsubscribeOnNext(onShopChange)
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list's top padding is made to follow the header height only in mobile landscape.
        if (resources.isMobileLandscape) {
            val messagesListPaddingVertical =
                resources.getDimensionPixelSize(R.dimen.list_padding_vertical)
            val listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onHeaderLayoutChanged(this, messagesListPaddingVertical, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
            headerLayoutListener = listener
            messagesFragment?.header?.addOnLayoutChangeListener(listener)
        }

        // Called before the adapter exists, so it only restores the list and progress bar
        // visibility from rows kept across view recreation.
        setRows(rows)
        requireView().findViewById<RecyclerView>(R.id.messagesList)!!.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.messagesList)!!.layoutManager =
            LinearLayoutManagerWrapper(context)
        // Seeded with the saved rows, or an empty list while still loading.
        requireView().findViewById<RecyclerView>(R.id.messagesList)!!.adapter =
            FriendsMessagesAdapter(
                this,
                rows ?: emptyList()
            )

        // The subscriptions are registered before loadContent so the results of the requests it
        // starts reach the callbacks.
        SupercellId.sharedServices.shop.onNextUi(onShopChange)
        SupercellId.sharedServices.friends.onNextUi(onFriendsChange)
        loadContent()
    }

    internal fun confirmInvite(row: FriendRequestRow) {
        val sharedServices = SupercellId.sharedServices
        sharedServices.friends.acceptRequest(row.account).failUiWith(this) { mainActivity?.showErrorMessagePopup(it) }
    }

    /**
     * Binds the four row kinds this page produces and routes their taps to the fragment through
     * the companion's handlers.
     */
    internal class FriendsMessagesAdapter(fragment: MessagesTabFriendsFragment, rows: List<Row>) :
        FragmentRowAdapter<MessagesTabFriendsFragment>(fragment, rows) {
        /**
         * Other row kinds, such as section headers, get no extra binding here.
         */
        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, row: Row) {
            val view = holder.containerView

            if (row is FriendRequestRow) {
                // A margin of list_padding_horizontal is used when shouldAddTopMargin holds for
                // this position, otherwise 0.
                val topMarginPx =
                    if (MessagesTabFragmentKt.shouldAddTopMargin(
                            data,
                            position
                        )
                    ) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                val bottomMarginPx =
                    if (MessagesTabFragmentKt.shouldAddBottomMargin(
                            data,
                            position
                        )
                    ) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                // Corner rounding and margins depend on the row's position among its neighbours in
                // data.
                view.findViewById<ConstraintLayout>(R.id.messageContainer)!!.updateBackgroundAndShadow(
                    RecyclerViewUtilKt.roundTopCorners(data, position),
                    RecyclerViewUtilKt.roundBottomCorners(data, position),
                    topMarginPx,
                    bottomMarginPx
                )

                val profileImage = view.findViewById<ShapeableImageView>(R.id.friendImageView)!!
                profileImage.setProfileImage(row.image)

                // Falls back to the tag when there is no name, and the gray colour below marks
                // that fallback.
                view.findViewById<TextView>(R.id.friendNameLabel)!!.text = row.name ?: row.tag

                val nameColor = if (row.name != null) R.color.black else R.color.gray40
                view.findViewById<TextView>(R.id.friendNameLabel)!!
                    .setTextColor(ContextCompat.getColor(view.context, nameColor))

                view.findViewById<TextView>(R.id.friendRequestLabel)!!.setTextKey("account_messages_friend_request")
                view.findViewById<TextView>(R.id.requestStatusLabel)!!.setTextKeyTimeAgo(row.timestamp)

                // Taps disable these buttons, so a reused holder has to be re-enabled on every
                // bind.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton)!!.isEnabled = true
                view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton)!!.isEnabled = true
                view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton)!!.setOnClickListener(
                    { onConfirmInviteClicked(this, row, it) }
                )

                view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton)!!.setOnClickListener(
                    { onDeclineInviteClicked(this, row, it) }
                )

                // Tapping the card outside the buttons opens the sender's public profile.
                view.findViewById<ConstraintLayout>(R.id.messageContainer)!!.setOnClickListener(
                    { openProfile(this, row, it) }
                )
            } else if (row is ReceivedDonationRow) {
                val topMarginPx =
                    if (MessagesTabFragmentKt.shouldAddTopMargin(
                            data,
                            position
                        )
                    ) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                val bottomMarginPx =
                    if (MessagesTabFragmentKt.shouldAddBottomMargin(
                            data,
                            position
                        )
                    ) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                // first() throws NoSuchElementException if the item lists no applications.
                val game = row.shopItem.applications.first().game
                // Lowercasing with Locale.ENGLISH keeps the asset keys independent of the device
                // locale. Example: game g and tier Gold give the images pass_g_gold.png then
                // pass_g.png and the text key account_messages_donation_g_gold_season_pass.
                val tier = row.shopItem.tier.lowercase(Locale.ENGLISH)

                view.findViewById<ConstraintLayout>(R.id.donation_message_container)!!
                    .updateBackgroundAndShadow(
                        RecyclerViewUtilKt.roundTopCorners(data, position),
                        RecyclerViewUtilKt.roundBottomCorners(data, position),
                        topMarginPx,
                        bottomMarginPx
                    )

                val friendImage =
                    view.findViewById<ShapeableImageView>(R.id.donation_friend_profile_image)!!

                friendImage.setProfileImage(row.image)

                view.findViewById<TextView>(R.id.donation_friend_name)!!.text = row.name ?: row.tag

                val nameColor = if (row.name != null) R.color.black else R.color.gray40
                view.findViewById<TextView>(R.id.donation_friend_name)!!
                    .setTextColor(ContextCompat.getColor(view.context, nameColor))

                view.findViewById<TextView>(R.id.donation_time)!!.setTextKeyTimeAgo(row.timestamp)

                // The tier-specific image is listed first and the game-wide image second.
                view.findViewById<ImageView>(R.id.donation_icon)!!.setSrcKeys(
                    listOf("pass_${game}_${tier}.png", "pass_${game}.png")
                )

                view.findViewById<TextView>(R.id.donation_message)!!.setTextKey(
                    "account_messages_donation_${game}_${tier}_season_pass"
                )
                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_accept_button)!!.isEnabled =
                    true
                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_decline_button)!!.isEnabled =
                    true

                // Both handlers receive the row view so they can disable both buttons, not only
                // the tapped one.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_accept_button)!!
                    .setOnClickListener { onConfirmDonationClicked(view, this, row, it) }
                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_decline_button)!!
                    .setOnClickListener { showDeclineDonationDialog(view, this, row, it) }

                // The donation card gets no tap action; clearing the listener removes any listener
                // left on a reused view.
                view.findViewById<ConstraintLayout>(R.id.donation_message_container)!!.isEnabled = false
                view.findViewById<ConstraintLayout>(R.id.donation_message_container)!!
                    .setOnClickListener(null)
            } else if (row is ErrorRow) {
                (view.findViewById<LinearLayout>(R.id.errorContainer)!!.getMarginLayoutParams())
                    ?.topMargin = 0
                // The new top margin takes effect only after a layout request.
                view.findViewById<LinearLayout>(R.id.errorContainer)!!.requestLayout()

                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!
                    .setOnClickListener { onRetryClicked(this, it) }
            } else if (row is MessageRow) {
                // The message row's image is made visible on every bind.
                view.findViewById<ImageView>(R.id.message_image)!!.visibility = View.VISIBLE
            }

        }

        companion object {

            /**
             * Only the tapped button is disabled; it stays disabled until the row is bound again.
             * The cast throws if the row is not a FriendRequestRow.
             */
            internal fun onConfirmInviteClicked(
                instance: FriendsMessagesAdapter,
                row: Row,
                button: View
            ) {
                val clickedButton = button as? Button
                clickedButton?.isEnabled = false

                instance.fragment.confirmInvite(row as FriendRequestRow)
            }

            internal fun onDeclineInviteClicked(
                instance: FriendsMessagesAdapter,
                row: Row,
                button: View
            ) {
                val clickedButton = button as? Button
                clickedButton?.isEnabled = false

                instance.fragment.declineInvite(row as FriendRequestRow)
            }

            /**
             * Both donation buttons are disabled before the request so it cannot be sent twice or
             * alongside a decline.
             */
            internal fun onConfirmDonationClicked(
                view: View,
                instance: FriendsMessagesAdapter,
                row: Row,
                button: View
            ) {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_accept_button)!!.isEnabled =
                    false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_decline_button)!!.isEnabled =
                    false

                instance.fragment.confirmDonation(row as ReceivedDonationRow)
            }

            /**
             * Both buttons are disabled first; confirming declines the donation, while cancelling
             * re-enables both. With no main activity no dialog appears and both buttons stay
             * disabled until the row is rebound.
             */
            internal fun showDeclineDonationDialog(
                view: View,
                instance: FriendsMessagesAdapter,
                row: Row,
                button: View
            ) {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_accept_button)!!.isEnabled =
                    false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_decline_button)!!.isEnabled =
                    false

                val mainActivity = instance.fragment.mainActivity
                mainActivity?.let {
                    ConfirmDialogFragment.Builder(
                        "account_received_donation_confirm_decline_heading",
                        "account_received_donation_confirm_decline_btn_confirm",
                        "account_received_donation_confirm_decline_btn_cancel"
                    )
                        .textKey("account_received_donation_confirm_decline_description")
                        .build()
                        .let {
                            // After a confirm the buttons stay disabled.
                            it.setOnConfirmListener { instance.fragment.declineDonation(row as ReceivedDonationRow) }
                            // The cancel listener gets the row view, not the tapped button: both
                            // buttons work again.
                            it.onCancelListener = {
                                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_accept_button)!!.isEnabled = true
                                view.findViewById<WidthAdjustingMultilineButton>(R.id.donation_decline_button)!!.isEnabled = true
                            }
                            mainActivity.showPopupDialog(it)
                        }
                }
            }

            /**
             * Does nothing without a main activity; a missing image is passed as
             * ProfileImage.Empty.
             */
            internal fun openProfile(instance: FriendsMessagesAdapter, row: Row, actor: View) {
                val mainActivity = instance.fragment.mainActivity ?: return
                val friendRequestRow = row as FriendRequestRow

                mainActivity.push(PublicProfileFragment.BackStackEntry(
                    null,
                    IdSocialAccount.Scid(friendRequestRow.account),
                    friendRequestRow.name,
                    friendRequestRow.image ?: ProfileImage.Empty,
                    friendRequestRow.relationship,
                    friendRequestRow.friend.blockIncomingFriendRequests,
                    null
                ))
            }

            /**
             * Restarts both loads without clearing the stored results, so the error row stays
             * until the streams emit again.
             */
            internal fun onRetryClicked(instance: FriendsMessagesAdapter, actor: View) {
                instance.fragment.loadContent()
            }
        }
    }

    companion object {
        /**
         * The layout manager's state is saved before the padding changes and restored afterwards,
         * so the list keeps its scroll position.
         */
        fun setPaddingTopPreservingScroll(view: RecyclerView, paddingTop: Int) {
            val state = view.layoutManager?.onSaveInstanceState()
            view.originalPaddingTop = paddingTop
            view.layoutManager?.onRestoreInstanceState(state)
        }

        /**
         * The target padding is list_padding_vertical plus the header's current height; for
         * example 16 plus a 120 pixel header gives 136. The change is posted so it runs after the
         * current layout pass, and it is skipped when the padding already matches, which avoids
         * repeated relayouts.
         */
        fun onHeaderLayoutChanged(
            instance: MessagesTabFriendsFragment,
            originalPaddingVertical: Int,
            actor: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // requireView throws if the view is gone, which is why onDestroyView detaches this
            // listener.
            val list = instance.requireView().findViewById<RecyclerView>(R.id.messagesList)
            if (list != null) {
                val listPaddingTop = originalPaddingVertical + actor.height
                if (listPaddingTop != list.originalPaddingTop) {
                    list.post { setPaddingTopPreservingScroll(list, listPaddingTop) }
                }
            }
        }
    }
}
