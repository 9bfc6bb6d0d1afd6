/*
 * Exercises account calls that go with a session token, against a local AccountServer holding an
 * account that is also the bridge's current account. logIn runs before each test: the server URL
 * property, the keystore, a registered account whose scid token yields the account id, then a
 * bridge configuration with useSessionToken and that current account, and last SupercellId.init.
 * Each call is awaited under a ten-second timeout, so a missing answer fails the test instead of
 * hanging it.
 */
package com.sellerex.id.api

import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.id.util.PersistentAccountStorage
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/**
 * A logged-in account's calls, which go with a session token from the security API: marketing
 * consent, web sign-on and email change, against the account server's stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class LoggedInAccountApiTest {
    private val server = AccountServer()
    private lateinit var accountId: String
    private lateinit var scidToken: String

    @Before
    fun logIn() {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        scidToken = server.register("a@example.com")
        // The account id is parsed out of the token; !! fails if the token carries none.
        accountId = PersistentAccountStorage.parseScid(scidToken)!!
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", useSessionToken = true)
        ShadowSupercellIdBridge.currentAccount = IdAccount(accountId, "a@example.com", null, scidToken, rememberMe = true)
        SupercellId.init(Robolectric.buildActivity(android.app.Activity::class.java).get(), com.sellerex.titan.SupercellId())
    }

    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    @Test
    fun marketingConsentIsKeptForTheAccount() = runBlocking {
        val settings = SupercellId.sharedServices.ingameSettingsApi
        // A new account starts without marketing consent, and the value set next is read back from
        // the server.
        assertEquals(false, withTimeout(10_000) { settings.getSettings().await() }.hasEmailMarketingPermission)
        withTimeout(10_000) { settings.setSettings(true).await() }
        assertEquals(true, withTimeout(10_000) { settings.getSettings().await() }.hasEmailMarketingPermission)
    }

    @Test
    fun webSignOnGivesALinkForTheAccountOfTheSessionToken() = runBlocking {
        val session = withTimeout(10_000) { SupercellId.sharedServices.securityApi.getSessionToken(scidToken).await() }
        // The session token is a different token from the scid token it was obtained with.
        assertTrue(session != scidToken)
        val link = withTimeout(10_000) { SupercellId.sharedServices.webSsoApi.getLink("https://help.example/faq", false).await() }
        // The target URL is appended as given, unencoded, after "to=".
        assertTrue(link.endsWith("to=https://help.example/faq"))
        // The sign-on code is the text between "code=" and the next '&', and the server maps it
        // back to the logged-in account.
        assertEquals(accountId, server.signOnAccount(link.substringAfter("code=").substringBefore('&')))
    }

    @Test
    fun theEmailChangesAfterBothAddressesPassTheirPinCheck() = runBlocking {
        // Each address goes through a start step that mails a PIN and a complete step that turns
        // that PIN into a token; confirm needs both tokens.
        val change = SupercellId.sharedServices.accountApi.emailChange
        val current = withTimeout(10_000) { change.startPinAuthenticationForCurrentEmail("a@example.com").await() }
        val currentToken = withTimeout(10_000) {
            change.completePinAuthenticationForCurrentEmail(current, server.mailedPin("a@example.com")).await()
        }
        val future = withTimeout(10_000) { change.startPinAuthenticationForFutureEmail("b@example.com").await() }
        val futureToken = withTimeout(10_000) {
            change.completePinAuthenticationForFutureEmail(future, server.mailedPin("b@example.com")).await()
        }

        withTimeout(10_000) { change.confirm(currentToken, futureToken).await() }
        // The account now belongs to the new address, and the old one maps to no account.
        assertEquals(accountId, server.accountOf("b@example.com"))
        assertNull(server.accountOf("a@example.com"))
    }
}
