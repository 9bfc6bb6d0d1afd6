/*
 * Receives notifications from tokens or websocket messages, drops those already seen, applies
 * their data changes to the friends and shop services, and shows the visible ones in a
 * NotificationDialog over the given activity. Control runs from a handleNotification overload
 * through parsing and filterDuplicates into handleNotification with a parsed notification. That
 * method first applies data effects, then either shows the notification or appends it to
 * pendingNotifications. setNotificationsAllowed gates display: while it is false, visible
 * notifications are queued, and switching it to true shows the earliest queued one. Mute state is
 * an unmute date persisted in SharedPreferences, and a timer can forward purchased items to the
 * game if no purchase notification has handled them first.
 */
package com.sellerex.id.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdNotification
import com.sellerex.id.model.IdNotification.VisibleNotification
import com.sellerex.id.model.IdNotification.VisibleNotification.Promotion
import com.sellerex.id.model.IdNotification.VisibleNotification.PurchasesReceived.TemplateType
import com.sellerex.id.model.IdProfile
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.model.IdShopItemStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ReceivedDonationId
import com.sellerex.id.model.toIdShopProducts
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.ingame.notification.NotificationDialog
import com.sellerex.id.util.storage.FriendsStorage
import com.sellerex.id.util.storage.ShopStorage
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage
import java.lang.ref.WeakReference
import java.util.Date
import org.json.JSONObject
import java.util.LinkedList
import java.util.Timer
import kotlin.concurrent.schedule
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll


/**
 * Promotions get their JSON data fetched and attached, and a missing body or a parse failure
 * yields null. Purchase notifications start up to four loads: the product image, background and
 * logo bitmaps, plus the player profile only for season pass templates whose product names a game.
 * listOfNotNull drops loads with no URL, so a product with only an image URL gives one task and a
 * null product gives none. Each load's failure is replaced by a null success, so one failed image
 * does not fail the group.
 */
internal fun <T : VisibleNotification> loadAssets(notification: T): Deferred<VisibleNotification?> {
    return when (notification) {
        is VisibleNotification.Promotion -> {
            NetworkUtil.getJson(notification.dataJsonUrl).then { json ->
                try {
                    json?.let { notification.withData(JSONObject(it)) }
                } catch (e: Exception) {
                    null
                }
            }
        }
        is VisibleNotification.PurchasesReceived -> {
            SupercellId.preload()

            val preloadTasks = notification.run {
                val isSeasonPass = templateType == TemplateType.SEASON_PASS
                listOfNotNull(
                        product?.imageURL?.let { NetworkUtil.getBitmap(it) }?.thenFail { ofSuccess(null) },
                        product?.backgroundImageURL?.let { NetworkUtil.getBitmap(it) }?.thenFail { ofSuccess(null) },
                        product?.logoImageURL?.let { NetworkUtil.getBitmap(it) }?.thenFail { ofSuccess(null) },
                        product?.game?.takeIf { isSeasonPass }?.let {
                            SupercellId.sharedServices.profile.getProfile()
                        }?.thenFail<IdProfile?> { ofSuccess(null) }
                )
            }

            val allLoaded = GlobalScope.async { preloadTasks.awaitAll() }

            // The then block ignores the preload results and yields the notification itself, after
            // waiting on the combined loads through nullAfter with 2000 ms.
            allLoaded.nullAfter(2000L).then { notification }
        }
        else -> {
            // Other visible notifications need no remote assets and are returned already
            // completed.
            SupercellId.preload()
            CompletableDeferred(notification)
        }
    }
}

/**
 * Stores the date as epoch milliseconds. A null date removes the key, so getDate reads it back as
 * null.
 */
fun SharedPreferences.Editor.putDate(key: String, value: Date?) {
    if (value != null) {
        putLong(key, value.time)
    } else {
        remove(key)
    }
}

/**
 * Presence is checked first because getLong cannot tell a stored 0 from a missing key. A stored 0
 * comes back as the epoch.
 */
