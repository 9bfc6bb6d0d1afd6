package com.sellerex.id

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.sellerex.id.model.AccountId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.resetToProfile
import com.sellerex.id.util.IdServices
import com.sellerex.id.util.PersistentAccountStorage
import com.sellerex.id.util.RemoteConfiguration
import com.sellerex.id.util.RemoteConfigurationKey
import com.sellerex.id.util.RemoteConfigurationKt
import com.sellerex.id.util.storage.RemoteConfigurationStorage
import com.sellerex.id.util.storage.Storage
import com.sellerex.id.ui.remoteassets.RemoteResourcesInterceptor
import com.sellerex.id.util.ViewInterceptor
import io.github.inflationx.viewpump.ViewPump
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.lang.ref.WeakReference

/**
 * The SDK's entry point: the game starts it with its delegate (init), and opens and closes its
 * window. It owns the shared services and the remote configuration.
 */
object SupercellId {
    val versionString: String = "4.3.0"

    var delegate: SupercellIdDelegate? = null
        private set

    internal lateinit var sharedServices: IdServices
        private set

    private var presentingActivityRef: WeakReference<Activity>? = null
    val presentingActivity: Activity? get() = presentingActivityRef?.get()

    /** With no game-side account storage, the SDK keeps the accounts (PersistentAccountStorage). */
    internal var useInternalAccountStorage: Boolean = false

    /** The country the game gave when it opened the window. */
    internal var currentRegion: String? = null
        private set

    internal var remoteConfiguration: Storage<RemoteConfiguration>? = null
        private set

    private val remoteConfigurationLoaded = CompletableDeferred<Unit>()
    val remoteConfigurationPromise: Deferred<Unit> get() = remoteConfigurationLoaded

    var ingameFriends: Array<IdIngameFriend> = emptyArray()
    /** In-game friends are offered once the game has handed some. */
    val isIngameFriendsEnabled: Boolean get() = ingameFriends.isNotEmpty()

    /** Friends invited to play; like the rejections, the engine's bridge has no native for them, so they are logged. */
    fun invitedToPlay(accounts: List<AccountId>) {
        Log.i("SupercellId", "Invited to play: ${accounts.joinToString { it.scid }}")
    }

    private var pendingBinding: Pair<PendingBinding, CompletableDeferred<IdAccount>>? = null
    private var runInBackground = false

    private data class PendingBinding(val scidToken: String, val email: String?, val remember: Boolean)

    private val configuration: IdConfiguration get() = delegate!!.getConfig()

    /** Starts the SDK for the game: reads the stored remote configuration and builds the services. */
    fun init(activity: Activity, delegate: SupercellIdDelegate) {
        this.delegate = delegate
        presentingActivityRef = WeakReference(activity)
        val context = activity.applicationContext
        val storage = remoteConfiguration ?: RemoteConfigurationStorage(context).also { remoteConfiguration = it }
        if (storage.state?.values?.length() ?: 0 > 0) remoteConfigurationLoaded.complete(Unit)
        val config = delegate.getConfig()
        // The SDK's window inflates its layouts through these (MainActivity.attachBaseContext).
        ViewPump.init(ViewPump.builder()
            .addInterceptor(ViewInterceptor())
            .addInterceptor(RemoteResourcesInterceptor())
            .build())
        if (::sharedServices.isInitialized) {
            sharedServices.update(config, currentAccount())
        } else {
            sharedServices = IdServices(context, config, delegate.getCurrentAccount())
        }
    }

    private fun currentAccount(): IdAccount? =
        if (useInternalAccountStorage) sharedServices.persistentAccountStorage.currentAccount
        else delegate?.getCurrentAccount()

    /** Brings the services in line with the game's configuration and account. */
    fun preload() {
        if (delegate == null) return
        sharedServices.update(configuration, currentAccount())
        sharedServices.loadSharedAccounts()
        sharedServices.audioPlayer.preloadAssets(sharedServices.context)
    }

    val accounts: Array<IdAccount>
        get() = if (useInternalAccountStorage) sharedServices.persistentAccountStorage.getAccounts()
        else delegate?.getAccounts() ?: emptyArray()

    /** Opens the SDK's window over the given activity. */
    fun present(activity: Activity, presentationInfo: PresentationInfo? = null, query: String? = null) {
        presentingActivityRef = WeakReference(activity)
        preload()
        val intent = Intent(activity, MainActivity::class.java)
        presentationInfo?.let { intent.putExtra("presentationInfo", it) }
        query?.let { intent.putExtra("query", it) }
        activity.startActivity(intent)
    }

