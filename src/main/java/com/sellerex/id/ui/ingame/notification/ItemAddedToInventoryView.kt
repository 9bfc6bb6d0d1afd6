package com.sellerex.id.ui.ingame.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.ui.remoteassets.setSrcKeys
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.applyFont
import java.util.Locale
import kotlinx.android.synthetic.main.dialog_notification_custom.view.*

internal class ItemAddedToInventoryView(
    dialog: NotificationDialog,
    private val itemAdded: IdNotification.VisibleNotification.ItemAddedToInventory
) : NotificationDialog.NotificationView(dialog, itemAdded) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_custom, parent, false)
    }

    override fun onViewCreated(view: View) {
        // first() throws if the shop item has no applications.
        val game = itemAdded.shopItem.applications.first().game
        val tier = itemAdded.shopItem.tier
        // Lowercasing with English rules keeps the key the same on any device locale; a Turkish
        // locale would otherwise change "I".
        val type = itemAdded.shopItem.type.value.lowercase(Locale.ENGLISH)

        view.dialogContainer.addDropShadow()
        view.logoImageView.setSrcKeys(itemAdded.imageKeys)

        view.messageTextView.applyFont(R.font.supercell_text_android_md)
        // Key is built from game, lowercased type and tier, e.g. type "SKIN" and tier 2 end in
        // "_skin_2".
        view.messageTextView.setTextKey(
            "ingame_donation_received_notification_message_accepted_${game}_${type}_${tier}"
        ) { messageKey ->
            SupercellId.sharedServices.i18n.get(messageKey, mapOf(), view.messageTextView.context)
        }
        view.messageTextView.textDirection = if (SupercellId.sharedServices.i18n.isRightToLeft) TextView.TEXT_DIRECTION_RTL else TextView.TEXT_DIRECTION_LTR

        // The shared custom layout has parts this notification does not use, so they are hidden.
        view.gameIconView.isVisible = false
        view.timestampTextView.isVisible = false
        view.button.isVisible = false
    }

    override fun onStart() {

    }
}