internal fun SharedPreferences.getDate(key: String): Date? = if (contains(key)) {
    Date(getLong(key, 0L))
} else {
    null
}


internal class NotificationQueue(val context: Context) : FriendsStorage.PublicProfileChangedListener, ShopStorage.ShopItemChangedListener {

    /**
     * Held weakly so a dismissed dialog can be collected. showNotification reuses it only while it
     * is showing over the same activity.
     */
    var dialog: WeakReference<NotificationDialog>? = null

    /**
     * Changed only through setNotificationsAllowed, which also shows or discards the queue.
     */
    var notificationsAllowed: Boolean = false
        private set

    /**
     * Ids recorded by filterDuplicates, kept until reset clears them. The purchase set is also
     * read by the auto-claim timer.
     */
    private val alreadyHandledDonationReceived = mutableSetOf<ReceivedDonationId>()
    private val alreadyHandledFriendRequestsPending = mutableSetOf<String>()
    private val alreadyHandledPurchasesReceived = mutableSetOf<String>()
    /**
     * Read from remote configuration on first use and fixed after that. The default is 10 000 ms
     * when the configuration has no value.
     */
    private val autoClaimDelay: Long by lazy {
        SupercellId.sharedServices.configuration.remoteConfiguration.playerIdAutoClaimDelayMs ?: 10_000L
    }

    private var unmuteDate: Date? = null
    /**
     * True only while an unmute date exists and lies in the future, so an elapsed mute ends
     * without any reset.
     */
    private val muteEnabled: Boolean
        get() = unmuteDate?.after(Date()) ?: false

    /**
     * Holds visible notifications added while display is disallowed or after a failed show.
     * showPendingNotifications orders them by notBefore.
     */
    val pendingNotifications = LinkedList<IdNotification.VisibleNotification>()

    private var autoClaimTimer: Timer? = null

    /**
     * Restores the mute state before any notification is validated.
     */
    init {
        loadSettings()
    }

    // Drops notifications that were already handled and acknowledges them as duplicates
    private fun filterDuplicates(notification: IdNotification): IdNotification? {
        // Donations count as duplicates by received donation id. Friend request batches are
        // dropped only when every sender's scid was seen before; because all is true for an empty
        // list, a batch with no senders is dropped too. Purchases are trimmed rather than dropped:
        // with items A and B where A was seen, the result carries only B, and B is recorded. Each
        // dropped notification is acknowledged as duplicate.
        when (notification) {
            is IdNotification.VisibleNotification.DonationReceived -> {
                if (alreadyHandledDonationReceived.contains(notification.shopItem.receivedDonationId)) {
                    SupercellId.sharedServices.eventApi.setAcknowledged("duplicate", notification.token)
                    return null
                }
                alreadyHandledDonationReceived.add(notification.shopItem.receivedDonationId)
            }
            is IdNotification.VisibleNotification.FriendRequestsPending -> {
                if (notification.from.all { alreadyHandledFriendRequestsPending.contains(it.scid) }) {
                    SupercellId.sharedServices.eventApi.setAcknowledged("duplicate", notification.token)
                    return null
                }
                alreadyHandledFriendRequestsPending.addAll(notification.from.map { it.scid })
            }
            is IdNotification.VisibleNotification.PurchasesReceived -> {
                val nonHandledItems = notification.shopItems.filter { !alreadyHandledPurchasesReceived.contains(it.id) }
                if (nonHandledItems.isEmpty()) {
                    SupercellId.sharedServices.eventApi.setAcknowledged("duplicate", notification.token)
                    return null
                }

                alreadyHandledPurchasesReceived.addAll(nonHandledItems.map { it.id })
                return notification.withShopItems(nonHandledItems)
            }
            else -> {}
        }
        return notification
    }

