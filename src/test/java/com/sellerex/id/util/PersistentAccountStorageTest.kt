/*
 * Checks that accounts survive a simulated restart. Two accounts are loaded into the SDK's
 * storage, and a new PersistentAccountStorage for the same activity and "prod" reads them back in
 * loading order, with the last one loaded as current. Forgetting the current account clears it,
 * and a third instance finds only the first account left.
 */
package com.sellerex.id.util

import android.app.Activity
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdApp
import com.sellerex.id.server.AccountServer
import com.sellerex.shadows.AndroidKeyStoreStandIn
import com.sellerex.shadows.ShadowSupercellIdBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Locale
import java.util.UUID

/** The accounts the SDK keeps on the device (encrypted storage), switched between and forgotten. */
@RunWith(RobolectricTestRunner::class)
class PersistentAccountStorageTest {
    @Test
    fun accountsAreKeptAcrossStartsSwitchedAndForgotten() {
        AndroidKeyStoreStandIn.install()
        ShadowSupercellIdBridge.reset()
        ShadowSupercellIdBridge.config = IdConfiguration(IdApp("magic", "prod"), Locale.ENGLISH, "en")
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        SupercellId.init(activity, com.sellerex.titan.SupercellId())
        // Two random ids, destructured; AccountServer only mints their tokens here and no server
        // is started.
        val (a, b) = List(2) { UUID.randomUUID().toString() }

        val storage = SupercellId.sharedServices.persistentAccountStorage
        storage.loadAccount("a@example.com", AccountServer.scidToken(a), true)
        storage.loadAccount("b@example.com", AccountServer.scidToken(b), true)
        // The most recently loaded account becomes current.
        assertEquals(b, storage.currentAccount?.supercellId)

        // A new instance stands for the next app start; loadAccounts must run before its accounts
        // are read.
        val nextStart = PersistentAccountStorage(activity, "prod").apply { loadAccounts() }
        assertEquals(listOf("a@example.com", "b@example.com"), nextStart.getAccounts().map { it.email })
        assertEquals(b, nextStart.currentAccount?.supercellId)

        nextStart.forgetAccount(b, "b@example.com")
        assertNull(nextStart.currentAccount)
        // A third instance confirms the forget was written to storage, not just applied in memory.
        assertEquals(listOf(a), PersistentAccountStorage(activity, "prod").apply { loadAccounts() }.getAccounts().map { it.supercellId })
    }
}
