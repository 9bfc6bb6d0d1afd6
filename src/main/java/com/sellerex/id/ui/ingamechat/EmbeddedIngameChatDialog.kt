/*
 * Shows one chat feed in a panel-themed dialog placed at a given window position and size, and
 * lets the user send text to it. loadContent fetches the feed and schedules itself again after 500
 * ms. Each result is stored in messagesResult, whose setter has updateRows build rows (one error
 * row, one "no new messages" row, or messages with dividers). setRows then switches between list
 * and spinner and hands the rows to the adapter, which computes a diff inside a task and applies
 * it only if its data has not changed meanwhile. dismiss cancels the pending poll.
 */
package com.sellerex.id.ui.ingamechat

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BaseDialog
import com.sellerex.id.ui.profile.LinearLayoutManagerWrapper
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.util.Either
import com.sellerex.id.util.ErrorRow
import com.sellerex.id.util.MessageRow
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.Row
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.RowAdapter
import com.sellerex.id.util.RowDiffUtilCallback
import com.sellerex.id.util.RowDiffUtilResult
import com.sellerex.id.util.SwitchMapper
import com.sellerex.id.util.failUi
import com.sellerex.id.util.getMarginLayoutParams
import com.sellerex.id.util.ofDelay
import com.sellerex.id.util.setupBackgroundInnerShadow
import com.sellerex.id.util.successUi
import com.sellerex.id.util.task
import com.sellerex.id.util.thenUi
import com.sellerex.id.util.updateBackgroundAndShadow
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.coroutines.Deferred
import java.lang.ref.WeakReference

