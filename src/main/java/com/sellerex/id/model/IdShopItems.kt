/*
 * Sorts a list of shop items into four lists by status and keeps one combined list. Items that are
 * available or donation-accepted go into `inventory`.
 */
package com.sellerex.id.model

import org.json.JSONArray

data class IdShopItems(
    val inventory: List<IdShopItem>,
    val donationsSent: List<IdShopItem>,
    val donationsReceived: List<IdShopItem>,
    val claimsInProgress: List<IdShopItem>,
) {
    val all: List<IdShopItem>

    /**
     * Each of the five status cases passes exactly one filter, so every item lands in exactly one
     * list.
     */
    constructor(items: List<IdShopItem>): this(
        inventory = items.filter { it.status is IdShopItemStatus.Available || it.status is IdShopItemStatus.DonationAccepted },
        donationsSent = items.filter { it.status is IdShopItemStatus.DonationSent },
        donationsReceived = items.filter { it.status is IdShopItemStatus.DonationReceived },
        claimsInProgress = items.filter { it.status is IdShopItemStatus.ClaimInProgress }
    ) { }

    init {
        // `all` is built in the init block, so it is filled whichever constructor is used. Its
        // order is claims, then received, then sent, then inventory.
        all = claimsInProgress + donationsReceived + donationsSent + inventory
    }

    companion object {
        fun parse(data: JSONArray): IdShopItems {
            return IdShopItems(IdShopItem.parse(data))
        }
    }
}
