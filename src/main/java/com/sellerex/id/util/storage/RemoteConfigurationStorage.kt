/*
 * Holds a RemoteConfiguration and mirrors it into a private SharedPreferences file as a JSON
 * string plus a version. Construction loads the saved values. onStateChanged writes later changes
 * inside task, and clear sets the state to null and wipes the file.
 */
package com.sellerex.id.util.storage

import android.content.Context
import android.content.SharedPreferences
import com.sellerex.id.util.RemoteConfiguration
import com.sellerex.id.util.task
import org.json.JSONException
import org.json.JSONObject

internal class RemoteConfigurationStorage(val context: Context) : Storage<RemoteConfiguration>() {

    private val Context.sharedPrefs: SharedPreferences
        get() {
            return this.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
        }

    private sealed class Action : Actionable<RemoteConfiguration> {

        data class ResetTo(val state: RemoteConfiguration?) : Action() {

            override operator fun invoke(state: RemoteConfiguration?): RemoteConfiguration? {
                return this.state
            }
        }
    }

    private fun loadFromPersistentStorage() {
        val sharedPrefs = context.sharedPrefs
        // Missing or unparsable saved JSON becomes an empty JSONObject, so loading always produces
        // a configuration, though its version may be null.
        val stored = sharedPrefs.getString("storedConfiguration", null)?.let { storedConfiguration ->
            try {
                JSONObject(storedConfiguration)
            } catch (e: JSONException) {
                null
            }
        } ?: JSONObject()
        action(Action.ResetTo(RemoteConfiguration(
            values = stored,
            version = sharedPrefs.getString("storedConfigurationVersion", null)
        )))
    }

    private fun saveToPersistentStorage(configuration: RemoteConfiguration) {
        task {
            with (context.sharedPrefs.edit()) {
                putString("storedConfiguration", configuration.values.toString())
                putString("storedConfigurationVersion", configuration.version)
                apply()
            }
        }
    }

    fun clear() {
        action(Action.ResetTo(null))
        // This clears every key in the preferences file, not only the two configuration keys.
        task { context.sharedPrefs.edit().clear().apply() }
    }

    fun reset(value: RemoteConfiguration) {
        action(Action.ResetTo(value))
    }

    override fun onStateChanged(previous: RemoteConfiguration?, current: RemoteConfiguration?) {
        // It saves only when both states are non-null and differ. Because of this, the first load
        // from null, clearing to null and resetting to an equal value write nothing.
        if (previous != null && current != null && previous != current) saveToPersistentStorage(current)
    }

    /**
     * Runs at construction, so the state starts from whatever was saved before.
     */
    init {
        loadFromPersistentStorage()
    }
}
