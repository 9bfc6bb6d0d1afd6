/*
 * Carries what a promotion needs: link, icon and localized strings. Background images and text
 * styles are nullable.
 */
package com.sellerex.id.model

data class PromotionData(
    val link: String,
    val iconUrl: String,
    val backgroundIconUrl: String?,
    val localization: Localization,
    val backgroundUrl: String?,
    val openButtonBackgroundUrl: String?,
    val dismissButtonBackgroundUrl: String?,
    val messageStyle: TextStyle?,
    val openButtonStyle: TextStyle?,
    val dismissButtonStyle: TextStyle?
)
