package com.sellerex.id.model

import kotlinx.serialization.Serializable

/** Per-account state of the client, kept by ClientStateStorage. */
@Serializable
data class ClientState(
    val seenInGameFriends: Set<String> = emptySet(),
    val seenNewGames: Set<String> = emptySet()
)

/** Device-wide state, kept by GlobalStateStorage. */
@Serializable
data class GlobalState(
    val hiddenSharedAccounts: Set<AccountId> = emptySet()
)
