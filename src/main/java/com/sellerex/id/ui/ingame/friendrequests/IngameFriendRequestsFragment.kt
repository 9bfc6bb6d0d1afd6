package com.sellerex.id.ui.ingame.friendrequests

import android.os.Bundle
import android.os.Parcel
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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.LandscapeCloseNavigationFragment
import com.sellerex.id.ui.LightNavigationFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.NoneHeadFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setTextKeyTimeAgo
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.MessageRow
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.dp
import com.sellerex.id.util.failUiWith
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.parcelableCreator
import com.sellerex.id.util.Either
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.storage.FriendsStateType
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Body of the friend-requests screen: received and sent requests in one list, with a progress bar
 * shown until the first row list arrives.
 */
internal class IngameFriendRequestsFragment : BaseFragment() {

    override val toolbar: RelativeLayout?
        get() = requireView().findViewById(R.id.toolbar_wrapper)
    override val toolbarBackgrounds: List<View>
        get() = listOfNotNull(
                requireView().findViewById(R.id.toolbar_background),
                requireView().findViewById(R.id.toolbar_shadow)
        )

    override val recyclerView: RecyclerView get() = requireView().findViewById(R.id.invitesList)!!

    /**
     * Null means not loaded yet. It outlives the view, so onViewCreated re-applies it when the
     * view is recreated.
     */
    private var rows: List<Row>? = null

