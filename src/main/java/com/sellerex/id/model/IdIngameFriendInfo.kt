/*
 * Plain value holder for an in-game friend tied to an app account.
 */
package com.sellerex.id.model

data class IdIngameFriendInfo(
    val appAccount: String,
    val username: String?,
    val realname: String?,
    val imageUrl: String?,
    val isFacebookFriend: Boolean,
    val profile: IdPublicProfilePartial
)
