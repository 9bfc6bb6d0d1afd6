/*
 * Keeps shop state (item lists or a load error, plus pending donations) in a Storage and changes
 * it only by passing Action objects to action; each action maps the old ShopData to a new one.
 * Server calls through inventoryApi drive most actions. getShopItems serves stored items while
 * fresh, or loads through getItemsCache, whose success records lastUpdate and resets the state.
 * donate, claim, completeClaim, rejectDonation and acceptDonation dispatch actions before or after
 * their promises settle, while the push-style methods apply server-sent changes at once. Listeners
 * are held weakly and are called on the main thread.
 */
package com.sellerex.id.util.storage

import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.model.IdShopItemStatus
import com.sellerex.id.model.IdShopItems
import com.sellerex.id.util.Either
import com.sellerex.id.util.IdPromise
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.PromiseCache
import com.sellerex.id.util.ThreadUtilKt.runInMainThread
import com.sellerex.id.util.subscribe
import com.sellerex.id.util.fail
import com.sellerex.id.util.success
import java.util.WeakHashMap
import kotlinx.coroutines.CompletableDeferred

/**
 * Except ResetTo and SetError, every action returns null when there is no state, and every action
 * that edits item lists keeps an error state (Either.Right) as it is.
 */
internal class ShopStorage: Storage<ShopData>() {

    /**
     * Epoch millis of the last successful server load, set only by getItemsCache; the initial 0
     * makes the first getShopItems call go to the server.
     */
    @JvmField
    var lastUpdate: Long = 0
    /**
     * Listeners are weak keys, so one collected elsewhere drops out by itself; the Int value is
     * always 0 and unused, and adding the same listener twice keeps one entry.
     */
    @JvmField
    val shopItemChangedListeners = WeakHashMap<ShopItemChangedListener, Int>()
    /**
     * Freshness window compared against lastUpdate in getShouldRefreshFromServer.
     */
    var localCacheLifetimeInMillis = 10_000L
    /**
     * The loader ignores its key, and this class only uses "". On success lastUpdate is set before
     * ResetTo; on failure SetError replaces the whole state, which also empties donateInProgress.
     */
    @JvmField
    var getItemsCache = PromiseCache<String, IdShopItems> { _ ->
        SupercellId.sharedServices.inventoryApi.getShopItems()
            .success { items ->
                lastUpdate = System.currentTimeMillis()
                action(Action.ResetTo(items))
            }
            .fail { action(Action.SetError(NormalizedError.from(it))) }
    }

    /**
     * Example with a 10_000 ms lifetime and lastUpdate 1_000: at 11_000 the test is 1_000 > 1_000,
     * false, so still fresh; at 11_001 it is 1_001 > 1_000, true, so refresh.
     */
    private fun getShouldRefreshFromServer(): Boolean {
        return System.currentTimeMillis() - localCacheLifetimeInMillis > lastUpdate
    }

    /**
     * Only notifies listeners; the stored ShopData is not changed here.
     */
    fun updateShopItem(id: String, status: IdShopItemStatus) {
        runInMainThread {
            shopItemChangedListeners.forEach {
                it.key.shopItemChanged(id, status)
            }
        }
    }

    fun addShopItemChangedListener(listener: ShopItemChangedListener) {
        synchronized(shopItemChangedListeners) {
            shopItemChangedListeners[listener] = 0
        }
    }

    /**
     * Stored items are served only when fresh and the state holds Either.Left; a null state or an
     * error state always goes to the cache.
     */
    fun getShopItems(): IdPromise<IdShopItems> {
        // Serve the stored items while they are fresh, otherwise load them through the cache
        val current = state?.shopItems?.left
        return if (!getShouldRefreshFromServer() && current != null) {
            CompletableDeferred(current)
        } else {
            // Only a load still running is shared; a finished one is not served again.
            if (getItemsCache.get("").isCompleted) getItemsCache.remove("")
            getItemsCache.get("")
        }
    }

    /**
     * Replaces the item lists without touching lastUpdate, so freshness still counts from the last
     * server load.
     */
    fun setShopItems(items: IdShopItems) {
        action(Action.ResetTo(items))
    }

    /**
     * Donate adds a pending entry before the request; on success Donated moves the item from
     * inventory to donationsSent, and the trailing callback runs DonateDone to remove the pending
     * entry.
     */
    fun donate(app: IdApp, type: IdShopItem.Type, tier: String, scid: AccountId): IdPromise<IdShopItem> {

        action(Action.Donate(app, type, tier, scid))

        val promise = SupercellId.sharedServices.inventoryApi.donateShopItem(app, type, tier, scid)
        // A failed donation reaches the caller through the returned promise.
        promise.subscribe({ item -> action(Action.Donated(item)) }, { }) {
            // Removal works only if DonateInProgress built from the same four values equals the
            // one Donate added, because set minus compares by equality.
            action(Action.DonateDone(app, type, tier, scid))
        }
        return promise
    }

