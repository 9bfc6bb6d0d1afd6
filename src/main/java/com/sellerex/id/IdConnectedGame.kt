package com.sellerex.id

/**
 * Class [IdConnectedGame] describes the detailed data for a game connected to the account.
 */
data class IdConnectedGame(
    /**
     * String identifier of the game.
     */
    val systemName: String
)
