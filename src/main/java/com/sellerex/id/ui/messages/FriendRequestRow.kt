/*
 * Represents an incoming friend request as a list row, built from the friend's info and the
 * acquaintance relationship, and its properties read through to those two objects. The comparison
 * methods let list diffing match rows by account and detect changes in the displayed name, image
 * and timestamp.
 */
package com.sellerex.id.ui.messages

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row
import java.util.Date

data class FriendRequestRow(
    val friend: IdFriendInfo,
    val relationship: IdRelationshipStatus.Acquaintance
) : Row {
    override val layoutResId: Int = R.layout.fragment_messages_list_friend_request_item
    val account: AccountId get() = friend.account
    val image: ProfileImage? get() = friend.image
    val name: String? get() = friend.name
    val tag: String get() = account.tag
    val timestamp: Date get() = relationship.timestamp

    /**
     * Two requests from the same account count as the same row whatever their content; a row of
     * any other type never does.
     */
    override fun isTheSame(row: Row): Boolean {
        if(row is FriendRequestRow) {
            return row.account == account
        } else {
            return false
        }
    }

    /**
     * The tag is not compared, because it comes from the account that isTheSame already matched.
     */
    override fun areContentsTheSame(row: Row): Boolean {
        if(row is FriendRequestRow) {
            return name == row.name && image == row.image && timestamp == row.timestamp
        } else {
            return false
        }
    }
}
