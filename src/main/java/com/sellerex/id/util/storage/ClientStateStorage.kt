/*
 * Holds the per-account ClientState, which records the in-game friends and new games the user has
 * seen, and stores it as JSON in the default shared preferences under a key built from
 * supercellId. Loading starts during construction and is exposed through loadedPromise. Loaded and
 * changed state both enter through Action reducers passed to action, and onStateChanged writes
 * each real change back. Without a supercellId nothing is read or written, and the state starts
 * empty.
 */
package com.sellerex.id.util.storage

import android.content.Context
import android.preference.PreferenceManager
import com.sellerex.id.model.ClientState
import com.sellerex.id.util.task
import kotlinx.serialization.json.Json
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CompletableDeferred

class ClientStateStorage(
        val context: Context,
        val supercellId: String?
) : Storage<ClientState>() {

    /**
     * Each action maps the current state, which may still be null before loading, to the next
     * state.
     */
    sealed class Action : Actionable<ClientState> {
        data class ResetTo(
                val state: ClientState
        ) : Action() {
            override fun invoke(p1: ClientState?): ClientState {
                return state
            }
        }

        data class SawIngameFriends(
                val seenFriends: Iterable<String>
        ) : Action() {
            /**
             * With a null state, a fresh ClientState holds only these friends; otherwise they are
             * added to the existing set, so {a} plus [a, b] gives {a, b}.
             */
            override fun invoke(p1: ClientState?): ClientState {
                return p1?.copy(
                        seenInGameFriends = p1.seenInGameFriends + seenFriends
                ) ?: ClientState(
                        seenInGameFriends = seenFriends.toSet()
                )
            }
        }

        data class SawNewGame(
                val seenGame: String
        ) : Action() {
            override fun invoke(p1: ClientState?): ClientState {
                return p1?.copy(
                        seenNewGames = p1.seenNewGames + seenGame
                ) ?: ClientState(
                        seenNewGames = setOf(seenGame)
                )
            }
        }
    }

    /**
     * Initialised as a property so loading begins when the storage is constructed; callers can
     * await it before relying on the state.
     */
    val loadedPromise: Deferred<Unit> = loadFromPersistentStorage()

    private fun loadFromPersistentStorage(): Deferred<Unit> {
        // Without a Supercell ID nothing is stored, so start from an empty state right away.
        return if (supercellId.isNullOrEmpty()) {
            action(Action.ResetTo(ClientState()))
            CompletableDeferred(Unit)
        } else {
            // When nothing is stored under the key, no action is dispatched and the state stays as
            // it was; ignoreUnknownKeys lets stored JSON contain fields that ClientState does not
            // declare.
            task {
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("$supercellId.state.clients", null)
                        ?.let {
                            action(Action.ResetTo(Json { ignoreUnknownKeys = true }.decodeFromString(ClientState.serializer(), it)))
                        }
            }
        }
    }

    private fun saveToPersistentStorage(state: ClientState) {
        if (supercellId.isNullOrEmpty()) {
            return
        }

        task {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("$supercellId.state.clients", Json.encodeToString(ClientState.serializer(), state))
                .commit()
        }
    }

    /**
     * Any real change to a non-null state is saved, including the first transition out of null,
     * such as the initial load.
     */
    override fun onStateChanged(oldState: ClientState?, newState: ClientState?) {
        if (newState != null && oldState != newState) {
            saveToPersistentStorage(newState)
        }
    }

    companion object {
        /**
         * Clears the client state of every account at once by matching the key suffix, so no
         * instance or supercellId is needed.
         */
        fun clearPersistentStorage(context: Context) {
            task {
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = preferences.edit()
                preferences.all.keys.filter { it.endsWith(".state.clients") }.forEach { editor.remove(it) }
                editor.commit()
            }
        }
    }
}
