/*
 * Keeps the user's friend state (friends, sent and received invites, strangers) as either a loaded
 * friend list or a load error, and tells registered listeners when a profile's relationship
 * changes. Each state change is an Action, a function from old state to new state, passed to
 * action() from Storage. Server calls go through the social API; accept and reject change the
 * state before the server answers and undo the change if the call fails. getFriends returns the
 * stored list while it is fresh and otherwise starts one load that concurrent callers share.
 * Listener callbacks run on the main thread over a snapshot of the weakly held listeners.
 */
package com.sellerex.id.util.storage

import com.sellerex.id.IdFriend
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdFriendInfo
import com.sellerex.id.model.IdFriends
import com.sellerex.id.model.IdIngameFriendInfo
import com.sellerex.id.model.IdPublicProfilePartial
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.util.Either
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.PromiseCache
import com.sellerex.id.util.fail
import com.sellerex.id.util.ThreadUtilKt.runInMainThread
import com.sellerex.id.util.success
import com.sellerex.id.util.then
import com.sellerex.id.api.AccountInfoList
import com.sellerex.id.model.IdProfileInfo
import com.sellerex.id.util.Promise
import kotlinx.coroutines.CompletableDeferred
import java.util.Date
import java.util.WeakHashMap

/**
 * Left holds the friend lists after a successful load and Right holds the error after a failed
 * one; the state can also be null, for example after ClearError removes an error.
 */
internal typealias FriendsStateType = Either<IdFriends, NormalizedError>

internal class FriendsStorage : Storage<FriendsStateType>() {
    // Time in millis of the last successful server load; 0 marks the list as stale, so expireCache
    // makes the next getFriends reload.
    private var lastUpdate = 0L

    // How long a loaded list is served without refetching; 10000 is ten seconds.
    var localCacheLifetimeInMillis = 10000L

    fun expireCache() {
        lastUpdate = 0
    }

    // Replaced on each getProfileInfo call and null before the first one; friendRequestAccepted
    // and friendRemoved keep it in step with the state.
    private var idFriends: IdFriendsStorage? = null

    // Loads the friend list from the server and stores either the list or the error
    private var getFriendsCache = PromiseCache<String, IdFriends> {
        // On success the time is stamped after the state is reset and every loaded profile is sent
        // to listeners. On failure only the error is stored and lastUpdate is left unchanged, so
        // the next getFriends retries.
        SupercellId.sharedServices.socialApi.getFriends().success {
            action(Action.ResetTo(it))
            lastUpdate = System.currentTimeMillis()
            updatePublicProfiles(it.publicProfiles())
        }.fail {
            action(Action.SetError(NormalizedError.from(it)))
        }
    }

    // Example: with lastUpdate 1000 and a lifetime of 10000, the check is false at now = 11000
    // (1000 > 1000) and true from 11001 on. With lastUpdate 0 it is true as soon as the clock
    // passes the lifetime.
    private val shouldRefreshFromServer: Boolean
        get() =
            System.currentTimeMillis() - localCacheLifetimeInMillis > lastUpdate

    fun getFriends(): Promise<IdFriends> {
        val friendList = state?.left
        // The cached list is used only if it is fresh and the state holds a list; an error or null
        // state always goes to the server.
        return if (!shouldRefreshFromServer && friendList != null) {
            CompletableDeferred(friendList)
        } else {
            // Only a load still running is shared; a finished one is not served again.
            if (getFriendsCache[""].isCompleted) getFriendsCache.remove("")
            // The single key "" makes all callers share one cache entry.
            getFriendsCache[""]
        }
    }

    fun getProfileInfo(onChanges: (IdFriendsData?) -> Unit): Promise<IdProfileInfo> {
        return IdFriendsStorage(onChanges).also { idFriends = it }.getProfileInfo()
    }

    // Picks out the profile for the requested account; the result is null if the server returned
    // none for it.
    fun createRequest(account: IdSocialAccount, name: String? = null): Promise<IdPublicProfile?> =
            createRequests(listOf(account), name).then { results ->
                results.firstOrNull { it.account == account }
            }

