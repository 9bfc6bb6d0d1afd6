/*
 * Holds a shop donation: the product, and the sender's ID, optional name and profile image.
 */
package com.sellerex.id

import com.sellerex.id.model.ProfileImage

data class IdShopDonation(
    val id: String,
    val productId: String,
    val fromScid: String,
    val fromName: String?,
    val fromImage: ProfileImage
) {
    /**
     * Has no stored value; each read calls fromImage again.
     */
    val fromAvatarImage: String
        get() = fromImage.getAvatarStringOrUrl()
}