    /** The game's openWindow: remembers its country and opens the window. */
    fun openWindow(activity: Activity, countryCode: String?) {
        currentRegion = countryCode
        present(activity)
    }

    /** Closes the window; the game hears of it through windowDidDismiss. */
    fun dismiss() {
        MainActivity.currentInstance?.finish()
        delegate?.windowDidDismiss()
    }

    /** A link that the game itself opens goes to the game; says whether it did. */
    fun consumeLink(url: String): Boolean {
        val activity = presentingActivity ?: return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.packageName)
        if (intent.resolveActivity(activity.packageManager) == null) return false
        activity.startActivity(intent)
        return true
    }

    private var windowClients = 0

    /** The web socket is online while an SDK window or dialog is shown. */
    internal fun onWindowClientStart() {
        windowClients++
        sharedServices.webSocket.online = true
    }

    internal fun onWindowClientStop() {
        if (windowClients > 0) windowClients--
        sharedServices.webSocket.online = windowClients > 0
    }

    /**
     * Asks the game to bind the account of [scidToken] to its player; the game answers with
     * accountBound, accountAlreadyBound or accountBindingFailed.
     */
    fun bindAccount(scidToken: String, token: String, email: String?, remember: Boolean): Deferred<IdAccount> {
        val result = CompletableDeferred<IdAccount>()
        pendingBinding?.second?.cancel()
        pendingBinding = PendingBinding(scidToken, email, remember) to result
        val scid = PersistentAccountStorage.parseScid(scidToken) ?: token
        delegate?.bindAccount(scid, email ?: "", null, scidToken, remember)
        return result
    }

    /** The game bound the pending account; [scidToken] is the token it keeps for it. */
    fun accountBound(scidToken: String) {
        val (binding, result) = pendingBinding ?: return
        pendingBinding = null
        if (useInternalAccountStorage) {
            sharedServices.persistentAccountStorage.accountBound(scidToken, binding.email, binding.remember)
        }
        val account = IdAccount(PersistentAccountStorage.parseScid(scidToken) ?: "", binding.email, null, scidToken, null, binding.remember)
        sharedServices.update(configuration, currentAccount() ?: account)
        result.complete(account)
    }

    fun accountAlreadyBound() = failBinding("account_already_bound")

    fun accountBindingFailed() = failBinding("account_binding_failed")

    private fun failBinding(error: String) {
        val (_, result) = pendingBinding ?: return
        pendingBinding = null
        result.completeExceptionally(com.sellerex.id.api.ApiError(error))
    }

    /** The game's close: drops the delegate's window and the pending binding. */
    fun close() {
        pendingBinding?.second?.cancel()
        pendingBinding = null
        MainActivity.currentInstance?.finish()
        presentingActivityRef = null
    }

    /** Logs in with an account whose token the SDK got from the server. */
    fun loadAccount(email: String?, scidToken: String, remember: Boolean) {
        if (useInternalAccountStorage) {
            sharedServices.persistentAccountStorage.loadAccount(email, scidToken, remember)
        } else {
            delegate?.loadAccount(PersistentAccountStorage.parseScid(scidToken), email, "", true)
        }
        sharedServices.update(configuration, currentAccount())
    }

    fun forgetAccount(account: IdAccount) {
        if (useInternalAccountStorage) {
            sharedServices.persistentAccountStorage.forgetAccount(account.supercellId, account.email)
        } else {
            delegate?.forgetAccount(account.supercellId, null)
        }
        sharedServices.update(configuration, currentAccount())
    }

    fun removeAccount(accountId: AccountId) {
        accounts.firstOrNull { it.accountId == accountId }?.let { forgetAccount(it) }
        sharedServices.globalState.hideSharedAccount(accountId)
    }

    fun logOut() {
        if (useInternalAccountStorage) sharedServices.persistentAccountStorage.logout()
        delegate?.logOut()
        sharedServices.update(configuration, currentAccount())
    }

    fun logout(account: IdAccount, forget: Boolean) {
        if (forget) forgetAccount(account)
        logOut()
    }

    fun clearPendingLogin() {
        if (useInternalAccountStorage) sharedServices.persistentAccountStorage.clearPendingLogin()
        else delegate?.clearPendingLogin()
    }

    fun clearPendingRegistration() {
        if (useInternalAccountStorage) sharedServices.persistentAccountStorage.clearPendingRegistration()
        else delegate?.clearPendingRegistration()
    }

    internal fun setTutorialComplete() {
        if (useInternalAccountStorage) sharedServices.persistentAccountStorage.setTutorialComplete()
        else delegate?.setTutorialComplete()
    }

    /**
     * Items received for this game. The engine's bridge of this version has no native that takes
     * them (nor invite rejections below), so they are only logged; the game gets them when it
     * loads its inventory.
     */
    fun purchasesReceivedNotification(vararg products: IdShopProduct) {
        Log.i("SupercellId", "Purchases received: ${products.joinToString { it.productId }}")
    }

    fun inviteToPlayRejected(account: AccountId) {
        Log.i("SupercellId", "Invite to play rejected by ${account.scid}")
    }

    /** The game gives no consent to personalised offers through this bridge, so promotions are refused. */
    fun isPersonalisedOffersEnabled(): Boolean = false

    fun isSelfHelpPortalAvailable(): Boolean = delegate?.isSelfHelpPortalAvailable() ?: false

    fun setRunInBackgroundEnabled(enabled: Boolean) {
        runInBackground = enabled
    }

    fun isRtl(): Boolean = configuration.language.lowercase() in listOf("ar", "fa", "he", "ur")

    fun isRTL(): Boolean = isRtl()

    fun trackScreenView(name: String) = sharedServices.analytics.trackView(name)

    /** A new remote configuration from the asset server replaces the stored one. */
    internal fun updateRemoteConfiguration(configuration: RemoteConfiguration) {
        (remoteConfiguration as? RemoteConfigurationStorage)?.reset(configuration)
        remoteConfigurationLoaded.complete(Unit)
    }

    private fun <T> remote(read: (org.json.JSONObject) -> T?): T? =
        remoteConfiguration?.state?.values?.let(read)

    internal fun getRemoteConfigurationLongOrNull(key: RemoteConfigurationKey): Long? =
        remote { RemoteConfigurationKt.getLongOrNull(it, key) }

    internal fun getRemoteConfigurationBooleanOrNull(key: RemoteConfigurationKey): Boolean? =
        remote { RemoteConfigurationKt.getBooleanOrNull(it, key) }

    internal fun getRemoteConfigurationBoolean(key: RemoteConfigurationKey): Boolean =
        getRemoteConfigurationBooleanOrNull(key) ?: false

    internal fun getRemoteConfigurationListOfStrings(key: RemoteConfigurationKey): List<String> =
        remote { RemoteConfigurationKt.getListOfStrings(it, key) } ?: emptyList()

    internal fun getRemoteConfigurationStringListOrNull(key: RemoteConfigurationKey): List<String>? =
        remote { RemoteConfigurationKt.getListOfStrings(it, key) }

    internal fun getRemoteConfigurationListOfIntegers(key: RemoteConfigurationKey): List<Int> =
        remote { RemoteConfigurationKt.getListOfIntegers(it, key) } ?: emptyList()

    internal fun getRemoteConfigurationListOfListOfStrings(key: RemoteConfigurationKey): List<List<String>> =
        remote { RemoteConfigurationKt.getListOfListOfStrings(it, key) } ?: emptyList()

    // --- s8a ---
    /**
     * A player who has just logged in or registered leaves the login/register flow for the own
     * profile.
     */
    fun enterProfileState(activity: MainActivity) {
        activity.resetToProfile()
    }

    // --- protect: pending email change and account protection changes (kept per account) ---
    fun setPendingEmailChange(details: IdChangeEmailDetails) = sharedServices.itemStorage.setPendingEmailChange(details)

    fun clearPendingEmailChange() = sharedServices.itemStorage.clearPendingEmailChange()

    fun setPendingAccountProtectionModification(details: IdEnableAccountProtectionDetails) =
        sharedServices.itemStorage.setPendingAccountProtectionModification(details)

    fun clearPendingAccountProtectionModification() = sharedServices.itemStorage.clearPendingAccountProtectionModification()

    fun setPendingAccountProtectionDeactivate(details: IdDeactivateAccountProtectionDetails) =
        sharedServices.itemStorage.setPendingAccountProtectionDeactivate(details)

    fun clearPendingAccountProtectionDeactivate() = sharedServices.itemStorage.clearPendingAccountProtectionDeactivate()
}

/** Empty strings count as missing. */
internal fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

fun fatalError(message: String) {
}
