/*
 * Holds the device-wide GlobalState, including its hidden shared accounts, and stores it as JSON
 * under the single preferences key "global". Loading starts in init and dispatches ResetTo only
 * when a value is stored. Changes go through action, and onStateChanged saves each real change.
 * Unlike ClientStateStorage, no handle to the load is kept, so callers cannot await it.
 */
package com.sellerex.id.util.storage

import android.content.Context
import android.preference.PreferenceManager
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.GlobalState
import com.sellerex.id.util.task
import kotlinx.serialization.json.Json

class GlobalStateStorage(
        val context: Context
) : Storage<GlobalState>() {

    sealed class Action : Actionable<GlobalState> {
        data class ResetTo(
                val state: GlobalState
        ) : Action() {
            override fun invoke(p1: GlobalState?): GlobalState {
                return state
            }
        }

        data class HideSharedAccount(
            val sharedAccount: AccountId
        ) : Action() {
            /**
             * Hiding an account that is already hidden leaves the set unchanged; with a null
             * state, a new GlobalState holds only this account.
             */
            override fun invoke(p1: GlobalState?): GlobalState {
                return p1?.copy(
                    hiddenSharedAccounts = p1.hiddenSharedAccounts + sharedAccount
                ) ?: GlobalState(
                    hiddenSharedAccounts = setOf(sharedAccount)
                )
            }
        }
    }

    /**
     * Runs after the context property is set, so the load can read preferences.
     */
    init {
        loadFromPersistentStorage()
    }

    private fun loadFromPersistentStorage() {
        task {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("global", null)
                    ?.let {
                        action(Action.ResetTo(Json { ignoreUnknownKeys = true }.decodeFromString(GlobalState.serializer(), it)))
                    }
        }
    }

    private fun saveToPersistentStorage(state: GlobalState) {
        task {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("global", Json.encodeToString(GlobalState.serializer(), state))
                    .commit()
        }
    }

    fun hideSharedAccount(supercellId: AccountId) {
        action(Action.HideSharedAccount(supercellId))
    }

    /**
     * Any real change to a non-null state is saved, including the first transition from null.
     */
    override fun onStateChanged(oldState: GlobalState?, newState: GlobalState?) {
        if (newState != null && oldState != newState) {
            saveToPersistentStorage(newState)
        }
    }

    companion object {
        /**
         * Removes only the "global" key; per-account client state is cleared separately through
         * ClientStateStorage.
         */
        fun clearPersistentStorage(context: Context) {
            task {
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .remove("global")
                        .commit()
            }
        }
    }
}
