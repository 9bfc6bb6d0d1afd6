/*
 * Builds the in-game card for another player's invitation to play. onViewCreated shows the
 * inviter's game icon and picture, fills the message with the inviter's name in bold and wires two
 * buttons. The mute button fades the card out and opens MuteInvitesDialog. The action button fades
 * it out and opens the invite link. Dismissing the card rejects the invite through socialApi.
 */
package com.sellerex.id.ui.ingame.notification

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.ui.openUrl
import com.sellerex.id.ui.ingame.muteinvites.MuteInvitesDialog
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.setTouchListener

internal class InviteToPlayNotificationView(
    dialog: NotificationDialog,
    private val inviteToPlay: IdNotification.VisibleNotification.InviteToPlay
) : NotificationDialog.NotificationView(dialog, inviteToPlay) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_invite_to_play, parent, false)
    }

    override fun onViewCreated(view: View) {
        view.findViewById<View>(R.id.dialogContainer)!!.addDropShadow()
        // The icon comes from the inviter's application, not from the configured game.
        view.findViewById<ImageView>(R.id.gameIconView)!!.setSrcKey("AppIcon_${inviteToPlay.inviterApplication.game}.png")
        view.findViewById<ImageView>(R.id.friendImageView)!!.setProfileImage(inviteToPlay.inviterImage)

        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.messageTextView)!!, R.font.supercell_text_android_md)
        val messageKey = inviteToPlay.messageKey
        // The bold typeface and black color are resolved once and reused for both the player name
        // and the text passed to the styling lambda.
        val boldTypeface = ResourcesCompat.getFont(view.findViewById<TextView>(R.id.messageTextView)!!.context, R.font.supercell_text_android_bd)
        val black = ContextCompat.getColor(view.findViewById<TextView>(R.id.messageTextView)!!.context, R.color.black)
        // Without a known name the account tag is shown in gray
        val nameColor = if (inviteToPlay.inviterName != null) black else ContextCompat.getColor(view.findViewById<TextView>(R.id.messageTextView)!!.context, R.color.gray40)
        // The player name falls back from inviterName to the account tag, then to empty text. The
        // third argument wraps any text it is handed in bold black, matching a known player's
        // name.
        view.findViewById<TextView>(R.id.messageTextView)!!.setTextKey(
            messageKey,
            mapOf(
                "player" to SpannablesKt.appendText(SpannableStringBuilder(), inviteToPlay.inviterName ?: inviteToPlay.inviterAccount.tag ?: "", boldTypeface, nameColor as Int?)
            ),
            { text -> SpannablesKt.appendText(SpannableStringBuilder(), text, boldTypeface, black as Int?) }
        )
        view.findViewById<TextView>(R.id.messageTextView)!!.textDirection = if (SupercellId.isRtl()) TextView.TEXT_DIRECTION_RTL else TextView.TEXT_DIRECTION_LTR

        view.findViewById<ImageView>(R.id.snoozeButton)!!.setSrcKey("icon_mute.png")
        view.findViewById<ImageView>(R.id.snoozeButton)!!.setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        view.findViewById<ImageView>(R.id.snoozeButton)!!.setOnClickListener {
            // The card is removed before the mute dialog opens on the same activity.
            dialog.removeNotificationWithFadeOut(this)
            MuteInvitesDialog(dialog.activity).show()
        }

        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.button)!!, R.font.supercell_text_android_bd)
        // The button label key comes from the notification itself.
        view.findViewById<TextView>(R.id.button)!!.setTextKey(inviteToPlay.buttonKey)
        view.findViewById<TextView>(R.id.button)!!.setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        view.findViewById<TextView>(R.id.button)!!.setOnClickListener {
            // With no link, a tap does nothing and the card stays on screen.
            val link = inviteToPlay.link ?: return@setOnClickListener
            dialog.removeNotificationWithFadeOut(this)
            dialog.activity.openUrl(link)
        }
    }

    /**
     * This card needs no work when it starts.
     */
    override fun onStart() {

    }

    override fun onDismiss() {
       // Dismissal rejects the invite for the inviter's account rather than acknowledging a token.
       SupercellId.sharedServices.socialApi.rejectInviteToPlay(inviteToPlay.inviterAccount)
    }
}
