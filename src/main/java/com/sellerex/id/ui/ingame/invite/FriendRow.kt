/*
 * Wraps a friend with an optional game nickname and score as a list row; name and image are copied
 * at construction, while account and tag are read through the friend each time.
 */
package com.sellerex.id.ui.ingame.invite

import com.sellerex.id.R
import com.sellerex.id.util.Row
import com.sellerex.id.model.IdFriendInfo

internal data class FriendRow internal constructor(
        val friend: IdFriendInfo,
        val gameNickname: String?,
        val score: Int?,
        val scoreDigits: Int
) : Row {
    val name = friend.name
    val image = friend.image
    val account get() = friend.account
    val tag get() = account.tag

    override val layoutResId = R.layout.fragment_ingame_invite_to_play_list_item

    /**
     * Compares every displayed field, so a change to any of them makes the row count as changed.
     */
    override fun areContentsTheSame(other: Row): Boolean {
        return other is FriendRow && other.name == name && other.image == image && other.gameNickname == gameNickname &&
                other.score == score && other.scoreDigits == scoreDigits
    }

    /**
     * Identity rests on the account alone, so a renamed friend is still the same row.
     */
    override fun isTheSame(other: Row): Boolean {
        return other is FriendRow && other.account == account
    }
}
