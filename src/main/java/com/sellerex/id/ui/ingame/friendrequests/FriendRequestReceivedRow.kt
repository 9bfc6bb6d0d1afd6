/*
 * Adapts an IdFriendInfo into a list row for a received friend request, with each property reading
 * through to the wrapped friend. During diffing, isTheSame matches rows by account, then
 * areContentsTheSame decides whether a matched row needs redrawing.
 */
package com.sellerex.id.ui.ingame.friendrequests

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row
import java.util.Date

data class FriendRequestReceivedRow(val friend: IdFriendInfo) : Row {

    val account: AccountId
        get() = friend.account

    val image: ProfileImage
        get() = friend.image

    val name: String?
        get() = friend.name

    val tag: String
        get() = friend.account.tag

    // Falls back to the current time when the relationship carries no timestamp
    val timestamp: Date
        get() = (friend.relationship as? IdRelationshipStatus.Acquaintance)?.timestamp ?: Date()

    override val layoutResId: Int
        get() = R.layout.fragment_ingame_friend_requests_item_friend_request

    /**
     * Returns false for any other Row type. The tag is not compared because it comes from the
     * account that isTheSame has already matched.
     */
    override fun areContentsTheSame(other: Row): Boolean {
        if (other is FriendRequestReceivedRow) {
            return this.name == other.name
                    && this.image == other.image
                    && this.timestamp == other.timestamp
        }
        return false
    }

    override fun isTheSame(other: Row): Boolean =
        other is FriendRequestReceivedRow && other.friend.account == friend.account

}