    /**
     * The state changes only on success, when the item moves from inventory into claimsInProgress;
     * a failed claim leaves the lists unchanged.
     */
    fun claim(productId: String): IdPromise<IdShopItem> {
        val promise = SupercellId.sharedServices.inventoryApi.claimShopItem(productId)
        promise.success { item -> action(Action.ClaimInProgress(item)) }
        return promise
    }

    /**
     * On success every claim carrying this token is removed from claimsInProgress.
     */
    fun completeClaim(claimToken: String): IdPromise<Unit> {
        val promise = SupercellId.sharedServices.inventoryApi.completeClaim(claimToken)
        promise.success { _ -> action(Action.ClaimCompleted(claimToken)) }
        return promise
    }

    fun purchasesReceived(shopItems: List<IdShopItem>) {
        action(Action.PurchasesReceived(shopItems))
    }

    fun donationReceived(shopItem: IdShopItem) {
        action(Action.DonationReceived(shopItem))
    }

    fun donationRejected(id: String) {
        action(Action.DonationRejected(id))
    }

    fun donationAccepted(id: String) {
        action(Action.DonationAccepted(id))
    }

    /**
     * The item is removed from donationsReceived before the request. On failure it is added back
     * at the end of the list, so its old position is lost; on success RejectDonation filters the
     * same id again.
     */
    fun rejectDonation(shopItem: IdShopItem): IdPromise<Unit> {
        action(Action.DonationReceivedInProgress(shopItem))
        val promise = SupercellId.sharedServices.inventoryApi.rejectDonation(shopItem)
        promise.subscribe(
                { action(Action.RejectDonation(shopItem)) },
                { action(Action.RollbackDonationReceivedInProgress(shopItem)) }
        )
        return promise
    }

    /**
     * Same optimistic removal as rejectDonation; on success AcceptDonation adds the item to
     * inventory, replacing any entry with the same id.
     */
    fun acceptDonation(shopItem: IdShopItem): IdPromise<Unit> {
        action(Action.DonationReceivedInProgress(shopItem))
        val promise = SupercellId.sharedServices.inventoryApi.acceptDonation(shopItem)
        promise.subscribe(
                { action(Action.AcceptDonation(shopItem)) },
                {
                    action(Action.RollbackDonationReceivedInProgress(shopItem))
                }
        )
        return promise
    }

    interface ShopItemChangedListener {
        fun shopItemChanged(id: String, status: IdShopItemStatus)
    }

    /**
     * The private constructor means Action is never instantiated; it only groups the action types.
     */
    class Action private constructor() {

