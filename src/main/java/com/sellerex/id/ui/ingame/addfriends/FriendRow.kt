/*
 * Wraps a friend's info and its acquaintance relationship as a list row that inflates the
 * friend-request item layout. Two rows are the same item when their accounts match, and unchanged
 * when name, image and timestamp all match. The tag is never compared, and any row that is not a
 * FriendRow counts as neither.
 */
package com.sellerex.id.ui.ingame.addfriends

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row
import java.util.Date

data class FriendRow(
    val friend: IdFriendInfo,
    val relationship: IdRelationshipStatus.Acquaintance
) : Row {

    override val layoutResId: Int
        get() = R.layout.fragment_ingame_friend_requests_item_friend_request

    override fun isTheSame(other: Row): Boolean {
        return other is FriendRow && other.account == account
    }

    override fun areContentsTheSame(other: Row): Boolean {
        return if (other is FriendRow) {
            name == other.name && image == other.image && timestamp == other.timestamp
        } else {
            false
        }
    }

    val account: AccountId get() = friend.account
    val image: ProfileImage get() = friend.image

    val name: String? get() = friend.name
    val tag: String get() = account.tag

    val timestamp: Date get() = relationship.timestamp
}
