/*
 * Checks that RemoteConfigurationStorage reads its values and version from the "MyPreferences"
 * file as it is constructed. It checks that reset writes a new configuration back to the same two
 * keys. It checks that stored text which is not valid JSON yields a configuration with no values
 * and a null version.
 */
package com.sellerex.id.util.storage

import android.content.Context
import com.sellerex.id.util.RemoteConfiguration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RemoteConfigurationStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)

    @Test
    fun loadsTheStoredConfigurationAndStoresANewOne() {
        // commit writes synchronously, so both keys are in place before the constructor reads
        // them.
        prefs.edit().putString("storedConfiguration", """{"maxStoredAccounts":3}""")
            .putString("storedConfigurationVersion", "v1").commit()

        val storage = RemoteConfigurationStorage(context)
        assertEquals(3, storage.state!!.values.getInt("maxStoredAccounts"))
        assertEquals("v1", storage.state!!.version)

        // reset replaces the held configuration and persists it; the write may finish after the
        // call returns.
        storage.reset(RemoteConfiguration(JSONObject("""{"maxStoredAccounts":5}"""), "v2"))
        val deadline = System.currentTimeMillis() + 5000
        // Polls the version key for up to five seconds before both keys are checked.
        while (prefs.getString("storedConfigurationVersion", null) != "v2" && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals("v2", prefs.getString("storedConfigurationVersion", null))
        assertEquals(5, JSONObject(prefs.getString("storedConfiguration", null)!!).getInt("maxStoredAccounts"))
    }

    @Test
    fun unreadableStoredJsonGivesAnEmptyConfiguration() {
        prefs.edit().putString("storedConfiguration", "{not json").commit()

        val state = RemoteConfigurationStorage(context).state!!
        // No version key is written in this test, so null is expected alongside the zero-length
        // values.
        assertEquals(0, state.values.length())
        assertEquals(null, state.version)
    }
}
