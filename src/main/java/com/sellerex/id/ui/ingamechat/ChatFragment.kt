/*
 * Shows one chat feed as a scrolling list of messages, with a text field and a send button, and
 * lays out its panel through a back-stack entry that carries the feed id. Once the view is
 * created, loadContent fetches the feed and schedules itself to run again after a short delay, so
 * the list keeps refreshing until onDestroyView cancels the pending call. Each result goes through
 * setMessagesResult and updateRows, which turn it into rows (messages, an empty-feed notice or an
 * error) for ChatMessagesAdapter. A local isBottom flag, kept current by a scroll listener,
 * decides whether inserted rows pull the list to the newest message.
 */
package com.sellerex.id.ui.ingamechat

import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdChatMessages
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.LandscapeCloseNavigationFragment
import com.sellerex.id.ui.LightNavigationFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.NoneHeadFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.util.Either
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.FragmentRowAdapter
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.MessageRow
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.Row
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.dp
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.ofDelay
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.thenUi
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Deferred

class ChatFragment : BaseFragment() {

    companion object {
        private val BODY_WIDTH_MIN get() = 320.dp
        private val PANEL_LEFT_MARGIN_MIN get() = 40.dp

        /**
         * The body takes the larger of the minimum body width plus minimum padding and 55.6% of
         * the width, and the rest becomes the left margin only if it leaves room for the minimum
         * margin plus padding. At density 1 with width 1000 and both paddings 20: the body is
         * max(340, 556) = 556, the margin 444 ≥ 60, so 444 is returned; with width 300 the body is
         * 340, the margin is negative, so 0.
         */
        fun panelLeftMargin(width: Int, horizontalPadding: Int, minHorizontalPadding: Int): Int {
            val bodyWidth = max(BODY_WIDTH_MIN + minHorizontalPadding, width * 0.556f)
            val margin = width - bodyWidth.roundToInt()
            return if (margin >= PANEL_LEFT_MARGIN_MIN.roundToInt() + horizontalPadding) {
                margin
            } else 0
        }
    }

    /**
     * Parcelable back-stack entry that carries the feed id to ChatFragment, which reads it in
     * onViewCreated.
     */
    data class BackStackEntry(val feedId: String) : BackStack.Entry(), KParcelable {

