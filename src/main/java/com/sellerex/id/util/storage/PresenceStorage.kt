/*
 * Keeps each account's presence map as this storage's state and changes it only by passing Action
 * objects to action. Update merges incoming entries into the current map and then drops the
 * removed accounts. ResetTo merges the given presences in the same way and drops every account
 * that is absent from them.
 */
package com.sellerex.id.util.storage

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount
import com.sellerex.id.model.IdPresenceStatus

internal class PresenceStorage : Storage<Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>>() {

    private sealed class Action : Actionable<Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>> {

        data class Update(
            val added: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>,
            val removed: Set<AccountId>
        ) : Action() {

            override operator fun invoke(
                state: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?
            ): Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>? {
                var result = state
                if (added.isNotEmpty()) {
                    // Each added account's map goes through mergePresences with its existing
                    // entry, or with null for a new account, and replaces that key. The lambda
                    // still sees the old state because result is reassigned only afterwards.
                    result = (result ?: emptyMap()) + added.mapValues { (accountId, presence) ->
                        IdPresenceStatus.mergePresences(result?.get(accountId), presence)
                    }
                }
                // Removal runs after merging, so an account in both added and removed ends up
                // absent. With a null state and nothing added, null is returned unchanged.
                return result?.minus(removed)
            }
        }

        data class ResetTo(
            val presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>
        ) : Action() {

            override operator fun invoke(
                state: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?
            ): Map<AccountId, Map<IdAppAccount, IdPresenceStatus>> {
                // Accounts that are not part of the new presences are dropped
                val removed = when {
                    state == null -> setOf()
                    presences.isEmpty() -> state.keys.toSet()
                    else -> state.keys - presences.keys
                }
                // This evaluates as (state + merged) - removed. For example, state {A, B} with
                // presences {B, C} gives removed {A} and the result {B merged, C}. A null state
                // yields a non-null map.
                return (state ?: emptyMap()) + presences.mapValues { (accountId, presence) ->
                    IdPresenceStatus.mergePresences(state?.get(accountId), presence)
                } - removed
            }
        }
    }

    /**
     * A null presence removes the account, while a non-null one is merged in.
     */
    fun update(account: AccountId, presence: Map<IdAppAccount, IdPresenceStatus>?) {
        update(
            added = presence?.let { mapOf(account to presence) } ?: mapOf(),
            removed = if (presence == null) setOf(account) else setOf()
        )
    }

    fun update(
        added: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>,
        removed: Set<AccountId>
    ) {
        action(Action.Update(added, removed))
    }

    fun resetTo(presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>) {
        action(Action.ResetTo(presences))
    }
}
