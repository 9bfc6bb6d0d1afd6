/*
 * Describes one friend entry in a game ranking list. It implements RankingRow, so name and score
 * come from that interface.
 */
package com.sellerex.id.ui.game

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Row

data class FriendRow(
    val account: AccountId,
    override val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus,
    val gameNickname: String?,
    override val score: Int?,
    val scoreDigits: Int
) : RankingRow {

    override val layoutResId: Int
        get() {
            return R.layout.fragment_game_list_friend
        }

    val tag
        get() = account.tag

    /**
     * Compares every shown field except account, so a changed score or nickname counts as a
     * content change of the same entry. Any non-FriendRow gives false.
     */
    override fun areContentsTheSame(other: Row): Boolean {
        if (other is FriendRow) {
            return other.name == this.name &&
                    other.image == this.image &&
                    other.relationship == this.relationship &&
                    other.gameNickname == this.gameNickname &&
                    other.score == this.score &&
                    other.scoreDigits == this.scoreDigits
        }
        return false
    }

    /**
     * Identity rests on account alone: two rows for one account with different scores are the same
     * entry.
     */
    override fun isTheSame(other: Row): Boolean {
        return other is FriendRow && other.account == this.account
    }
}
