/*
 * Checks SessionTokenData's expiry and refresh timing, derived from the token's iat and exp
 * claims, and its JSON round trip. Times are in milliseconds counted from timestampMillis, not
 * from iat.
 */
package com.sellerex.id.api

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionTokenDataTest {
    /**
     * Builds header.body.signature where only the body matters: URL-safe Base64 of the JSON
     * claims.
     */
    private fun token(body: String) = "h." + Base64.encodeToString(body.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP) + ".s"

    @Test
    fun anHourTokenExpiresTenMinutesEarlyAndMayBeRefreshedAfterAnEighth() {
        // Lifetime is exp - iat = 3600 s; expiry comes 600 s early, at 3000 s = 3,000,000 ms after
        // timestamp 0, and refresh is allowed after 3600 / 8 = 450 s = 450,000 ms, each probed 1
        // ms either side.
        val data = SessionTokenData(token("""{"iat":1000,"exp":4600}"""), timestampMillis = 0)

        assertFalse(data.hasExpired(now = 2_999_999))
        assertTrue(data.hasExpired(now = 3_000_001))
        assertFalse(data.shouldRefresh(now = 449_999))
        assertTrue(data.shouldRefresh(now = 450_001))
        assertEquals(data, SessionTokenData.fromJson(data.toJson()))
    }

    @Test
    fun aTokenWithoutTimeClaimsNeverExpires() {
        // With neither iat nor exp present the token stays valid even at Long.MAX_VALUE.
        assertFalse(SessionTokenData(token("""{"scid":"x"}"""), timestampMillis = 0).hasExpired(now = Long.MAX_VALUE))
    }
}
