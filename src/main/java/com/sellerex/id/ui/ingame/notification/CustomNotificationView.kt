/*
 * Shows a notification defined entirely by the Custom model: icon, logo, message, relative
 * timestamp and an optional button, each resolved from asset or text keys. How the card reacts to
 * taps depends on buttonKey. Without it, the button is hidden and a tap anywhere on the card plays
 * the button sound and acts. With it, only the button acts, and its touch listener supplies the
 * sound. Both paths go through performClick, which fades the card out and opens custom.link in the
 * dialog's activity.
 */
package com.sellerex.id.ui.ingame.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.ui.openUrl
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setTextKeyTimeAgo
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.setTouchListener
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class CustomNotificationView(
    dialog: NotificationDialog,
    private val custom: IdNotification.VisibleNotification.Custom
) : NotificationDialog.NotificationView(dialog, custom) {

    /**
     * When a button is shown, taps on the card itself are ignored so that only the button triggers
     * the link.
     */
    override fun onClick() {
        if (custom.buttonKey == null) {
            // click whole notification if no button is shown
            SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.BUTTON_01)
            performClick()
        }
    }

    /**
     * Asks the dialog to remove this card first, then opens the link through the dialog's
     * activity.
     */
    private fun performClick() {
        dialog.removeNotificationWithFadeOut(this)
        dialog.activity.openUrl(custom.link)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = inflater.inflate(R.layout.dialog_notification_custom, parent, false)

    override fun onStart() = Unit

    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer)!!.addDropShadow()
        // Without gameIconKey it falls back to a name built from the configured game, so game "x"
        // gives "AppIcon_x.png".
        view.findViewById<ImageView>(R.id.gameIconView)!!
            .setSrcKey(custom.gameIconKey ?: "AppIcon_" + SupercellId.sharedServices.configuration.game + ".png")
        view.findViewById<ImageView>(R.id.logoImageView)!!.setSrcKey(custom.logoImageKey)

        val messageTextView = view.findViewById<TextView>(R.id.messageTextView)!!
        FontUtilKt.applyFont(messageTextView, R.font.supercell_text_android_md)
        messageTextView.setTextKey(custom.messageKey)
        messageTextView.textDirection = if (SupercellId.isRTL()) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        view.findViewById<TextView>(R.id.timestampTextView)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_md)
            // Shows issuedAt as a time relative to now rather than an absolute date.
            setTextKeyTimeAgo(custom.issuedAt)
        }

        // isGone removes the button from layout entirely, so it takes no space, and onClick then
        // handles taps on the whole card.
        if (custom.buttonKey == null)
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!.isGone = true
        else {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!.apply {
                FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
                setTextKey(custom.buttonKey)
            }
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!
                .setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!
                .setOnClickListener { performClick() }
        }
    }
}
