/*
 * Models one friend as a list row. It works out the display name and an optional game nickname
 * once, at construction. It also tells the list whether two rows are the same friend, matched by
 * appAccount, and whether the visible content changed.
 */
package com.sellerex.id.ui.invitefriends.friends

import com.sellerex.id.R
import com.sellerex.id.model.IdPublicProfilePartial
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.util.Row

data class FriendRow(
    val appAccount: String,
    val username: String?,
    val realname: String?,
    val imageUrl: String?,
    val isFacebookFriend: Boolean,
    val profile: IdPublicProfilePartial,
    val seen: Boolean = false
) : Row {
    override val layoutResId = R.layout.fragment_ingame_friends_list_item_friend
    val account: IdSocialAccount = profile.account

    val tag: String?
        get() = profile.account.tag

    val name: String?
    val gameNickname: String?

    init {
        // The display name comes from the first source that applies: profile.name when the account
        // has a scid, otherwise realname, otherwise username.
        name = when {
            profile.account.scid != null -> profile.name
            realname != null -> realname
            else -> username
        }

        // The username is shown as a nickname only when it differs from the name. For example,
        // with no scid, realname "Ann" and username "ann99", gameNickname is "ann99"; with no
        // realname it is null.
        gameNickname = if (name != username) {
            username
        } else {
            null
        }
    }

    override fun isTheSame(other: Row): Boolean {
        return if (other !is FriendRow) {
            false
        } else {
            return appAccount == other.appAccount
        }
    }

    override fun areContentsTheSame(other: Row): Boolean {
        return if (other !is FriendRow) {
            false
        } else {
            name == other.name &&
            gameNickname == other.gameNickname &&
            seen == other.seen &&
            profile.relationship == other.profile.relationship &&
            profile.blockIncomingFriendRequests == other.profile.blockIncomingFriendRequests
        }
    }
}
