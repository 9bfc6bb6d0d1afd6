/*
 * Holds a shop claim's identifier, its product and the token for that claim.
 */
package com.sellerex.id

data class IdShopClaimInProgress(
    val id: String,
    val productId: String,
    val claimToken: String
)