    fun createRequests(accounts: List<IdSocialAccount>, name: String? = null): Promise<List<IdPublicProfile>> {
        // The local lists are not edited here; expiring the cache makes the next getFriends fetch
        // the new sent invites. The same promise is returned, so callers still see a failure.
        val promise = SupercellId.sharedServices.socialApi.createFriendRequest(accounts, name)
        promise.success {
            expireCache()
        }
        return promise
    }

    // Looks for the account by scid among the accepted profiles; the result is null when it failed
    // or was not returned.
    fun acceptRequest(account: AccountId): Promise<IdPublicProfile?> = acceptRequests(listOf(account)).then { result ->
        result.profiles.firstOrNull { it.account.scid == account }
    }

    fun acceptRequests(accounts: List<AccountId>): Promise<AccountInfoList> {
        action(Action.LocalAcceptRequests(accounts))
        val promise = SupercellId.sharedServices.socialApi.acceptFriendRequest(accounts)
        promise.success {
            // Replaces the locally moved entries with the server's profiles and moves the failed
            // accounts back to received invites.
            action(Action.AcceptRequests(it.profiles, it.failedRequests))
            updatePublicProfiles(it.profiles)
        }
        // Moves the locally accepted invites back to the received invites
        promise.fail {
            action(Action.AcceptRequests(emptyList(), accounts))
        }
        return promise
    }

    fun rejectRequest(account: AccountId): Promise<Unit> {
        action(Action.LocalRejectRequest(account))
        val promise = SupercellId.sharedServices.socialApi.rejectFriendRequest(account)
        promise.success {
            updatePublicProfiles(listOf(IdSocialAccount.Scid(account)), IdRelationshipStatus.Strangers.INSTANCE)
        }
        promise.fail {
            action(Action.RollBackRejectRequest(account))
        }
        return promise
    }

    fun cancelRequest(account: IdSocialAccount): Promise<Unit> {
        // Unlike reject, the state is changed only after the server confirms.
        val promise = SupercellId.sharedServices.socialApi.cancelFriendRequest(account)
        promise.success {
            action(Action.Remove(account))
            updatePublicProfiles(listOf(account), IdRelationshipStatus.Strangers.INSTANCE)
        }
        return promise
    }

    // Handles an incoming request event, with no server call: it adds the invite, raises the
    // invite badge by one and marks the account as having sent a request now.
    fun friendRequestCreated(account: AccountId, name: String?, image: ProfileImage) {
        action(Action.RequestCreated(account, name, image))
        SupercellId.sharedServices.notificationBadge.addReceivedInvites(1)
        updatePublicProfiles(
            listOf(IdSocialAccount.Scid(account)),
            IdRelationshipStatus.Acquaintance.RequestReceived(Date())
        )
    }

    // The other side accepted a request the user sent, so the entry moves from sentInvites to
    // friends.
    fun friendRequestAccepted(idFriend: IdFriend) {
        action(Action.RequestAccepted(idFriend.accountId))
        idFriends?.add(listOf(idFriend))
        updatePublicProfiles(
            listOf(IdSocialAccount.Scid(idFriend.accountId)),
            IdRelationshipStatus.Acquaintance.Friends(Date())
        )
    }

    fun friendRequestRejected(account: IdSocialAccount) {
        action(Action.Remove(account))
        updatePublicProfiles(listOf(account), IdRelationshipStatus.Strangers.INSTANCE)
    }

    fun friendRequestCancelled(account: IdSocialAccount) {
        action(Action.Remove(account))
        // The badge drops by one because the invite the user received was withdrawn;
        // friendRequestRejected leaves the badge alone.
        SupercellId.sharedServices.notificationBadge.addReceivedInvites(-1)
        updatePublicProfiles(listOf(account), IdRelationshipStatus.Strangers.INSTANCE)
    }

    fun friendRemoved(account: IdSocialAccount) {
        action(Action.Remove(account))
        // Only accounts that have a scid can be removed from idFriends.
        account.scid?.let { idFriends?.remove(it) }
        updatePublicProfiles(listOf(account), IdRelationshipStatus.Strangers.INSTANCE)
    }

    fun removeFriend(account: AccountId): Promise<Unit> {
        val promise = SupercellId.sharedServices.socialApi.removeFriend(account)
        promise.success {
            // Reuses the same path as a removal pushed from the server, so state, idFriends and
            // listeners are updated the same way.
            friendRemoved(IdSocialAccount.Scid(account))
        }
        return promise
    }

