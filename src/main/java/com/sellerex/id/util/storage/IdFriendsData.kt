/*
 * Pairs a friends list with a flag marking it as the initial data.
 */
package com.sellerex.id.util.storage

import com.sellerex.id.IdFriend

data class IdFriendsData(
        val friends: List<IdFriend>,
        val initial: Boolean
)
