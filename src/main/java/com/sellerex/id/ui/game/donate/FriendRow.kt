/*
 * Describes one friend in the donate recipient list. Identity comes from scid. Contents compare
 * name, image and gameNickname only, so a change in relationship alone does not count as changed
 * contents.
 */
package com.sellerex.id.ui.game.donate

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row

data class FriendRow(
    val scid: AccountId,
    val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus?,
    val gameNickname: String?
) : Row {

    override val layoutResId: Int
        get() = R.layout.fragment_donate_list_friend

    /**
     * Delegates to the scid's own tag.
     */
    val tag
        get() = scid.tag

    override fun areContentsTheSame(other: Row): Boolean {
        if (other is FriendRow) {
            return other.name == this.name &&
                    other.image == this.image &&
                    other.gameNickname == this.gameNickname
        }
        return false
    }

    override fun isTheSame(other: Row): Boolean {
        return other is FriendRow && other.scid == this.scid
    }
}
