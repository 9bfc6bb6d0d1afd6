/*
 * Describes one friend entry on a public profile as a list row: the account identifies the row,
 * and the other fields are compared to decide whether a shown row needs redrawing.
 */
package com.sellerex.id.ui.publicprofile

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row

data class FriendRow(
    val account: AccountId,
    val name: String?,
    val image: ProfileImage,

    val relationship: IdRelationshipStatus,
    val mutualFriends: Int,
    val blockIncomingFriendRequests: Boolean,
) : Row {

    override val layoutResId: Int = R.layout.fragment_public_profile_list_item_friend

    val tag: String?
        get() = account.tag

    override fun isTheSame(other: Row): Boolean {
        // Identity rests on account alone, so a renamed friend is still the same row.
        return other is FriendRow && other.account == account
    }

    override fun areContentsTheSame(other: Row): Boolean {
        // Any non-FriendRow row counts as changed content.
        if (other !is FriendRow) return false
        // Relationship compares by class only.
        return name == other.name &&
                image == other.image &&
                relationship::class.java == other.relationship::class.java &&
                mutualFriends == other.mutualFriends &&
                blockIncomingFriendRequests == other.blockIncomingFriendRequests
    }
}
