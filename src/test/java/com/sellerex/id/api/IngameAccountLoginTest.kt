/*
 * Logs in with email and PIN against a local AccountServer, then loads the account into the game
 * through the bridge shadow. The server URL goes into scid.server and the bridge shadow is reset
 * and given a configuration with a game account token, all before SupercellId.init. A wrong PIN
 * must fail with the server's error code, and the PIN the server mailed must succeed.
 */
package com.sellerex.id.api

import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdSystemConnection
import com.sellerex.id.server.AccountServer
import com.sellerex.id.util.PersistentAccountStorage
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/**
 * Email and PIN login against the account server's stand-in on 127.0.0.1 (setting scid.server);
 * the account it gives is handed to the game through the bridge.
 */
@RunWith(RobolectricTestRunner::class)
class IngameAccountLoginTest {
    private val server = AccountServer()

    /**
     * Clears the URL so later tests do not reach this closed server.
     */
    @After
    fun stopServer() {
        System.clearProperty("scid.server")
        server.close()
    }

    @Test
    fun theMailedPinConfirmsTheLoginAndAWrongOneIsRefused() = runBlocking {
        System.setProperty("scid.server", server.url())
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en", gameAccountToken = "game-token")
        SupercellId.init(Robolectric.buildActivity(android.app.Activity::class.java).get(), com.sellerex.titan.SupercellId())
        val api = SupercellId.sharedServices.ingameAccountApi

        // Asks for a login PIN; the server records the one it mails.
        withTimeout(10_000) { api.login("a@example.com", remember = true, inetEnforced = false).await() }
        val wrong = assertThrows(ApiError::class.java) {
            // assertThrows takes a plain block, so the suspend call is wrapped in its own
            // runBlocking.
            runBlocking { withTimeout(10_000) { api.loginConfirm("a@example.com", "x", false).await() } }
        }
        // error holds the code the server sent back.
        assertEquals("invalid_pin", wrong.error)

        val pin = server.mailedPin("a@example.com")
        // Only the mailed PIN confirms, and its answer must be a Load connection carrying the
        // account's scid token.
        val connection = withTimeout(10_000) { api.loginConfirm("a@example.com", pin, false).await() } as IdSystemConnection.Load

        SupercellId.loadAccount("a@example.com", connection.scid, true)
        // The bridge receives the account id parsed from that token first, then the email.
        assertEquals(PersistentAccountStorage.parseScid(connection.scid), ShadowSupercellIdBridge.loadRequest[0])
        assertEquals("a@example.com", ShadowSupercellIdBridge.loadRequest[1])
    }
}
