package com.sellerex.id.util

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JwtUtilTest {
    private fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    @Test
    fun readsHeaderAndBodyAndGivesNullForATokenWithoutBody() {
        val token = part("""{"alg":"ES256"}""") + "." + part("""{"scid":"1-abc"}""") + ".sig"

        assertEquals("ES256", JwtUtil.INSTANCE.getHeader(token)!!.getString("alg"))
        assertEquals("1-abc", JwtUtil.INSTANCE.getBody(token)!!.getString("scid"))
        assertNull(JwtUtil.INSTANCE.getBody("no-dots-here"))
    }
}
