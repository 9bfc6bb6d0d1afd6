/*
 * Shows one promotional notification inside a NotificationDialog: it inflates the promotion
 * layout, then fills the message and the open and dismiss buttons with localized text styled by
 * the promotion's font, color, size, line height, outline and shadow settings. Background, icon
 * and button images are fetched over the network and applied on the UI thread when they arrive, so
 * the layout's defaults show until then. The event API gets "show" on start and "dismiss" on
 * dismissal. A button tap reports "cancel" or "link", disables both buttons and fades the
 * notification out, and an open tap also opens the promotion link.
 */
package com.sellerex.id.ui.ingame.notification

import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.BidiFormatter
import androidx.core.widget.TextViewCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.NinePatchBitmapFactory
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification.VisibleNotification.Promotion
import com.sellerex.id.model.TextStyle
import com.sellerex.id.ui.openUrl
import com.sellerex.id.util.NetworkUtil
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.dp
import com.sellerex.id.util.ofFail
import com.sellerex.id.util.setTouchListener
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.successUiWith
import com.sellerex.id.view.OutlineAndShadowSpan
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.roundToInt

class PromotionNotificationView(dialog: NotificationDialog, val promotion: Promotion) : NotificationDialog.NotificationView(dialog, promotion) {
    /**
     * The base direction comes from SupercellId.isRtl(), so the unicodeWrap in applyStyledText
     * isolates each text against that direction.
     */
    val bidiFormatter: BidiFormatter = BidiFormatter.Builder(SupercellId.isRtl()).build()

    private fun setTextWithStyle(view: TextView, text: String?, style: TextStyle?) {
        // Without a loadable font the promise fails right away, so the text is still applied
        val typeface = style?.fontUrl?.let { NetworkUtil.getTypeface(it) } ?: ofFail(Exception())
        // Both callbacks call applyStyledText, and failure passes a null typeface, so the view
        // keeps its current typeface but still gets the color, size and text.
        typeface.subscribeUiWith(view, { applyStyledText(this, text, style, it) }, { applyStyledText(this, text, style, null) })
    }

