package com.sellerex.id.model

/** The "status" of a shop item as the inventory API writes it (upper-cased). */
enum class IdShopItemStatusType {
    AVAILABLE,
    DONATION_ACCEPTED,
    DONATION_SENT,
    DONATION_RECEIVED,
    CLAIM_IN_PROGRESS
}
