/*
 * Represents a received donation as a list row, wrapping a shop item. The sender id, name, image
 * and timestamp are read from the item's status only when that status is DonationReceived;
 * otherwise they are null.
 */
package com.sellerex.id.ui.messages

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.model.IdShopItemStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row
import java.util.Date

data class ReceivedDonationRow(
    val shopItem: IdShopItem
) : Row {
    override val layoutResId: Int = R.layout.fragment_messages_list_donation_item
    /**
     * Each getter casts the status again, so any other status gives null for scid, name, image and
     * therefore tag.
     */
    val scid: AccountId? get() = (shopItem.status as? IdShopItemStatus.DonationReceived)?.fromScid
    val name: String? get() =
        (shopItem.status as? IdShopItemStatus.DonationReceived)?.name
    val image: ProfileImage? get() = (shopItem.status as? IdShopItemStatus.DonationReceived)?.image
    val tag: String? get() =
        scid?.tag
    // Falls back to the current time when the status carries no timestamp
    val timestamp: Date get() =
        (shopItem.status as? IdShopItemStatus.DonationReceived)?.timestamp ?: Date()

    /**
     * Rows match by shop item id, so a status change keeps the same row and is reported as a
     * content change.
     */
    override fun isTheSame(row: Row): Boolean {
        if(row is ReceivedDonationRow) {
            return row.shopItem.id == shopItem.id
        } else {
            return false
        }
    }

    /**
     * Comparing the status rather than the timestamp keeps the fallback time out of the check;
     * that fallback is a new Date on every read.
     */
    override fun areContentsTheSame(row: Row): Boolean {
        if(row is ReceivedDonationRow) {
            return row.shopItem.status == shopItem.status
        } else {
            return false
        }
    }

}
