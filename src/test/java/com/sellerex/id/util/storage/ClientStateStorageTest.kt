/*
 * Exercises ClientStateStorage against the default shared preferences under Robolectric. With an
 * account key, each action is written under "<key>.state.clients", and a second instance built
 * with the same key reads both sets back. With a null key, the state starts as an empty
 * ClientState and no key of that form appears. The tests poll for the stored string and for the
 * reloaded state, so they tolerate persistence and loading finishing after the calls return.
 */
package com.sellerex.id.util.storage

import android.content.Context
import android.preference.PreferenceManager
import com.sellerex.id.model.ClientState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClientStateStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Polls every 10 ms until the stored string contains the given text or 5000 ms pass, then
     * returns whatever is stored; a timeout shows up as the caller's failed assertion, not as an
     * exception here.
     */
    private fun storedState(containing: String): String? {
        val deadline = System.currentTimeMillis() + 5000
        while (prefs.getString("scid1.state.clients", null)?.contains(containing) != true && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return prefs.getString("scid1.state.clients", null)
    }

    @Test
    fun keepsTheAccountsClientStateAcrossInstances() {
        val storage = ClientStateStorage(context, "scid1")
        // With nothing stored for this key, the state is still null once loading has finished.
        runBlocking { storage.loadedPromise.await() }
        assertNull(storage.state)

        // Each change is written, the first one (out of null) too.
        storage.action(ClientStateStorage.Action.SawIngameFriends(listOf("app:1")))
        assertEquals(true, storedState("app:1")?.contains("app:1"))
        storage.action(ClientStateStorage.Action.SawNewGame("magic"))
        assertEquals(true, storedState("magic")?.contains("magic"))

        // A fresh instance has only the preferences to go on, so it proves both changes were
        // persisted.
        val reloaded = ClientStateStorage(context, "scid1")
        runBlocking { reloaded.loadedPromise.await() }
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to five seconds for the state to become non-null after loadedPromise completes.
        while (reloaded.state == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // SawIngameFriends fills the first set and SawNewGame the second.
        assertEquals(ClientState(setOf("app:1"), setOf("magic")), reloaded.state)
    }

    @Test
    fun withoutAnAccountTheStateStartsEmptyAndIsNotStored() {
        val storage = ClientStateStorage(context, null)
        // With a null key the empty state is there at once, without waiting on any promise.
        assertEquals(ClientState(), storage.state)
        storage.action(ClientStateStorage.Action.SawNewGame("magic"))
        Thread.sleep(100)
        // Every preference key is checked, not one account's key, so a write under any prefix
        // fails the test; the 100 ms sleep gives a late write time to appear.
        assertEquals(emptySet<String>(), prefs.all.keys.filter { it.endsWith(".state.clients") }.toSet())
    }
}