    private fun handleDataNotification(notification: IdNotification) {
        // Notifications addressed to another game account change no local state.
        if (!validateGameAccount(notification))
            return

        when (notification) {
            is IdNotification.FriendRequestAccepted -> {
                SupercellId.sharedServices.friends.friendRequestAccepted(notification.friend)
            }
            is IdNotification.FriendRequestRejected -> {
                SupercellId.sharedServices.friends.friendRequestRejected(notification.account)
            }
            is IdNotification.FriendRequestCancelled -> {
                SupercellId.sharedServices.friends.friendRequestCancelled(notification.account)
            }
            is IdNotification.FriendRemoved -> {
                SupercellId.sharedServices.friends.friendRemoved(notification.account)
            }
            is IdNotification.VisibleNotification.FriendRequestCreated -> {
                // A created request is recorded locally only when it has no accept result yet and
                // a user is logged in.
                if (notification.acceptResult == null && SupercellId.sharedServices.getIsLoggedIn()) {
                        SupercellId.sharedServices.friends.friendRequestCreated(notification.account, notification.name, notification.image)
                    }
            }
            is IdNotification.DonationAccepted -> {
                SupercellId.sharedServices.shop.donationAccepted(notification.id)
            }
            is IdNotification.DonationRejected-> {
                SupercellId.sharedServices.shop.donationRejected(notification.id)
            }
            is IdNotification.VisibleNotification.DonationReceived-> {
                SupercellId.sharedServices.shop.donationReceived(notification.shopItem)
            }
            is IdNotification.VisibleNotification.PurchasesReceived -> {
                SupercellId.sharedServices.shop.purchasesReceived(notification.shopItems)

                if (notification.product == null) {
                    // Notify the game directly about the received items that belong to this app
                    val shopProducts = notification.shopItems
                            .filter { it.applications.contains(SupercellId.sharedServices.configuration.app) }
                            .takeUnless { it.isEmpty() }
                            ?.toIdShopProducts()?.toTypedArray()
                    // takeUnless turned an empty selection into null, so the game is told and the
                    // token acknowledged only when at least one item lists this app.
                    if (shopProducts != null) {
                        SupercellId.purchasesReceivedNotification(*shopProducts)
                        SupercellId.sharedServices.eventApi.setAcknowledged("show-ingame", notification.token)
                    }
                }
            }
            is IdNotification.InviteToPlayRejected -> {
                SupercellId.inviteToPlayRejected(notification.inviteeAccount)
            }
            is IdNotification.Ping -> {
                SupercellId.sharedServices.eventApi.setAcknowledged("pong", notification.token)
            }
            else -> {}
        }
    }

    private fun loadSettings() {
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val unmuteDate = sharedPreferences.getDate(UNMUTE_DATE_KEY)
        // A stored date already in the past is discarded. Because setUnmuteDate also saves, the
        // stale key is removed from preferences during construction.
        setUnmuteDate(if (unmuteDate == null || !unmuteDate.after(Date())) null else unmuteDate)
    }

    private fun saveSettings() {
        // SharedPreferences apply writes the change to disk asynchronously.
        task {
            context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .apply { putDate(UNMUTE_DATE_KEY, unmuteDate) }.apply()
        }
    }

    private fun setUnmuteDate(value: Date?) {
        unmuteDate = value
        saveSettings()
    }

    private fun showNotification(activity: Activity, notification: IdNotification.VisibleNotification): Deferred<Unit> {
        // The activity is held weakly because display may wait until notBefore. If the activity is
        // gone by then, nothing is shown.
        val weakActivity = WeakReference(activity)

        // The account check runs first, so a mismatch completes at once without waiting.
        if (!validateGameAccount(notification))
            return CompletableDeferred(Unit)

        // A notification due 5 000 ms from now waits 5 000 ms before validation, and one already
        // due is validated at once. Validation runs after the wait, so expiry, mute and login
        // state are judged at display time.
        val delay = notification.notBefore.time - Date().time
        return (if (delay > 0) ofDelay(delay) else CompletableDeferred(Unit))
                .thenAsyncUi { validateNotification(notification) }
                .thenUi { notificationValid ->
                    if (notificationValid) {
                        val activityRef = weakActivity.get()
                        if (activityRef != null) {
                            // One dialog per activity stacks the notifications; a new one is shown when
                            // none is open over this activity.
                            val shown = dialog?.get()?.takeIf { it.isShowing && it.activity == activityRef }
                                ?: NotificationDialog(activityRef).also { dialog = WeakReference(it); it.show() }
                            shown.showNotification(notification)
                        }
                    }
                }
    }