    /**
     * The text is wrapped for the SDK's direction; with an outline or shadow each word gets an
     * [OutlineAndShadowSpan] (a replacement span cannot break across lines).
     */
    private fun applyStyledText(view: TextView, text: String?, style: TextStyle?, typeface: Typeface?) {
        typeface?.let { view.typeface = it }
        style?.textColor?.let { view.setTextColor(it) }
        style?.textSize?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it) }
        // The line height is given in dp and set in whole pixels, because
        // TextViewCompat.setLineHeight takes pixels.
        style?.lineHeight?.let { TextViewCompat.setLineHeight(view, it.dp.roundToInt()) }
        // Null text becomes an empty string, so the view is cleared instead of keeping earlier
        // text.
        val wrapped = bidiFormatter.unicodeWrap(text ?: "")
        val outline = style?.outline
        val shadow = style?.shadow
        // If only one of outline and shadow is set, the missing one reaches the span as color 0
        // and size 0.
        view.text = if (outline == null && shadow == null) wrapped else SpannableString(wrapped).apply {
            // For example, "Get 50 gems" gets three spans covering "Get", "50" and "gems".
            // Whitespace and the marks added by the wrap get no span. The end index is range.last
            // + 1 because span ends are exclusive.
            wordsRegex.findAll(wrapped).forEach {
                setSpan(
                    OutlineAndShadowSpan(outline?.color ?: 0, (outline?.width ?: 0f).dp, shadow?.color ?: 0,
                        (shadow?.radius ?: 0f).dp, (shadow?.dx ?: 0f).dp, (shadow?.dy ?: 0f).dp),
                    it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.dialog_notification_promotion, parent, false)
        return view
    }

    override fun onViewCreated(view: View) {
        // These !! lookups require the promotion layout to define every id, and a missing one
        // throws here.
        val dialogContainer = view.findViewById<View>(R.id.dialogContainer)!!
        dialogContainer.addDropShadow()

        val messageTextView = view.findViewById<TextView>(R.id.messageTextView)!!
        FontUtilKt.applyFixes(messageTextView)

        val openButton = view.findViewById<TextView>(R.id.openButton)!!
        FontUtilKt.applyFixes(openButton)

        val dismissButton = view.findViewById<TextView>(R.id.dismissButton)!!
        FontUtilKt.applyFixes(dismissButton)

        // Image loads register only a success callback, so a failed download leaves the view as it
        // was. The lambda runs with view as its receiver, which is why findViewById is called
        // bare.
        promotion.backgroundUrl?.let { url ->
            NetworkUtil.getNinePatchBitmap(url).successUiWith(view) { setNinePatchBackground(findViewById(R.id.dialogContainer)!!, it) }
        }

        promotion.backgroundIconUrl?.let { url ->
            NetworkUtil.getBitmap(url).successUiWith(view) { findViewById<ImageView>(R.id.backgroundIconView)!!.setImageBitmap(it) }
        }

        promotion.iconUrl?.let { url ->
            NetworkUtil.getBitmap(url).successUiWith(view) { findViewById<ImageView>(R.id.iconView)!!.setImageBitmap(it) }
        }

        // Without localization no text is set, and the layout's own text stays.
        promotion.localization?.let { localization ->
            setTextWithStyle(messageTextView, localization.messageText, promotion.messageStyle)
            setTextWithStyle(dismissButton, localization.dismissButtonText, promotion.dismissButtonStyle)
            setTextWithStyle(openButton, localization.openButtonText, promotion.openButtonStyle)
        }

        promotion.openButtonBackgroundUrl?.let { url ->
            NetworkUtil.getNinePatchBitmap(url)
                    .successUiWith(view) { setNinePatchBackground(findViewById(R.id.openButton)!!, it) }
        }

        openButton.setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        openButton.setOnClickListener { handleOpenClick(view) }

        promotion.dismissButtonBackgroundUrl?.let { url ->
            NetworkUtil.getNinePatchBitmap(url).successUiWith(view) { setNinePatchBackground(findViewById(R.id.dismissButton)!!, it) }
        }

        dismissButton.setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        dismissButton.setOnClickListener { handleDismissClick(view) }

        // Shrink the icon once the message wraps to three or more lines
        messageTextView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                val messageTextViewLineCount = view.findViewById<TextView>(R.id.messageTextView)!!

                // The listener removes itself on the first layout with three or more lines, so the
                // icon shrinks only once. Posting resizeIcon defers the layout-param change until
                // the current layout pass has finished.
                if (messageTextViewLineCount.lineCount >= 3) {
                    messageTextViewLineCount.removeOnLayoutChangeListener(this)

                    view.findViewById<TextView>(R.id.messageTextView)!!.post { resizeIcon(view) }
                }
            }
        })
    }

    override fun onStart() {
        // The acknowledgement is keyed by the promotion's token, as are the "dismiss", "cancel"
        // and "link" events.
        SupercellId.sharedServices
                .eventApi
                .setAcknowledged("show", promotion.token)
    }

    override fun onDismiss() {
        SupercellId.sharedServices
                .eventApi
                .setAcknowledged("dismiss", promotion.token)
    }

    private fun handleDismissClick(view: View) {
        // Both buttons are disabled first, so another tap during the fade-out cannot send a second
        // acknowledgement.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton)!!.isEnabled = false
        view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton)!!.isEnabled = false

        SupercellId.sharedServices
                .eventApi
                .setAcknowledged("cancel", promotion.token)
        dialog.removeNotificationWithFadeOut(this)
    }

    private fun handleOpenClick(view: View) {
        view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton)!!.isEnabled = false
        view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton)!!.isEnabled = false

        SupercellId.sharedServices
                .eventApi
                .setAcknowledged("link", promotion.token)
        // The fade-out starts before the link opens. With no link, an open tap acts like a dismiss
        // apart from the "link" event it reports.
        dialog.removeNotificationWithFadeOut(this)

        promotion.link?.let {
            dialog.activity.openUrl(it)
        }
    }

    companion object {
        /**
         * The regex matches runs that contain no whitespace and no LRM, RLM, embedding, override
         * or isolate control characters, so word spans never cover the marks that bidi wrapping
         * inserts.
         */
        val wordsRegex = "[^\u200E\u200F\u202A-\u202E\u2066-\u2069\\s]+".toRegex()

        /** A downloaded nine-patch replaces the view's background; a failed download keeps it. */
        private fun setNinePatchBackground(view: View, bitmap: Bitmap?) {
            bitmap ?: return
            view.background = NinePatchBitmapFactory.INSTANCE.createNinePatchDrawable(view.resources, bitmap)
        }

        private fun resizeIcon(view: View) {
            view.findViewById<ImageView>(R.id.iconView)?.let { imageView ->
                imageView.layoutParams = imageView.layoutParams?.apply {
                    // The size is fixed at 59 by 55 dp, rounded to pixels. If the icon view or its
                    // layout params are missing, nothing changes.
                    width = 59.dp.roundToInt()
                    height = 55.dp.roundToInt()
                }
            }
        }
    }
}
