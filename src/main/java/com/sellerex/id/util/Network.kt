package com.sellerex.id.util

import com.sellerex.id.SupercellId
import com.sellerex.id.api.BearerProvider
import kotlinx.coroutines.runBlocking
import java.net.HttpURLConnection

/**
 * Headers of the SDK's authorised downloads (NetworkUtil.getJson): the current account's session
 * bearer, as the API clients send it. Without an account the bearer fails, and so does the
 * download.
 */
class Network {
    fun setHeaders(connection: HttpURLConnection) {
        val scidToken = SupercellId.sharedServices.currentAccount?.scidToken
        val token = runBlocking { BearerProvider.sessionToken(scidToken).bearer.await() }
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer $token")
        }
    }
}
