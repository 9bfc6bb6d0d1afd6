/*
 * Builds one row shape for a sent friend request from either a friend record or a request to an
 * app account, keying both by an IdSocialAccount. During diffing, rows match by that account and
 * are redrawn when the name or image changes.
 */
package com.sellerex.id.ui.ingame.friendrequests

import com.sellerex.id.R
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdFriendRequestSentToAppAccount
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row

data class FriendRequestSentRow(
        val account: IdSocialAccount,
        val name: String?,
        val image: ProfileImage,
        val relationship: IdRelationshipStatus,
        val blockIncomingFriendRequests: Boolean
) : Row {

    constructor(friend: IdFriendInfo) : this(
        IdSocialAccount.Scid(friend.account),
        friend.name,
        friend.image,
        friend.relationship,
        friend.blockIncomingFriendRequests
    )

    /**
     * Rows built from app-account requests always have blockIncomingFriendRequests set to false.
     */
    constructor(friend: IdFriendRequestSentToAppAccount) : this(
        IdSocialAccount.AppAccount(friend.account),
        friend.name,
        friend.image,
        friend.relationship,
        false
    )

    val tag: String
        get() = account.tag

    override val layoutResId: Int
        get() = R.layout.fragment_ingame_friend_requests_item_friend_request_sent

    /**
     * Relationship and the blocking flag are left out, so a change to either alone does not count
     * as a content change.
     */
    override fun areContentsTheSame(other: Row): Boolean {
        if (other is FriendRequestSentRow) {
            return this.name == other.name
                    && this.image == other.image
        }
        return false
    }

    override fun isTheSame(other: Row): Boolean =
        other is FriendRequestSentRow && other.account == account

}
