/*
 * Holds an in-game friend entry whose lazily built account pairs appAccount with an AccountId,
 * made only when supercellId is non-null.
 */
package com.sellerex.id

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdSocialAccount

data class IdIngameFriend(
    val appAccount: String,
    val supercellId: String?,
    val username: String?,
    val realname: String?,
    val imageUrl: String?,
    val isFacebookFriend: Boolean,
) {
    val account: IdSocialAccount by lazy { 
        IdSocialAccount(
            appAccount,
            supercellId?.let { AccountId(it) },
        )
    }

    /**
     * Returns a copy with the four optional strings passed through nullIfEmpty; appAccount and
     * isFacebookFriend keep their values.
     */
    fun copyWithEmptyStringsAsNulls(): IdIngameFriend {
        return copy(
            supercellId = supercellId.nullIfEmpty(),
            username = username.nullIfEmpty(),
            realname = realname.nullIfEmpty(),
            imageUrl = imageUrl.nullIfEmpty(),
        )
    }
}
