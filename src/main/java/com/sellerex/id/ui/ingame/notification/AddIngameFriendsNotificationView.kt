/*
 * Builds an in-game notification card that asks the player either to add in-game friends (when
 * logged in) or to connect an account first. Two values are fixed at construction: the login
 * state, and whether a warning about that friend source should show. onCreateView picks the layout
 * from these two values, and onViewCreated uses the same pair to fill in texts, fonts and the
 * button. Clicking the button disables it, acknowledges the notification token with "add" or
 * "connect", presents the matching screen and fades the card out.
 */
package com.sellerex.id.ui.ingame.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdFriends
import com.sellerex.id.model.IdNotification
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.setTouchListener
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class AddIngameFriendsNotificationView(
    dialog: NotificationDialog,
    val addIngameFriends: IdNotification.VisibleNotification.AddIngameFriends
) : NotificationDialog.NotificationView(dialog, addIngameFriends) {

    /**
     * Read once at construction, so a login change while the card is visible does not alter its
     * layout, texts or click action.
     */
    private val loggedIn = SupercellId.sharedServices.getIsLoggedIn()
    /**
     * The && short-circuits, so the friend lists are only scanned when the remote flag is on.
     */
    private val showFacebookWarning: Boolean =
        SupercellId.getRemoteConfigurationBoolean(RemoteConfigurationKey.SHOW_NOTIFICATION_FACEBOOK_WILL_BE_REMOVED) && hasFacebookFriendsToAdd()

    /**
     * Returns true if any in-game friend has isFacebookFriend set and its account is not in
     * alreadyFriendsOrSent. For example, two flagged friends with one already sent gives true,
     * while both sent gives false.
     */
    private fun hasFacebookFriendsToAdd(): Boolean {
        val friends: IdFriends? = SupercellId.sharedServices.friends.state?.left
        val ingameFriends = SupercellId.ingameFriends

        // With no loaded friends state nothing can be excluded, so any flagged friend counts.
        if (friends == null) return ingameFriends.any { it.isFacebookFriend }

        return ingameFriends
            .any { it.isFacebookFriend && !friends.alreadyFriendsOrSent.contains(it.account) }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // A logged-out player still gets the logged-in layout when the warning shows; the other
        // layout is used only when logged out with no warning.
        val layout = if (loggedIn || showFacebookWarning)
            R.layout.dialog_notification_add_ingame_friends_logged_in
        else
            R.layout.dialog_notification_add_ingame_friends

        return inflater.inflate(layout, parent, false)
    }

    override fun onViewCreated(view: View) {
        val loggedIn = this.loggedIn

        view.findViewById<ConstraintLayout>(R.id.dialogContainer)!!.addDropShadow()
        view.findViewById<ImageView>(R.id.gameIconView)!!.setSrcKey("id_logo_big.png")
        view.findViewById<ImageView>(R.id.logoImageView)!!.setSrcKey("add_friends_deco.png")

        val game = SupercellId.sharedServices.configuration.game

        // The warning takes precedence over login state, giving four key pairs. For example,
        // logged out with the warning selects the connect_heading_fb and connect_message_fb keys.
        val (heading, message) = when {
            showFacebookWarning -> if (loggedIn)
                "ingame_add_ingame_friends_notification_add_heading_fb" to "ingame_add_ingame_friends_notification_add_message_fb"
            else
                "ingame_add_ingame_friends_notification_connect_heading_fb" to "ingame_add_ingame_friends_notification_connect_message_fb"

            loggedIn -> "ingame_add_ingame_friends_notification_add_heading" to "ingame_add_ingame_friends_notification_add_message"
            else -> "ingame_add_ingame_friends_notification_connect_heading" to "ingame_add_ingame_friends_notification_connect_message"
        }
        view.findViewById<TextView>(R.id.titleTextView)!!.setTextKey(heading)
        view.findViewById<TextView>(R.id.titleTextView)?.apply {
            textDirection = if (SupercellId.isRTL()) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }
        view.findViewById<TextView>(R.id.messageTextView)!!.apply {
            setTextKey(message)
            textDirection = if (SupercellId.isRTL()) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        // The key ends with the configured game, so game "x" yields ..._warning_fb_x. The safe
        // calls allow a layout without warningTextView, and the view is shown only when
        // showFacebookWarning is true.
        view.findViewById<TextView>(R.id.warningTextView)?.setTextKey("ingame_add_ingame_friends_notification_warning_fb_$game")
        view.findViewById<TextView>(R.id.warningTextView)?.isVisible = showFacebookWarning
        view.findViewById<TextView>(R.id.warningTextView)?.apply {
            textDirection = if (!SupercellId.isRTL()) View.TEXT_DIRECTION_LTR else View.TEXT_DIRECTION_RTL
        }
        view.findViewById<TextView>(R.id.warningTextView)?.let { FontUtilKt.applyFont(it, R.font.supercell_text_android_md) }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
        }

        // The title is bold in both branches, while the message is bold only when logged in; the
        // button label switches between the add and connect keys.
        if (loggedIn) {
            FontUtilKt.applyFont(view.findViewById<TextView>(R.id.titleTextView)!!, R.font.supercell_text_android_bd)
            FontUtilKt.applyFont(view.findViewById<TextView>(R.id.messageTextView)!!, R.font.supercell_text_android_bd)

            view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!
                .setTextKey("ingame_add_ingame_friends_notification_add_btn")
        } else {
            FontUtilKt.applyFont(view.findViewById<TextView>(R.id.titleTextView)!!, R.font.supercell_text_android_bd)
            FontUtilKt.applyFont(view.findViewById<TextView>(R.id.messageTextView)!!, R.font.supercell_text_android_md)

            view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!
                .setTextKey("ingame_add_ingame_friends_notification_connect_btn")
        }
        // Adds the touch handling with the button sound effect passed by its ordinal.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!
            .setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!
            .setOnClickListener {
                // Disabling the button first stops a second tap from acknowledging and presenting
                // again before the fade-out removes the card.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.button)!!.isEnabled = false

                // The action string matches the screen chosen just below, so the acknowledgement
                // and the navigation always agree.
                SupercellId.sharedServices.eventApi.setAcknowledged(if (this.loggedIn) "add" else "connect", addIngameFriends.token)

                if (this.loggedIn) {
                    SupercellId.present(dialog.activity, PresentationInfo.IngameFriends)
                } else {
                    SupercellId.present(dialog.activity, PresentationInfo.Connect)
                }
                dialog.removeNotificationWithFadeOut(this)
            }
    }

    /**
     * Nothing to do on start, because all setup happens in onViewCreated.
     */
    override fun onStart() = Unit
}
