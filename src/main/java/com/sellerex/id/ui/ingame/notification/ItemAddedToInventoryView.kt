/*
 * Shows that a shop item was added to the player's inventory, using the shared custom notification
 * layout. The image comes from the notification's image keys. The message key is built from the
 * item's game, type and tier. The game icon, timestamp and button are hidden, so only the image
 * and the text remain.
 */
package com.sellerex.id.ui.ingame.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.ui.remoteassets.setSrcKeys
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.FontUtilKt
import java.util.Locale

internal class ItemAddedToInventoryView(
    dialog: NotificationDialog,
    private val itemAdded: IdNotification.VisibleNotification.ItemAddedToInventory
) : NotificationDialog.NotificationView(dialog, itemAdded) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_custom, parent, false)
    }

    override fun onViewCreated(view: View) {
        // Uses the first application's game, and first() throws if applications is empty.
        val game = itemAdded.shopItem.applications.first().game
        val tier = itemAdded.shopItem.tier
        // Lowercasing with Locale.ENGLISH keeps the key the same under any device locale.
        val type = itemAdded.shopItem.type.value.lowercase(Locale.ENGLISH)

        view.findViewById<View>(R.id.dialogContainer)!!.addDropShadow()
        // The notification supplies a list of image keys, which setSrcKeys receives together.
        view.findViewById<ImageView>(R.id.logoImageView)!!.setSrcKeys(itemAdded.imageKeys)

        FontUtilKt.applyFont(view.findViewById<TextView>(R.id.messageTextView)!!, R.font.supercell_text_android_md)
        // For example, game "abc", type value "Skin" and tier "2" give the key ending
        // "_accepted_abc_skin_2".
        view.findViewById<TextView>(R.id.messageTextView)!!.setTextKey(
            "ingame_donation_received_notification_message_accepted_${game}_${type}_${tier}"
        )
        view.findViewById<TextView>(R.id.messageTextView)!!.textDirection = if (SupercellId.isRtl()) TextView.TEXT_DIRECTION_RTL else TextView.TEXT_DIRECTION_LTR

        // The shared layout has these parts, but this card uses none of them.
        view.findViewById<ImageView>(R.id.gameIconView)!!.isVisible = false
        view.findViewById<TextView>(R.id.timestampTextView)!!.isVisible = false
        view.findViewById<TextView>(R.id.button)!!.isVisible = false
    }

    /**
     * This card needs no work when it starts.
     */
    override fun onStart() {

    }
}
