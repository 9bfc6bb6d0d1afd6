/*
 * Tests JwtUtil's reading of a token's header and body and its ES256 signature check, on tokens
 * built in the test from base64url parts. The Robolectric runner provides android.util.Base64,
 * with a plain Application configured.
 */
package com.sellerex.id.util

import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.SignatureException

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JwtUtilTest {
    /**
     * URL-safe, unwrapped and unpadded, the base64url form JWT parts use.
     */
    private fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    @Test
    fun readsHeaderAndBodyAndGivesNullForATokenWithoutBody() {
        // The third part is not a real signature; reading the header and body does not need one.
        val token = part("""{"alg":"ES256"}""") + "." + part("""{"scid":"1-abc"}""") + ".sig"

        assertEquals("ES256", JwtUtil.INSTANCE.getHeader(token)!!.getString("alg"))
        assertEquals("1-abc", JwtUtil.INSTANCE.getBody(token)!!.getString("scid"))
        // A string without dots yields null rather than an exception.
        assertNull(JwtUtil.INSTANCE.getBody("no-dots-here"))
    }

    @Test
    fun es256AcceptsATokenSignedWithTheKeyAndRefusesAChangedBody() {
        // A fresh P-256 key pair for each run, so no fixed key appears in the test.
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val input = part("""{"alg":"ES256"}""") + "." + part("""{"scid":"1-abc"}""")
        // JWS carries the signature as r || s, 64 bytes.
        val signature = Signature.getInstance("SHA256withECDSAinP1363Format").run {
            initSign(keys.private)
            update(input.toByteArray())
            sign()
        }
        val token = input + "." + Base64.encodeToString(signature, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

        JwtUtil.INSTANCE.verifyES256(token, keys.public)
        // Only the body changes, while the header and signature stay, so verification must throw
        // SignatureException.
        val changed = token.replace(part("""{"scid":"1-abc"}"""), part("""{"scid":"1-abd"}"""))
        assertThrows(SignatureException::class.java) { JwtUtil.INSTANCE.verifyES256(changed, keys.public) }
    }
}