        /**
         * Ignores the old state entirely: the items become the error and pending donations are
         * dropped.
         */
        data class SetError(val exception: NormalizedError): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return ShopData(shopItems = Either.Right(exception), donateInProgress = emptySet())
            }
        }

        data class ClaimCompleted(val claimToken: String): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.let {
                    it.copy(shopItems = when (val shopItems = it.shopItems) {
                        is Either.Left -> Either.Left(shopItems.value.copy(
                                claimsInProgress = shopItems.value.claimsInProgress.filter { i -> i.claimToken != claimToken }
                        ))
                        is Either.Right -> Either.Right(shopItems.value)
                    })
                }
            }
        }

        data class RejectDonation(val shopItem: IdShopItem): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.let {
                    it.copy(shopItems = when (val shopItems = it.shopItems) {
                        is Either.Left -> Either.Left(shopItems.value.copy(
                                donationsReceived = shopItems.value.donationsReceived.filter { it.id != shopItem.id }
                        ))
                        is Either.Right -> Either.Right(shopItems.value)
                    })
                }
            }
        }

        /**
         * Filtering by id before appending keeps one inventory entry per donated item even if it
         * was already present.
         */
        data class AcceptDonation(val shopItem: IdShopItem): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.let {
                    it.copy(shopItems = when (val shopItems = it.shopItems) {
                        is Either.Left -> Either.Left(shopItems.value.copy(
                                inventory = shopItems.value.inventory.filter { it.id != shopItem.id } + shopItem,
                                donationsReceived = shopItems.value.donationsReceived.filter { it.id != shopItem.id }
                        ))
                        is Either.Right -> Either.Right(shopItems.value)
                    })
                }
            }
        }

        /**
         * Same effect as DonationReceived: any copy with this id is replaced by shopItem, appended
         * at the end.
         */
        data class RollbackDonationReceivedInProgress(val shopItem: IdShopItem): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.let {
                    it.copy(shopItems = when (val shopItems = it.shopItems) {
                        is Either.Left -> Either.Left(shopItems.value.copy(
                                donationsReceived = shopItems.value.donationsReceived.filter { it.id != shopItem.id } + shopItem
                        ))
                        is Either.Right -> Either.Right(shopItems.value)
                    })
                }
            }
        }

        /**
         * Removes the item while the accept or reject request runs, so it cannot be acted on
         * twice.
         */
        data class DonationReceivedInProgress(val shopItem: IdShopItem): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.let {
                    it.copy(shopItems = when (val shopItems = it.shopItems) {
                        is Either.Left -> Either.Left(shopItems.value.copy(
                                donationsReceived = shopItems.value.donationsReceived.filter { it.id != shopItem.id }
                        ))
                        is Either.Right -> Either.Right(shopItems.value)
                    })
                }
            }
        }

        /**
         * A repeated push for the same id replaces the earlier entry instead of adding a second
         * one.
         */
        data class DonationReceived(val shopItem: IdShopItem): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.let {
                    it.copy(shopItems = when (val shopItems = it.shopItems) {
                        is Either.Left -> Either.Left(shopItems.value.copy(
                                donationsReceived = shopItems.value.donationsReceived.filter { it.id != shopItem.id } + shopItem
                        ))
                        is Either.Right -> Either.Right(shopItems.value)
                    })
                }
            }
        }

        data class DonationRejected(val id: String): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.let {
                    it.copy(shopItems = when (val shopItems = it.shopItems) {
                        is Either.Left -> {
                            val items = shopItems.value
                            // Only a donation still in donationsSent is returned to inventory,
                            // with its status reset to Available; an unknown id leaves the lists
                            // as they are.
                            val rejectedItem = items.donationsSent.firstOrNull { it.id == id }
                                    ?.copy(status = IdShopItemStatus.Available)
                            if (rejectedItem != null) {
                                Either.Left(items.copy(
                                        inventory = items.inventory + rejectedItem,
                                        donationsSent = items.donationsSent.filter { it.id != id }
                                ))
                            } else {
                                Either.Left(items)
                            }
                        }
                        is Either.Right -> Either.Right(shopItems.value)
                    })
                }
            }
        }

        /**
         * The accepted donation leaves donationsSent and is not added anywhere else.
         */
        data class DonationAccepted(val id: String): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.let {
                    it.copy(shopItems = when (val shopItems = it.shopItems) {
                        is Either.Left -> Either.Left(shopItems.value.copy(
                                donationsSent = shopItems.value.donationsSent.filter { i -> i.id != id }
                        ))
                        is Either.Right -> Either.Right(shopItems.value)
                    })
                }
            }
        }

        /**
         * With existing state, only shopItems is replaced and donateInProgress is kept; with no
         * state, a new ShopData starts with no pending donations.
         */
        data class ResetTo(val items: IdShopItems): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.copy(shopItems = Either.Left(items)) ?: ShopData(
                        shopItems = Either.Left(items),
                        donateInProgress = emptySet()
                )
            }
        }

        data class Donated(val item: IdShopItem): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.copy(shopItems = when (val shopItems = data.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.copy(
                            inventory = shopItems.value.inventory.filter { it.id != item.id },
                            donationsSent = shopItems.value.donationsSent.filter { it.id != item.id } + item
                    ))
                    is Either.Right -> Either.Right(shopItems.value)
                })
            }
        }

        /**
         * New items go first and replace stored ones with the same id: inventory [a, b] with items
         * [b2, c], where b2 has b's id, becomes [b2, c, a].
         */
        data class PurchasesReceived(val items: List<IdShopItem>): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                val ids = items.map { it.id }.toSet()
                return data?.copy(shopItems = when (val shopItems = data.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.copy(inventory = this.items + shopItems.value.inventory.filter {
                        !ids.contains(it.id)
                    }))
                    is Either.Right -> Either.Right(shopItems.value)
                })
            }
        }

        /**
         * The item leaves inventory, and any earlier claim for the same id is replaced, with the
         * new one appended to claimsInProgress.
         */
        data class ClaimInProgress(val shopItem: IdShopItem): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                if (data == null) return null
                return data.copy(shopItems = when (val shopItems = data.shopItems) {
                    is Either.Left -> Either.Left(shopItems.value.copy(
                            inventory = shopItems.value.inventory.filter { it.id != shopItem.id },
                            claimsInProgress = shopItems.value.claimsInProgress.filter { it.id != shopItem.id }
                                    .plusElement(shopItem)
                    ))
                    is Either.Right -> Either.Right(shopItems.value)
                })
            }
        }

        /**
         * Acts on both item states, so a pending donation is recorded even while the state holds
         * an error.
         */
        data class Donate(val app: IdApp, val type: IdShopItem.Type, val tier: String, val scid: AccountId): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.copy(donateInProgress = data.donateInProgress + DonateInProgress(app, type, tier, scid))
            }
        }

        data class DonateDone(val app: IdApp, val type: IdShopItem.Type, val tier: String, val scid: AccountId): Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return data?.copy(donateInProgress = data.donateInProgress - DonateInProgress(app, type, tier, scid))
            }
        }

        /**
         * Clears the state to null only when it holds an error; after that, getShopItems finds no
         * stored items and loads through the cache.
         */
        object ClearError: Actionable<ShopData> {
            override fun invoke(data: ShopData?): ShopData? {
                return if (data?.shopItems is Either.Right) null else data
            }
        }
    }
}
