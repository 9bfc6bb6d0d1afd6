package com.sellerex.id.api

/** An account of the player's, as accounts.batchGetByAccountTokens lists it. */
internal data class SharedAccount(
    val accountApi: AccountApiClient,
    val locale: String,
    val lastSeen: Long,
    val serviceToken: String,
    val serviceUrl: String
)