    fun validateGameAccount(notification: IdNotification): Boolean {
        // A null pid or pt matches any account. When either is set, it must equal the configured
        // game account value.
        return (notification.pid == null || notification.pid == SupercellId.sharedServices.configuration.gameAccountPid)
            && (notification.pt == null || notification.pt == SupercellId.sharedServices.configuration.gameAccountPt)
    }

    fun validateNotification(notification: IdNotification.VisibleNotification): Deferred<Boolean> {

        // Checks run in order and the first failure returns false. Only the pending friend request
        // and promotion rejections send an acknowledgment with a reason.
        if (!validateGameAccount(notification))
            return CompletableDeferred(false)

        if (notification.expiration.before(Date()))
            return CompletableDeferred(false)

        if (notification.muteable && muteEnabled)
            return CompletableDeferred(false)

        // While a MainActivity instance exists, notifications not marked to show over an open
        // window are rejected.
        if (!notification.showIfWindowOpen && MainActivity.currentInstance != null)
            return CompletableDeferred(false)

        when (notification) {
            is IdNotification.VisibleNotification.PurchasesReceived -> {
                // A purchase notification is valid only when its product's game equals the
                // configured game.
                if (notification.product?.game != SupercellId.sharedServices.configuration.game)
                    return CompletableDeferred(false)
            }
            is IdNotification.VisibleNotification.FriendRequestCreated -> {
                if (!SupercellId.sharedServices.getIsLoggedIn())
                    return CompletableDeferred(false)
            }
            is IdNotification.VisibleNotification.FriendRequestsPending -> {
                // Pending friend requests matter only before login. Once a user is logged in, they
                // are acknowledged as already connected and suppressed.
                if (SupercellId.sharedServices.getIsLoggedIn()) {
                    SupercellId.sharedServices.eventApi.setAcknowledged("already-connected", notification.token)
                    return CompletableDeferred(false)
                }
            }
            is IdNotification.VisibleNotification.AddIngameFriends -> {
                // Valid only when the friends list is non-empty. A failed load counts as invalid
                // instead of failing the show.
                return SupercellId.sharedServices.friends.getFriends()
                        .thenUi { it.friends.isNotEmpty() }
                        .thenFail { ofSuccess(false) }
            }
            is IdNotification.VisibleNotification.Promotion -> {
                // Promotions require personalised offers to be enabled; otherwise they are
                // acknowledged as not allowed.
                if (!SupercellId.isPersonalisedOffersEnabled()) {
                    SupercellId.sharedServices.eventApi.setAcknowledged("not-allowed", notification.token)
                    return CompletableDeferred(false)
                }
            }
            else -> {}
        }

        return CompletableDeferred(true)
    }

    /**
     * Keeps the duplicate sets, so cleared notifications are still filtered if they arrive again.
     */
    fun clear() {
        pendingNotifications.clear()
        dialog?.get()?.dismiss()
    }

    /**
     * Also forgets the handled ids and stops any pending auto-claim, so previously seen
     * notifications can be handled again.
     */
    fun reset() {
        alreadyHandledDonationReceived.clear()
        alreadyHandledFriendRequestsPending.clear()
        alreadyHandledPurchasesReceived.clear()
        autoClaimTimer?.cancel()
        autoClaimTimer = null
        clear()
    }

    fun setNotificationsAllowed(activity: Activity, value: Boolean) {
        // Acts only on a real change, so repeated calls with the same value do nothing. Disabling
        // also discards everything queued.
        if (notificationsAllowed != value) {
            notificationsAllowed = value

            if (value) {
                showPendingNotifications(activity)
            } else {
                clear()
            }
        }
    }

