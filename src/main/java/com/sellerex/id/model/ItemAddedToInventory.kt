package com.sellerex.id.model

import com.sellerex.id.model.IdNotification.Args
import com.sellerex.id.model.IdNotification.VisibleNotification

class ItemAddedToInventory(
    val shopItem: IdShopItem,
    val imageKeys: List<String>,
    args: Args): VisibleNotification(args) {

    /**
     * Equality uses only the shop item and image keys; args are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as ItemAddedToInventory

        if(shopItem != other.shopItem) return false
        if(imageKeys != other.imageKeys) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shopItem.hashCode()
        result = 31*result + imageKeys.hashCode()
        return result
    }

    /**
     * Unlike invites, this notification cannot be muted.
     */
    override val muteable: Boolean = false
}