        /**
         * Reads the single string that writeToParcel writes, so both must stay in the same order;
         * a null string throws here.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!)

        override val slideOnEnter: Boolean = true
        override fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> = NoneHeadFragment::class.java
        override fun headWidth(mainActivity: MainActivity, width: Int, horizontalPadding: Int, minHorizontalPadding: Int): Int = 0
        /**
         * The head is fixed at 68dp plus the horizontal padding, while its width is always 0 and
         * NoneHeadFragment is used as the head.
         */
        override fun headHeight(mainActivity: MainActivity, width: Int, horizontalPadding: Int, minHorizontalPadding: Int): Int =
            68.dp.roundToInt() + horizontalPadding
        override val bodyFragmentClass: Class<out BaseFragment> = ChatFragment::class.java
        /**
         * Landscape uses the close-style navigation and every other orientation uses the light
         * one, read from the activity's configuration at the time of the call.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> {
            return if (mainActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LandscapeCloseNavigationFragment::class.java
            } else {
                LightNavigationFragment::class.java
            }
        }

        override fun panelLeftMargin(mainActivity: MainActivity, width: Int, horizontalPadding: Int, minHorizontalPadding: Int): Int =
            IngameInviteToPlayFragment.BackStackEntry.panelLeftMargin(width, horizontalPadding, minHorizontalPadding)

        /**
         * Pushes the panel down only when the height left after both paddings is at least 460dp.
         * For example, a height of 1000 with paddings of 20 leaves 960, so the margin is 300;
         * otherwise it is 0.
         */
        override fun panelTopMargin(mainActivity: MainActivity, height: Int, verticalPadding: Int, minVerticalPadding: Int): Int =
            if (height - verticalPadding - minVerticalPadding >= 460.dp.roundToInt()) {
                (height * 0.3f).roundToInt()
            } else 0

        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity): Boolean = false

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(feedId)
        }

        companion object {
            /**
             * Android looks up this static CREATOR field by reflection to rebuild the entry from a
             * Parcel, which is why it is a JvmField.
             */
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)
                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * requireView throws if the view has not been created yet or has already been destroyed.
     */
    override val toolbar: View? get() = requireView().findViewById<FrameLayout>(R.id.toolbar_wrapper)

    /**
     * Hands a pending result to setMessagesResult on the UI thread once it completes; the lambda
     * itself returns Unit right away.
     */
    internal val onMessagesChange = { promise: Deferred<Either<List<Row>, NormalizedError>> ->
        promise.thenUi {
            setMessagesResult(it)
        }
        Unit
    }

    override val recyclerView: RecyclerView? get() = _recyclerView
    private var _recyclerView: RecyclerView? = null

    /**
     * Set in onViewCreated before loadContent or the send button can read it; reading it earlier
     * throws.
     */
    private lateinit var feedId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resize mode shrinks the window above the keyboard so the input row stays visible, and
        // the visible state opens the keyboard when the screen is shown.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_messages_chat_page, container, false)
    }

    override fun onDestroyView() {
        // Stops the delayed reload so loadContent does not keep polling after the view is gone.
        pollingPromise?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val backStackEntry = backStackEntry<BackStackEntry>()
        // Without a feed id the whole ID screen is dismissed, and the early return means no list
        // is set up and no polling starts.
        if (backStackEntry?.feedId != null) {
            feedId = backStackEntry.feedId
        }
        else {
            SupercellId.dismiss()
            return
        }

        requireView().findViewById<RecyclerView>(R.id.messagesList)!!.setHasFixedSize(true)
        // stackFromEnd anchors the items to the bottom, so a short chat sits next to the input
        // field.
        requireView().findViewById<RecyclerView>(R.id.messagesList)!!.layoutManager = LinearLayoutManagerWrapper(context).also {
            it.stackFromEnd = true
        }

        val adapter = ChatMessagesAdapter(this, emptyList())

        // Keeps the newest message in view while the list is scrolled to the bottom
        var isBottom = true
        // Only inserts jump to the last position, so updates that do not insert rows never move
        // the scroll position.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                if (isBottom) {
                    requireView().findViewById<RecyclerView>(R.id.messagesList)!!.scrollToPosition(adapter.itemCount - 1)
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.messagesList)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.messagesList)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The flag is re-read on every scroll state change: it is true when the list
                // cannot scroll further down, i.e. the user is at the newest message.
                isBottom = !recyclerView.canScrollVertically(1)
            }
        })
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.sendMessageButton)!!.setOnClickListener {
            // Trimmed text that is left empty is ignored, so blank or whitespace-only messages are
            // never sent.
            val message = requireView().findViewById<EditText>(R.id.editMessageView)!!.text.toString().trim()
            if (message.isNotEmpty()) {
                SupercellId.sharedServices.socialApi.sendChatMessage(message, feedId = feedId)
                // The field is cleared as soon as the send call returns, without waiting for the
                // new message to arrive through polling.
                requireView().findViewById<EditText>(R.id.editMessageView)!!.text.clear()
            }
        }
        loadContent()
    }

    private var rows: List<Row>? = null
    private var messagesResult: Either<List<Row>, NormalizedError>? = null

    /**
     * Stores the result and rebuilds the rows; passing null puts the screen back into its loading
     * state.
     */
    internal fun setMessagesResult(messagesResult: Either<List<Row>, NormalizedError>?) {
        this.messagesResult = messagesResult
        updateRows()
    }

    private fun updateRows() {
        val result = this.messagesResult
        setRows(result?.let {
            when (it) {
                is Either.Right -> listOf(ErrorRow(it.value))
                else -> {
                    // A null or empty message list falls back to emptyList, so both cases show the
                    // single no-new-messages row instead of an empty list.
                    val messages = it.left?.run { if (isEmpty()) null else this } ?: emptyList()
                    if (messages.isEmpty()) {
                        listOf(MessageRow("account_messages_no_new_messages"))
                    } else {
                        // Non-empty feeds get dividers from addDividers, and the adapter's margin
                        // and corner logic works on this row list.
                        IngameChatFragmentKt.addDividers(messages)
                    }
                }
            }
        })
    }

    /**
     * A null row list means still loading: the list is made INVISIBLE rather than GONE so it keeps
     * its layout while the progress bar shows.
     */
    private fun setRows(rows: List<Row>?) {
        this.rows = rows
        if (rows == null) {
            requireView().findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        }
        else {
            requireView().findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }
        (requireView().findViewById<RecyclerView>(R.id.messagesList)?.adapter as? ChatMessagesAdapter)?.update(rows)
    }

    private var pollingPromise: Deferred<Unit>? = null

    /**
     * Each call sends one request and replaces any pending reload with a new one, so retrying from
     * the error row never leaves two timers running.
     */
    fun loadContent() {
        val socialApi = SupercellId.sharedServices.socialApi

        // Callbacks can fire after the view is destroyed, and setMessagesResult calls requireView,
        // so both handlers check view first.
        socialApi.getChatMessages(feedId = feedId).subscribeUiWith(this, { chat ->
            if (view != null) setMessagesResult(Either.Left(chat.rows()))
        }, { error ->
            if (view != null) setMessagesResult(Either.Right(NormalizedError.from(error)))
        })

        // Poll for new messages again after a short delay
        pollingPromise?.cancel()
        // Reloads again after ofDelay(500), and that call schedules the next one, so polling runs
        // until the promise is cancelled.
        pollingPromise = ofDelay(500).thenUi {
            loadContent()
        }
    }

    /**
     * Binds the two row types that updateRows creates from results: chat messages and errors.
     */
    internal class ChatMessagesAdapter(fragment: ChatFragment, rows: List<Row>) : FragmentRowAdapter<ChatFragment>(fragment, rows) {
        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, row: Row) {
            holder.apply {
                when (row) {
                    is ChatMessageRow -> {
                        // Top and bottom margins and rounded corners are worked out from the
                        // neighbouring rows in data, so consecutive rows render as a grouped
                        // block.
                        val marginTop = if (IngameChatFragmentKt.shouldAddTopMargin(data, position)) containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                        val marginBottom = if (IngameChatFragmentKt.shouldAddBottomMargin(data, position)) containerView.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                        containerView.findViewById<ConstraintLayout>(R.id.messageContainer)!!.updateBackgroundAndShadow(
                            top = RecyclerViewUtilKt.roundTopCorners(data, position),
                            bottom = RecyclerViewUtilKt.roundBottomCorners(data, position),
                            marginTop = marginTop,
                            marginBottom = marginBottom
                        )
                        containerView.findViewById<ShapeableImageView>(R.id.senderImageView)!!.setProfileImage(
                            if (row.avatarImage.isNullOrEmpty() && row.imageURL.isNullOrEmpty()) {
                                ProfileImage.createRandom(row.chatSender.name)
                            }
                            else {
                                ProfileImage.create(row.avatarImage, row.imageURL)
                            }
                        )
                        containerView.findViewById<TextView>(R.id.senderNameLabel)!!.text = row.sender
                        containerView.findViewById<TextView>(R.id.messageLabel)!!.text = row.message
                    }
                    is ErrorRow -> {
                        containerView.findViewById<LinearLayout>(R.id.errorContainer)!!.apply {
                            // Clears the error container's top margin and requests a layout so the
                            // new margin takes effect on a recycled view.
                            getMarginLayoutParams()?.topMargin = 0
                            requestLayout()
                        }
                        containerView.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setOnClickListener {
                            // Retry reuses loadContent, which also restarts polling.
                            fragment.loadContent()
                        }
                    }
                }
            }
        }
    }
}

/** The feed's messages as rows, each with the member who sent it. */
internal fun IdChatMessages?.rows(): List<Row> =
    this?.messages?.mapNotNull { message -> members.find { it.senderId == message.senderId }?.let { ChatMessageRow(message, it) } } ?: emptyList()
