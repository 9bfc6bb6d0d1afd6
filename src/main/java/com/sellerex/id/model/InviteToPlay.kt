package com.sellerex.id.model

import com.sellerex.id.model.IdNotification.Args
import com.sellerex.id.model.IdNotification.VisibleNotification

class InviteToPlay(
    val inviterAccount: AccountId,
    val inviterName: String?,
    val inviterImage: ProfileImage,
    val link: String,
    val inviterApplication: IdApp,
    val messageKey: String,
    val buttonKey: String,
    args: Args): VisibleNotification(args) {

    /**
     * Two invites are equal when inviter account and link match; name, image, application, keys
     * and args are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(javaClass != other?.javaClass) return false
        other as InviteToPlay

        if(inviterAccount != other.inviterAccount) return false
        if(link != other.link) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes only the two fields equals compares, so equal invites hash alike.
        var result = inviterAccount.hashCode()
        result = 31*result + link.hashCode()
        return result
    }

    override fun toString(): String {
        return "InviteToPlay(account='$inviterAccount', link='$link', name=$inviterName)"
    }

    override val muteable: Boolean = true
}
