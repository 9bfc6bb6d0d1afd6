/*
 * Turns two kinds of friend record into one list row, so that rows are matched by account and
 * compared by name, image and pending state.
 */
package com.sellerex.id.ui.profile

import com.sellerex.id.R
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdFriendRequestSentToAppAccount
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdRelationshipStatus.Acquaintance.Friends
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row

data class FriendRow(
    val account: IdSocialAccount,
    val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus,
    val blockIncomingFriendRequests: Boolean
) : Row {
    /**
     * The friend's account is wrapped as a Scid account, and its blocking flag is copied as it is.
     */
    constructor(friend: IdFriendInfo) : this(
        account = IdSocialAccount.Scid(friend.account),
        name = friend.name,
        image = friend.image,
        relationship = friend.relationship,
        blockIncomingFriendRequests = friend.blockIncomingFriendRequests
    )

    /**
     * Sent requests are wrapped as app accounts, and blockIncomingFriendRequests is always false
     * for them.
     */
    constructor(friend: IdFriendRequestSentToAppAccount) : this(
        account = IdSocialAccount.AppAccount(friend.account),
        name = friend.name,
        image = friend.image,
        relationship = friend.relationship,
        false
    )

    override val layoutResId: Int = R.layout.fragment_profile_list_item_friend

    // Any relationship other than an established friendship counts as pending.
    val pending: Boolean
        get() = relationship !is Friends

    val tag: String
        get() = account.tag

    override fun isTheSame(other: Row): Boolean = other is FriendRow && other.account == account

    /**
     * Pending is compared instead of relationship, so a change between two non-friend statuses
     * counts as the same content; blockIncomingFriendRequests and account are not compared.
     */
    override fun areContentsTheSame(other: Row): Boolean =
        other is FriendRow && this.name == other.name && this.image == other.image && this.pending == other.pending
}