    fun startAutoClaimTimer(items: List<IdShopItem>) {
        // Only one item list is pending at a time, because a new call cancels the previous timer.
        autoClaimTimer?.cancel()
        // A non-daemon timer thread runs the task once after autoClaimDelay, 10 000 ms by default.
        // It forwards items that list this app, are not season passes and have not appeared in a
        // purchase notification by then. It reads the handled set of the shared services' queue,
        // and sends nothing when no item qualifies.
        autoClaimTimer = Timer("autoClaim", false).apply {
            schedule(autoClaimDelay) {
                (items.filter {
                    it.applications.contains(SupercellId.sharedServices.configuration.app)
                            && it.type != IdShopItem.Type.SEASON_PASS
                            && !SupercellId.sharedServices.notificationQueue.alreadyHandledPurchasesReceived.contains(it.id)
                }.takeUnless { it.isEmpty() })?.toIdShopProducts()?.toTypedArray()?.let { shopProducts ->
                    SupercellId.purchasesReceivedNotification(*shopProducts)
                }
            }
        }
    }

    private fun showPendingNotifications(activity: Activity) {
        pendingNotifications.apply {
            // Sorting puts the earliest notBefore first. Only that head is shown per call, and it
            // leaves the queue whether showing succeeds or fails.
            if (size > 1) {
                sortBy { it.notBefore }
            }
        }
        pendingNotifications.peek()?.let { notification ->
            if (notificationsAllowed) {
                showNotification(activity, notification)
                    .successUi { pendingNotifications.remove(notification) }
                    .failUi { pendingNotifications.remove(notification) }
            }
        }
    }

    override fun publicProfileChanged(account: IdSocialAccount, relationship: IdRelationshipStatus) {
        // An account without an scid cannot be matched in the dialog, so the update is skipped.
        dialog?.get()?.updateReceivedFriendRequestsIfPresent(account.scid ?: return, relationship)
    }

    override fun publicProfileChanged(profile: IdPublicProfile) {
        publicProfileChanged(profile.account, profile.relationship)
    }

    override fun shopItemChanged(id: String, status: IdShopItemStatus) {
        dialog?.get()?.updateReceivedDonationsIfPresent(id, status)
    }

    fun mute(value: Long?) {
        // The value is in seconds: mute(3600) sets the unmute date one hour from now, and null
        // clears the mute. Either way, the result is saved.
        setUnmuteDate(value?.let { Date().apply { time += value*1000 } })
    }

    fun handleNotification(activity: Activity, notificationToken: String) {
        // Tokens that do not parse give null and are ignored. Duplicates are dropped by
        // filterDuplicates before any handling.
        IdNotification.parse(notificationToken)
            ?.let(::filterDuplicates)
            ?.let { handleNotification(activity, it) }
    }

    fun handleNotification(activity: Activity, notificationMessage: NotificationMessage) {
        IdNotification.parse(notificationMessage)
            ?.let(::filterDuplicates)
            ?.let { handleNotification(activity, it) }
    }

    fun handleNotification(activity: Activity, notification: IdNotification) {
        // Expired notifications are ignored entirely, including their data effects.
        if (notification.expiration.before(Date()))
            return

        // Data effects apply even while display is disallowed.
        handleDataNotification(notification)

        if (notification is IdNotification.VisibleNotification) {
            if (notificationsAllowed) {
                // A failed show adds the notification to the queue. The queue is displayed from
                // only when setNotificationsAllowed switches to true.
                showNotification(activity, notification)
                    .failUi { pendingNotifications.add(notification) }
            } else {
                pendingNotifications.add(notification)
            }
        }
    }

    companion object {
        /**
         * Preference file name and key for the persisted unmute date.
         */
        const val SHARED_PREFERENCES_NAME = "NotificationQueue"
        const val UNMUTE_DATE_KEY = "unmuteData"
    }
}