    fun getProfileWithProfileId(profileId: String): Promise<IdPublicProfile> =
            SupercellId.sharedServices.socialApi.getProfileWithProfileId(profileId).success {
                updatePublicProfiles(listOf(it))
            }

    fun getProfile(account: IdSocialAccount): Promise<IdPublicProfile> =
        SupercellId.sharedServices.socialApi.getProfile(account).success {
            updatePublicProfiles(listOf(it))
        }

    /**
     * The game's in-game friends that are neither friends nor asked yet, each with what the server
     * knows of them (a stranger without a name when it knows nothing).
     */
    fun getIngameFriends(friends: IdFriends): Promise<List<IdIngameFriendInfo>> {
        // Empty strings are turned into nulls first, and accounts already befriended or already
        // sent a request are left out.
        val candidates = SupercellId.ingameFriends.map { it.copyWithEmptyStringsAsNulls() }
            .filter { it.account !in friends.alreadyFriendsOrSent }
        return SupercellId.sharedServices.socialApi.getIngameFriends(candidates).then { profiles ->
            profiles.map { (friend, profile) ->
                IdIngameFriendInfo(friend.appAccount, friend.username, friend.realname, friend.imageUrl, friend.isFacebookFriend,
                    IdPublicProfilePartial(profile?.account ?: friend.account, profile?.name, profile?.image ?: ProfileImage.Empty,
                        profile?.relationship ?: IdRelationshipStatus.Strangers.INSTANCE, profile?.blockIncomingFriendRequests ?: false))
            }
        }
    }

    // Used as a weak set: listeners are not kept alive by being registered, the Int value is
    // always 0, and registering the same listener twice leaves one entry.
    private val publicProfileChangedListeners = WeakHashMap<PublicProfileChangedListener, Int>()

    fun addPublicProfileChangedListener(listener: PublicProfileChangedListener) {
        synchronized(publicProfileChangedListeners) {
            publicProfileChangedListeners[listener] = 0
        }
    }

    fun updatePublicProfiles(profiles: List<IdPublicProfile>) {
        runInMainThread {
            // Copies the keys under the lock so the lock is not held while listeners run, and a
            // listener added during a callback does not disturb the loop.
            val listeners = synchronized(publicProfileChangedListeners) {
                publicProfileChangedListeners.keys.toList()
            }
            profiles.forEach { profile ->
                listeners.forEach { it.publicProfileChanged(profile) }
            }
        }
    }

    // Same as above, for changes where only the relationship status is known. Each account is sent
    // to every listener with the one status.
    fun updatePublicProfiles(accounts: List<IdSocialAccount>, relationshipStatus: IdRelationshipStatus) {
        runInMainThread {
            val listeners = synchronized(publicProfileChangedListeners) {
                publicProfileChangedListeners.keys.toList()
            }
            accounts.forEach { account ->
                listeners.forEach { it.publicProfileChanged(account, relationshipStatus) }
            }
        }
    }


    interface PublicProfileChangedListener {
        fun publicProfileChanged(profile: IdPublicProfile)
        fun publicProfileChanged(account: IdSocialAccount, relationshipStatus: IdRelationshipStatus)
    }

    // Each action maps the old state to a new one. Apart from ResetTo, SetError and ClearError,
    // every action returns an error or null state unchanged.
    sealed class Action : (FriendsStateType?) -> FriendsStateType? {

        data class ResetTo(val friends: IdFriends) : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? = Either.Left(friends)
        }

