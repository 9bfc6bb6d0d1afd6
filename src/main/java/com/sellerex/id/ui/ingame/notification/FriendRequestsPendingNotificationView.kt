/*
 * Builds the in-game card that tells the player about friend requests waiting for them.
 * onCreateView inflates the layout, and onViewCreated fills in the icons, the message and the
 * connect button. The message comes from setMessageText, which picks localized heading and message
 * keys from onlyNewRequests and count, then sets the text once the sender avatars arrive. The
 * connect button and onClick both acknowledge the token with "connect", fade the card out and
 * present the Connect screen, while onDismiss acknowledges it with "dismiss".
 */
package com.sellerex.id.ui.ingame.notification

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.replaceExpressions
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.CenteredImageSpan
import com.sellerex.id.util.ProfileUtil
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.setTouchListener
import java.lang.ref.WeakReference

internal class FriendRequestsPendingNotificationView(
    dialog: NotificationDialog,
    val friendRequestsPending: IdNotification.VisibleNotification.FriendRequestsPending
) : NotificationDialog.NotificationView(dialog, friendRequestsPending) {
    /**
     * Label that separates a card about only new requests from one about older pending requests.
     */
    val analyticsCategory: String =
        if (friendRequestsPending.onlyNewRequests) {
            "New Friend Requests Notification"
        } else {
            "Pending Friend Requests Notification"
        }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_friend_requests_pending, parent, false)
    }

    override fun onViewCreated(view: View) {
        view.findViewById<View>(R.id.dialogContainer)!!.addDropShadow()
        // The icon key is built from the configured game's name, so each game loads its own icon
        // asset.
        view.findViewById<ImageView>(R.id.gameIconView)!!.setSrcKey("AppIcon_${SupercellId.sharedServices.configuration.game}.png")
        view.findViewById<ImageView>(R.id.logoImageView)!!.setSrcKey("AccountIconBig.png")

        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.messageTextView)!!, R.font.supercell_text_android_md)
        // setMessageText sets the text only inside its avatar callback, not right away.
        view.findViewById<TextView>(R.id.messageTextView)!!.setMessageText()
        // Direction follows the SDK's RTL flag, so the message lays out the same way as the rest
        // of the SDK.
        view.findViewById<TextView>(R.id.messageTextView)!!.textDirection = if (SupercellId.isRtl()) TextView.TEXT_DIRECTION_RTL else TextView.TEXT_DIRECTION_LTR

        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.connectButton)!!, R.font.supercell_text_android_bd)
        view.findViewById<TextView>(R.id.connectButton)!!.setTextKey("ingame_friend_requests_notification_connect_btn")
        // Passes the BUTTON_01 effect's ordinal to the shared touch listener helper.
        view.findViewById<TextView>(R.id.connectButton)!!.setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        view.findViewById<TextView>(R.id.connectButton)!!.setOnClickListener {
            // Disabling the button first stops a second tap from acknowledging and presenting the
            // Connect screen again while the card fades out.
            view.findViewById<TextView>(R.id.connectButton)!!.isEnabled = false
            // Same three steps as onClick, in the same order: acknowledge, remove, then present.
            SupercellId.sharedServices.eventApi.setAcknowledged("connect", friendRequestsPending.token)
            dialog.removeNotificationWithFadeOut(this)
            SupercellId.present(dialog.activity, PresentationInfo.Connect)
        }
    }

    /**
     * Builds the heading and message text for the text view from the notification's count,
     * onlyNewRequests flag and senders, then sets it inside the avatar-loading callback.
     */
    private fun TextView.setMessageText() {
        // Two flags choose among four keys, for example onlyNewRequests true and count 5 gives
        // new_heading_multiple, and any count of 1 or less gives the singular form.
        val heading = when (friendRequestsPending.onlyNewRequests) {
            true -> {
                if (friendRequestsPending.count > 1) {
                    "ingame_friend_requests_notification_new_heading_multiple"
                } else {
                    "ingame_friend_requests_notification_new_heading"
                }
            }
            false -> {
                if (friendRequestsPending.count > 1) {
                    "ingame_friend_requests_notification_pending_heading_multiple"
                } else {
                    "ingame_friend_requests_notification_pending_heading"
                }
            }
        }

        // The heading receives the count under the "count" key.
        val headingArgs = mapOf("count" to friendRequestsPending.count.toString())

        // Counts 1, 2 and 3 have their own message keys, and every other count, including 0, uses
        // the multiple key.
        val message = when (friendRequestsPending.count) {
            1 -> {
                "ingame_friend_requests_notification_message_one"
            }
            2 -> {
                "ingame_friend_requests_notification_message_two"
            }
            3 -> {
                "ingame_friend_requests_notification_message_three"
            }
            else -> {
                "ingame_friend_requests_notification_message_multiple"
            }
        }

        // Each sender in from is stored as name1, name2 and so on, as black text, and a null name
        // becomes empty text.
        val messageArgs = mutableMapOf<String, CharSequence>().apply {
            friendRequestsPending.from.forEachIndexed { i, friend ->
                put("name${i + 1}", SpannablesKt.appendText(SpannableStringBuilder(), friend.name ?: "", ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
            }
            // Number of requests beyond the three named senders, for example count 7 gives "4".
            put("rest_count", (friendRequestsPending.count - 3).toString())
        }

        // Only the first three senders' images are requested, matching the three named slots.
        val imageUrls = friendRequestsPending.from.take(3).map { it.image }
        // The avatars load asynchronously, so the text view is only held weakly
        val textViewReference = WeakReference(this)
        ProfileUtil.avatarsImage(imageUrls, resources) { avatars ->
            // Each loaded picture becomes an image span the height of the text.
            val avatarImages = SpannableStringBuilder().apply {
                // Avatars that come back null are dropped, so fewer images than senders can be
                // shown.
                avatars.filterNotNull().forEach {
                    // Square bounds of one line height make each avatar as tall as a line of text.
                    it.setBounds(0, 0, lineHeight, lineHeight)
                    append(" ", CenteredImageSpan(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // If the text view has been collected, get() returns null and nothing is set. A
            // missing message string becomes empty text, and expressions with no matching argument
            // add nothing.
            textViewReference.get()?.setTextKey(
                heading,
                headingArgs + mapOf(
                    "avatars" to avatarImages,
                    "message" to (SupercellId.sharedServices.localAssets.instantString(message)
                        ?.replaceExpressions { key, builder -> messageArgs[key]?.let { builder.append(it) } } ?: "")
                )
            )
        }
    }

    /**
     * This card needs no work when it starts.
     */
    override fun onStart() {

    }

    override fun onDismiss() {
        // Reports the dismissal against this notification's token.
        SupercellId.sharedServices.eventApi.setAcknowledged("dismiss", friendRequestsPending.token)
    }

    /**
     * Tapping the card acts like the connect button, but no button is disabled here.
     */
    override fun onClick() {
        SupercellId.sharedServices.eventApi.setAcknowledged("connect", friendRequestsPending.token)
        dialog.removeNotificationWithFadeOut(this)
        SupercellId.present(dialog.activity, PresentationInfo.Connect)
    }
}