    override val toolbarBackgroundFadeInScrollDistance = 20.dp

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ingame_friend_requests, container, false)
    }

    internal class HeadFragment : NavigationBaseFragment() {

        companion object {
            @JvmField
            val sharedElements = setOf(
                    R.id.ingame_head_separator
            )
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(R.layout.fragment_ingame_friend_requests_head, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            setTransitionViews(
                    listOf(
                            requireView().findViewById<View>(R.id.ingame_head_title_text_view),
                            requireView().findViewById<View>(R.id.ingame_head_separator)
                    )
            )
            super.onViewCreated(view, savedInstanceState)
        }

    }

    /**
     * Holds no state. Both writeToParcel and the parcel constructor are empty, so any field added
     * later must be written and read in the same order in both.
     */
    class BackStackEntry() : BackStack.Entry(), KParcelable {

        constructor(parcel: Parcel) : this()

        override fun writeToParcel(dest: Parcel, flags: Int) {}

        override fun panelTopMargin(activity: MainActivity, height: Int, minWidth: Int, horizontalOffset: Int): Int {
            return panelTopMargin(height, minWidth, horizontalOffset)
        }

        override fun panelLeftMargin(activity: MainActivity, width: Int, minWidth: Int, horizontalOffset: Int): Int {
            return panelLeftMargin(width, minWidth, horizontalOffset)
        }

        override val slideOnEnter: Boolean get() = true

        /**
         * Landscape tablets get no head; everywhere else HeadFragment is shown.
         */
        override fun headFragmentClass(activity: MainActivity): Class<out BaseFragment> {
            return if (activity.isLandscapeTablet) NoneHeadFragment::class.java else HeadFragment::class.java
        }

        override val bodyFragmentClass: Class<out BaseFragment> = IngameFriendRequestsFragment::class.java

        override fun navigationFragmentClass(activity: MainActivity): Class<out NavigationBaseFragment> {
            return if (activity.isLandscapeTablet) LandscapeCloseNavigationFragment::class.java else LightNavigationFragment::class.java
        }

        override fun shouldHeadShowBlueGradient(activity: MainActivity) = false

        /**
         * The head is topMargin plus a fixed 68dp band. For example, topMargin 24 px at density 2
         * gives 24 + 136 = 160 px.
         */
        override fun headHeight(activity: MainActivity, width: Int, topMargin: Int, horizontalMargin: Int): Int {
            return topMargin + 68.dp.roundToInt()
        }

        override fun headWidth(activity: MainActivity, width: Int, topMargin: Int, horizontalMargin: Int): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = parcelableCreator(::BackStackEntry)

            private val BODY_WIDTH_MIN
                get() = 320.dp

            private val PANEL_LEFT_MARGIN_MIN
                get() = 40.dp

            /**
             * Only tall screens get a top gap. For example, height 800 px at density 1 clears the
             * 600dp threshold and gives 80 px; below the threshold the panel sits at the top.
             */
            fun panelTopMargin(height: Int, minWidth: Int, horizontalOffset: Int): Int {
                return if (height >= 600.dp.roundToInt()) {
                    (height * 0.1f).roundToInt()
                } else {
                    0
                }
            }

            /**
             * The body takes 320dp plus horizontalOffset, or 55.6% of the width, whichever is
             * larger, and the margin is what is left over. At density 1 with offset 0, width 1000
             * gives 1000 - 556 = 444. Width 500 gives 500 - 320 = 180, which becomes 0 if minWidth
             * is over 140, because 40dp plus minWidth is not left.
             */
            fun panelLeftMargin(width: Int, minWidth: Int, horizontalOffset: Int): Int {
                val result = width - max(BODY_WIDTH_MIN + horizontalOffset, width * 0.556f).roundToInt()
                return if (result >= PANEL_LEFT_MARGIN_MIN.roundToInt() + minWidth) {
                    result
                } else {
                    0
                }
            }
        }
    }

    private class FriendRequestsAdapter(fragment: IngameFriendRequestsFragment, rows: List<Row>) :
        FragmentRowAdapter<IngameFriendRequestsFragment>(fragment, rows) {

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, row: Row) {
            holder.containerView.let { view ->
                when (row) {
                    is FriendRequestReceivedRow -> {
                        // Extra padding uses list_padding_horizontal so the list's outer vertical
                        // inset matches its horizontal one.
                        val extraTop = if (IngameFriendRequestsFragmentKt.shouldAddTopMargin(data, position)) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                        val extraBottom = if (IngameFriendRequestsFragmentKt.shouldAddBottomMargin(data, position)) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0

                        view.findViewById<ConstraintLayout>(R.id.messageContainer)!!.updateBackgroundAndShadow(
                                RecyclerViewUtilKt.roundTopCorners(data, position),
                                RecyclerViewUtilKt.roundBottomCorners(data, position),
                                extraTop,
                                extraBottom
                        )

                        view.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setProfileImage(row.image)
                        // Falls back to the tag when there is no name, and greys the label so a
                        // tag reads differently from a name.
                        view.findViewById<TextView>(R.id.friendNameLabel)!!.text = row.name ?: row.tag
                        view.findViewById<TextView>(R.id.friendNameLabel)!!
                                .setTextColor(ContextCompat.getColor(view.context, if (row.name == null) R.color.gray40 else R.color.black))
                        view.findViewById<TextView>(R.id.requestStatusLabel)!!.setTextKeyTimeAgo(row.timestamp)
                        // Re-enabled on every bind because views are recycled and a click disables
                        // its button. A pressed button stays disabled until the row is bound
                        // again, which blocks repeat submits.
                        view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton)!!.isEnabled = true
                        view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton)!!.isEnabled = true

                        view.findViewById<WidthAdjustingMultilineButton>(R.id.confirmButton)!!.setOnClickListener {
                            (it as? Button)?.isEnabled = false
                            fragment.confirmInvite(row)
                        }

                        view.findViewById<WidthAdjustingMultilineButton>(R.id.declineButton)!!.setOnClickListener {
                            (it as? Button)?.isEnabled = false
                            fragment.declineInvite(row)
                        }

                        view.findViewById<ConstraintLayout>(R.id.messageContainer)!!.setOnClickListener {
                            // Received rows hold a raw account that must be wrapped as a Scid
                            // here. Sent rows pass their account through as is.
                            fragment.mainActivity?.push(PublicProfileFragment.BackStackEntry(
                                null,
                                IdSocialAccount.Scid(row.account),
                                row.name,
                                row.image,
                                row.friend.relationship,
                                row.friend.blockIncomingFriendRequests,
                                null
                            ))
                        }
                    }
                    is FriendRequestSentRow -> {
                        val extraTop = if (IngameFriendRequestsFragmentKt.shouldAddTopMargin(data, position)) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                        val extraBottom = if (IngameFriendRequestsFragmentKt.shouldAddBottomMargin(data, position)) view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0

                        view.findViewById<LinearLayout>(R.id.friendContainer)!!.updateBackgroundAndShadow(
                                RecyclerViewUtilKt.roundTopCorners(data, position),
                                RecyclerViewUtilKt.roundBottomCorners(data, position),
                                extraTop,
                                extraBottom
                        )

                        view.findViewById<ShapeableImageView>(R.id.friendImageView)!!.setProfileImage(row.image)
                        view.findViewById<TextView>(R.id.friendNameLabel)!!.text = row.name ?: row.tag
                        view.findViewById<TextView>(R.id.friendNameLabel)!!
                                .setTextColor(ContextCompat.getColor(view.context, if (row.name == null) R.color.gray40 else R.color.black))

                        view.findViewById<LinearLayout>(R.id.friendContainer)!!.setOnClickListener {
                            fragment.mainActivity?.push(PublicProfileFragment.BackStackEntry(
                                null,
                                row.account,
                                row.name,
                                row.image,
                                row.relationship,
                                row.blockIncomingFriendRequests,
                                null
                            ))
                        }
                    }
                    is ErrorRow -> {
                        // Clears the error view's top margin so it lines up with the top of the
                        // list.
                        view.findViewById<LinearLayout>(R.id.errorContainer)!!.apply {
                            getMarginLayoutParams()?.apply {
                                topMargin = 0
                            }
                            requestLayout()
                        }
                        view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setOnClickListener {
                            SupercellId.sharedServices.friends.getFriends()
                        }
                    }
                    is MessageRow -> {
                        view.findViewById<ImageView>(R.id.message_image)!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun confirmInvite(row: FriendRequestReceivedRow) {
        // The failure callback adds no handling of its own. After a failure the button stays
        // disabled until the row is rebound.
        SupercellId.sharedServices.friends.acceptRequest(row.account).failUiWith(this) { }
    }

    private fun declineInvite(row: FriendRequestReceivedRow) {
        SupercellId.sharedServices.friends.rejectRequest(row.account).failUiWith(this) { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the adapter is attached, so only visibility changes here and the update call
        // finds no adapter. The adapter below is built from the same rows.
        setRows(rows)

        requireView().findViewById<RecyclerView>(R.id.invitesList)!!.apply {
            // Fixed size is safe here because row changes do not resize the RecyclerView itself.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManagerWrapper(this@IngameFriendRequestsFragment.context)
            adapter = FriendRequestsAdapter(this@IngameFriendRequestsFragment, rows ?: emptyList())

            SupercellId.sharedServices.friends.onNextUi(onFriendsChange)
            SupercellId.sharedServices.friends.getFriends()
        }
    }

    override fun onDestroyView() {
        SupercellId.sharedServices.friends.unsubscribeOnNext(onFriendsChange)
        super.onDestroyView()
    }

    /**
     * Null shows the progress bar and hides the list; any list, even an empty one, shows the list
     * instead. The list is set INVISIBLE rather than GONE, so it keeps its layout space while
     * loading.
     */
    fun setRows(newRows: List<Row>?) {
        rows = newRows
        if (newRows == null) {
            requireView().findViewById<View>(R.id.invitesList)?.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.invitesList)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        (requireView().findViewById<RecyclerView>(R.id.invitesList)?.adapter as? FriendRequestsAdapter)?.update(newRows)
    }

    // Received requests newest first, sent requests by name
    private val onFriendsChange: (FriendsStateType?) -> Unit = { state ->
        // The friends state becomes rows: received and sent requests, or the failed load's error.
        val newRows: List<Row>? = when (state) {
            is Either.Left -> state.value.receivedInvites.map { FriendRequestReceivedRow(it) } +
                    state.value.sentInvites.map { FriendRequestSentRow(it) } +
                    state.value.sentInvitesToAppAccount.map { FriendRequestSentRow(it) }
            is Either.Right -> listOf(ErrorRow(state.value))
            null -> null
        }
        setRows(newRows?.let { rows ->
            rows.filterIsInstance<FriendRequestReceivedRow>().sortedByDescending { it.timestamp } +
                    rows.filterIsInstance<FriendRequestSentRow>().sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" }) +
                    rows.filterIsInstance<ErrorRow>()
        })
    }
}