        data class SetError(val exception: NormalizedError) : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? = Either.Right(exception)
        }

        /**
         * Clears only an error; a loaded list is left as it is.
         */
        object ClearError : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? =
                if (either is Either.Right) null else either
        }

        data class RequestCreated(val account: AccountId, val name: String?, val image: ProfileImage) : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? {
                val friends = either?.left ?: return either
                // Any existing invite from the same account is dropped first, so a repeated event
                // leaves one entry, the newest, at the end.
                return Either.Left(friends.copy(
                        receivedInvites = friends.receivedInvites.filter { it.account != account } + IdFriendInfo(
                                account,
                                name,
                                image,
                                null,
                                IdRelationshipStatus.Acquaintance.RequestReceived(Date()),
                                0,
                                false,
                                emptyList()
                        ))
                )
            }
        }

        data class LocalAcceptRequests(val accounts: List<AccountId>) : Action() {
            /**
             * An empty accounts list makes takeIf yield null, so the state is returned unchanged.
             * Example: with invites [A, B, C] and accounts [B], B goes to the front of friends and
             * the invites become [A, C]; B keeps its invite data until AcceptRequests.
             */
            override fun invoke(either: FriendsStateType?): FriendsStateType? =
                either?.left?.let { friends ->
                    accounts.toHashSet().takeIf { it.isNotEmpty() }?.let { set ->
                        val invites = friends.receivedInvites.filter { it.account in set }
                        val invitesLeft = friends.receivedInvites.filter { it.account !in set }
                        Either.Left(friends.copy(friends = invites + friends.friends, receivedInvites = invitesLeft))
                    }
                } ?: either
        }

        // Adds the accepted profiles as friends and moves the failed requests back to the received invites
        data class AcceptRequests(val profiles: List<IdPublicProfile>, val failedRequests: List<AccountId>) : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? {
                // With nothing accepted and nothing failed, the state is kept as it is.
                if (profiles.isEmpty() && failedRequests.isEmpty()) return either
                val friends = either?.left ?: return either
                val acceptedScids = profiles.mapNotNull { it.account.scid }.toHashSet()
                // A profile whose toFriendInfo is null adds no friend, yet its scid is still
                // removed from friends and invites through acceptedScids.
                val newFriends = profiles.mapNotNull(IdPublicProfile::toFriendInfo)
                // Drops the entries moved by LocalAcceptRequests. Example: friends [A(local), X]
                // with profiles [A] and failed [B(local)] become [A(server), X], and B goes back
                // to the front of receivedInvites.
                val otherFriends = friends.friends.filter { it.account !in acceptedScids && it.account !in failedRequests }
                val receivedInvites = friends.receivedInvites.filter { it.account !in acceptedScids }
                val failedFriends = friends.friends.filter { it.account in failedRequests }

                return Either.Left(friends.copy(
                        friends = newFriends + otherFriends,
                        receivedInvites = failedFriends + receivedInvites))
            }
        }

        data class RequestAccepted(val account: AccountId) : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? {
                val friends = either?.left ?: return either
                // If the account is not among the sent invites, the state stays unchanged and no
                // friend is added.
                val newFriend = friends.sentInvites.firstOrNull { it.account == account }
                        ?.copy(relationship = IdRelationshipStatus.Acquaintance.Friends(Date())) ?: return either
                return Either.Left(friends.copy(
                        friends = friends.friends + newFriend,
                        sentInvites = friends.sentInvites.filter { it.account != account }))
            }
        }

        data class LocalRejectRequest(val account: AccountId) : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? {
                val friends = either?.left ?: return either
                val invites = friends.receivedInvites.filter { it.account == account }
                val invitesLeft = friends.receivedInvites.filter { it.account != account }
                // The rejected invite goes to the front of strangers so that RollBackRejectRequest
                // can find it by account.
                return Either.Left(friends.copy(receivedInvites = invitesLeft, strangers = invites + friends.strangers))
            }
        }

        data class RollBackRejectRequest(val account: AccountId) : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? {
                val friends = either?.left ?: return either
                return Either.Left(
                        friends.copy(
                                receivedInvites = friends.strangers.filter { it.account == account } + friends.receivedInvites,
                                strangers = friends.strangers.filter { it.account != account }
                        )
                )
            }
        }

        data class Remove(val account: IdSocialAccount) : Action() {
            override fun invoke(either: FriendsStateType?): FriendsStateType? {
                val friends = either?.left ?: return either
                // The lists keyed by scid are filtered on account.scid; sentInvitesToAppAccount is
                // filtered on account.appAccount.
                return Either.Left(friends.copy(
                        friends = friends.friends.filter { it.account != account.scid },
                        sentInvites = friends.sentInvites.filter { it.account != account.scid },
                        sentInvitesToAppAccount = friends.sentInvitesToAppAccount.filter { it.account != account.appAccount },
                        receivedInvites = friends.receivedInvites.filter { it.account != account.scid },
                        strangers = friends.strangers.filter { it.account != account.scid }))
            }
        }
    }

}