class EmbeddedIngameChatDialog(
    activity: Activity,
    private val feedId: String,
    private val x: Int,
    private val y: Int,
    private val w: Int,
    private val h: Int
) : BaseDialog(activity, android.R.style.Theme_Panel) {

    /**
     * Held weakly so the dialog does not keep the activity alive; onCreate stops early once it has
     * been cleared.
     */
    private val weakActivity = WeakReference(activity)

    internal class ChatMessagesAdapter(
        private val dialog: EmbeddedIngameChatDialog,
        rows: List<Row>
    ) : RowAdapter(rows) {

        // Finished diff results are handed to updateData through this mapper.
        private val rowsUpdater = SwitchMapper<RowDiffUtilResult>(::updateData) { }

        fun update(list: List<Row>?) {
            // The rows are captured before the diff starts so that updateData can later tell
            // whether its result still matches the list on screen.
            val currentRows = data
            rowsUpdater.next(task { RowDiffUtilResult(currentRows, list, DiffUtil.calculateDiff(RowDiffUtilCallback.Companion.create(currentRows, list))) })
        }

        fun updateData(re: RowDiffUtilResult) {
            val currentRows = data
            // A result whose old rows are no longer the current data is dropped, because its
            // insert, remove and move steps were worked out against a different list.
            if (currentRows == re.oldRows) {
                // The data is replaced before dispatching so the adapter already reports the new
                // items when the change events arrive; a null list becomes empty.
                data = re.newRows ?: emptyList()
                re.result.dispatchUpdatesTo(this)
            }
        }

        override fun onBindViewHolder(holder: RowAdapter.RowViewHolder, position: Int, item: Row) {
            val view = holder.containerView
            when (item) {
                is EmbeddedChatMessageRow -> {
                    // Each padding is either list_padding_horizontal or zero, and like the corner
                    // rounding below it is decided from data and this position.
                    val topPadding = if (EmbeddedIngameChatDialogKt.shouldAddTopMargin(data, position))
                        view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0
                    val bottomPadding = if (EmbeddedIngameChatDialogKt.shouldAddBottomMargin(data, position))
                        view.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) else 0

                    view.findViewById<ConstraintLayout>(R.id.messageContainer)!!.updateBackgroundAndShadow(
                        RecyclerViewUtilKt.roundTopCorners(data, position),
                        RecyclerViewUtilKt.roundBottomCorners(data, position),
                        topPadding,
                        bottomPadding
                    )

                    val profileImageProvider = ProfileImage.create(item.avatarImage, item.imageURL)
                    view.findViewById<ShapeableImageView>(R.id.senderImageView)!!.setProfileImage(profileImageProvider)

                    view.findViewById<TextView>(R.id.senderNameLabel)!!.text = item.sender
                    view.findViewById<TextView>(R.id.messageLabel)!!.text = item.message
                }
                is ErrorRow -> {
                    val errorContainer = view.findViewById<LinearLayout>(R.id.errorContainer)!!
                    // The margin parameters may be null, in which case only the relayout happens.
                    val containerParams = errorContainer.getMarginLayoutParams()
                    containerParams?.topMargin = 0
                    errorContainer.requestLayout()

                    view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton)!!.setOnClickListener {
                        // Retry reruns loadContent, which also cancels and restarts the polling
                        // chain.
                        onRetryButtonClick(this, it)
                    }
                }
            }
        }

        private fun onRetryButtonClick(adapter: ChatMessagesAdapter, button: View) {
            adapter.dialog.loadContent()
        }
    }

    /**
     * Every assignment rebuilds the rows through updateRows, even when the new value equals the
     * old one.
     */
    private var messagesResult: Either<List<Row>, NormalizedError>? = null
        set(value) {
            field = value
            updateRows()
        }
    private var rows: List<Row>? = null
    private var pollingPromise: Deferred<Unit>? = null

    /**
     * Results that arrive while the dialog is not showing are dropped and leave the current rows
     * as they are.
     */
    internal val onMessagesChange: (Either<List<Row>, NormalizedError>) -> Unit = { result ->
        if (isShowing) {
            messagesResult = result
        }
    }

    private fun setRows(newRows: List<Row>?) {
        rows = newRows
        // Null rows mean loading: the list is made INVISIBLE, which keeps its layout space, and
        // the progress bar is shown.
        if (newRows == null) {
            findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.INVISIBLE
            findViewById<View>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.messagesList)?.visibility = View.VISIBLE
            findViewById<View>(R.id.progressBar)?.visibility = View.INVISIBLE
        }

        // Before onCreate has set the adapter, this lookup finds nothing; the rows are stored but
        // not shown.
        val adapter = findViewById<RecyclerView>(R.id.messagesList)?.adapter as? ChatMessagesAdapter
        adapter?.update(newRows)
    }

    private fun updateRows() {
        val chatMessages = messagesResult

        // Right holds an error and Left holds message rows. For example, Left(emptyList()) gives a
        // single MessageRow with the "account_messages_no_new_messages" key, and Left with three
        // rows gives those rows passed through addDividers.
        val rows = when (chatMessages) {
            null -> null
            is Either.Right -> {
                val error = chatMessages.value
                listOf(ErrorRow(error))
            }
            else -> {
                val messages = chatMessages.left ?: emptyList()
                if (messages.isEmpty()) {
                    listOf(MessageRow("account_messages_no_new_messages"))
                } else {
                    EmbeddedIngameChatDialogKt.addDividers(messages)
                }
            }
        }

        setRows(rows)
    }

    override fun dismiss() {
        // Cancelling first stops a poll that is already scheduled from fetching again after the
        // dialog is gone.
        pollingPromise?.cancel()
        super.dismiss()
    }

    fun loadContent() {
        SupercellId.sharedServices.socialApi.getChatMessages(feedId)
            .successUi { chat -> messagesResult = Either.Left(chat?.messages?.mapNotNull { message -> chat.members.find { it.senderId == message.senderId }?.let { EmbeddedChatMessageRow(message, it) } } ?: emptyList()) }
            .failUi { fault ->
                messagesResult = Either.Right(NormalizedError.from(fault))
            }

        // The next poll is scheduled right away and does not wait for this response, so fetches
        // start about every 500 ms. The cancel keeps a retry from starting a second chain.
        pollingPromise?.cancel()
        pollingPromise = ofDelay(500L).thenUi { loadContent() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = weakActivity.get()
        // Without the activity nothing below runs, so no layout is set and no loading starts.
        if (activity == null) return

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogWindow: Window? = getWindow()
        if (dialogWindow != null) {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialogWindow.setGravity(Gravity.TOP or Gravity.LEFT)
        }
        val scLang = SupercellId.sharedServices.configuration.locale
        // Inflating through a context that carries the configured locale makes the layout use that
        // locale instead of the activity's.
        val cfg = Configuration(activity.resources.configuration)
        cfg.setLocale(scLang)
        val localContext = activity.createConfigurationContext(cfg)

        val inflater = LayoutInflater.from(localContext)
        val inflatedLayout = inflater.inflate(R.layout.fragment_chat_messages_chat_page, null, false)
        val useRtl = SupercellId.isRtl()
        val layoutDirection = if (useRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        // The layout direction comes from SupercellId.isRtl() and is set on the root view
        // directly.
        ViewCompat.setLayoutDirection(inflatedLayout, layoutDirection)
        setContentView(inflatedLayout)

        val editViewParent = findViewById<EditText>(R.id.editMessageView)!!.parent as? View

        if (editViewParent != null) {
            editViewParent.setupBackgroundInnerShadow(0f, 1f, 1f, 0.1f, 8f)
        }

        val currentW: Window? = getWindow()
        if (currentW != null) {
            // The gravity is set again here so that x and y are measured from the same anchor as in
            // the window setup above.
            val authUIParams = getWindow()?.attributes
            authUIParams?.gravity = Gravity.TOP or Gravity.LEFT
            // With TOP|LEFT gravity, x and y are offsets from the top-left corner, and w and h
            // replace the window's own size.
            authUIParams?.x = x
            authUIParams?.y = y
            authUIParams?.width = w
            authUIParams?.height = h
            currentW.setAttributes(authUIParams)
        }

        // Starts true so the first loaded messages scroll to the end. The observer below reads it
        // and the scroll listener writes it.
        var atBottom = true

        findViewById<RecyclerView>(R.id.messagesList)!!.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.messagesList)!!.layoutManager =
            LinearLayoutManagerWrapper(localContext).apply {
                // The list is laid out from its end, so a short chat sits at the bottom next to
                // the input field.
                stackFromEnd = true
            }

        val adapter = ChatMessagesAdapter(this, emptyList())
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Follow new messages only while the list is scrolled to the end
                if (atBottom) {
                    findViewById<RecyclerView>(R.id.messagesList)!!.scrollToPosition(adapter.itemCount - 1)
                }
            }
        })
        findViewById<RecyclerView>(R.id.messagesList)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.messagesList)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) is false only at the end of the list. The flag changes
                // only on scroll state changes, so it reflects where the user last scrolled.
                atBottom = !recyclerView.canScrollVertically(1)
            }
        })

        findViewById<WidthAdjustingMultilineButton>(R.id.sendMessageButton)!!.setOnClickListener {
            onSendButtonClick(this, it)
        }

        loadContent()
    }

    override fun show() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val currentWindow: Window? = this.getWindow()
        if (currentWindow != null) {
            // Not focusable only for the duration of super.show(); cleared right after.
            currentWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            // NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, and
            // LAYOUT_IN_SCREEN lets the window be placed relative to the whole screen.
            currentWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            currentWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            currentWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            currentWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }

        super.show()

        val shownWindow: Window? = this.getWindow()
        if (shownWindow != null) {
            // Clearing it after showing lets the message field take focus and the keyboard.
            shownWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

    }

    companion object {
        /**
         * The text is trimmed, so whitespace-only input sends nothing. The field is cleared
         * without waiting on the send, and the message appears in the list only when a later
         * result reaches messagesResult.
         */
        private fun onSendButtonClick(dialog: EmbeddedIngameChatDialog, view: View) {
            val text = dialog.findViewById<EditText>(R.id.editMessageView)!!.text.toString().trim()
            if (text.isNotEmpty()) {
                SupercellId.sharedServices.socialApi.sendChatMessage(text, dialog.feedId)
                dialog.findViewById<EditText>(R.id.editMessageView)!!.text.clear()
            }
        }
    }
}
