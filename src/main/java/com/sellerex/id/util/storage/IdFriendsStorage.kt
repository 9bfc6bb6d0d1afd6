/*
 * Keeps a list of friends as IdFriendsData and changes it only by passing Action objects, each a
 * function from the current data to the next, to the base Storage's action. ResetTo replaces the
 * list with the friends from a profile-info request, while Add and Remove only edit a list already
 * held. The constructor callback is registered with onNextUi during construction.
 */
package com.sellerex.id.util.storage

import com.sellerex.id.IdFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.util.success

internal class IdFriendsStorage(onChanges: (IdFriendsData?) -> Unit) :
    Storage<IdFriendsData>() {
    private val onChange: (IdFriendsData?) -> Unit = { onChanges(it) }

    sealed class Action : (IdFriendsData?) -> IdFriendsData? {
        data class ResetTo(val friends: List<IdFriend>) : Action() {
            override fun invoke(data: IdFriendsData?): IdFriendsData = IdFriendsData(friends, true)
        }

        data class Remove(val account: AccountId) : Action() {
            /**
             * With no data held yet this stays null, as Add does, so only ResetTo can create the
             * list.
             */
            override fun invoke(data: IdFriendsData?): IdFriendsData? = data?.let {
                val newFriends = it.friends.filter { friend -> friend.accountId != account }
                IdFriendsData(newFriends, false)
            }
        }

        data class Add(val newFriends: List<IdFriend>) : Action() {
            override fun invoke(data: IdFriendsData?): IdFriendsData? = data?.let {
                val existingFriendsIds = newFriends.map(IdFriend::accountId)
                // Local friends that are replaced by an incoming entry with the same account are dropped
                val existingLocalFriends = it.friends.filterNot { friend -> friend.accountId in existingFriendsIds }
                // Incoming entries come first and replace local ones with the same account: local
                // [A, B] plus incoming [B', C] gives [B', C, A].
                val mergedFriends = newFriends + existingLocalFriends
                IdFriendsData(mergedFriends, false)
            }
        }
    }

    init {
        onNextUi(onChange)
    }

    fun add(friends: List<IdFriend>) {
        action(Action.Add(friends))
    }

    fun getProfileInfo() = SupercellId.sharedServices.socialApi.getProfileInfo()
        .success { profileInfo ->
            action(Action.ResetTo(profileInfo.friends))
        }

    fun remove(account: AccountId) {
        action(Action.Remove(account))
    }
}
