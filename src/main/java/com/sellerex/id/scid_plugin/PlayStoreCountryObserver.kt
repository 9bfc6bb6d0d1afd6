package com.sellerex.id.scid_plugin

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.internal.play_billing.zzjs
import unnamed.BillingClientBase
import unnamed.BillingClientBuilder
import unnamed.BillingClientStateListener
import unnamed.BillingConfigCallback
import unnamed.BillingResult
import unnamed.ConstantSupplier
import unnamed.DelayedTask
import unnamed.ExecutionTask
import unnamed.PlayBillingClient
import unnamed.PurchasesUpdatedListener

/**
 * Starts the country lookup in the constructor, and every outcome, including a missing Play Store,
 * reaches callback.
 */
class PlayStoreCountryObserver(
    private val context: Context,
    private val callback: PlayStoreCountryCallback
) {
    private var billingClient: BillingClientBase? = null

    init {
        // A disabled Play Store counts as not installed, and a missing applicationInfo gives false
        // too.
        if (isPlayStoreInstalled(context)) {
            try {
                val client = BillingClientBuilder(context).apply {
                    // Purchase updates are not used here
                    listener = PurchasesUpdatedListener { _, _ -> }
                    supplier = ConstantSupplier(13)
                }.build()
                this.billingClient = client

                client.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        // no-op
                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // Code 0 is the billing OK result; any other code ends the lookup with an
                        // error.
                        if (billingResult.responseCode == 0) {
                            queryBillingConfig(callback)
                        } else {
                            callback.onError("Failed to set up billingClient: ${billingResult.debugMessage}")
                        }
                    }
                })
            } catch (e: Exception) {
                // Failures while building or connecting are reported through callback rather than
                // thrown from the constructor.
                this.callback.onError("ScidPlugin: Failed to get app store country $e")
            }
        } else {
            callback.onError(
                "ScidPlugin: Can't retrieve AppStore country as Google play store is not installed"
            )
        }
    }

    private fun isPlayStoreInstalled(context: Context): Boolean {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(GOOGLE_PLAY_STORE_PACKAGE, 0)
            packageInfo.applicationInfo?.enabled ?: false
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun queryBillingConfig(callback: PlayStoreCountryCallback) {
        // Does nothing if disconnect() has already cleared the client.
        billingClient?.let {
            val listener = BillingConfigCallback { billingResult, billingConfig ->
                if (billingResult.responseCode == 0) {
                    callback.onCountryRetrieved(billingConfig?.countryCode)
                    // Only the success path releases the client here; error paths leave it
                    // connected until disconnect() is called.
                    disconnect()
                } else {
                    callback.onError("Failed to retrieve billing config: ${billingResult.debugMessage}")
                }
            }
            // The cast requires the builder to have produced a PlayBillingClient.
            val client = it as PlayBillingClient
            // Runs the query asynchronously with a 30 second timeout; a null future means it could not be started
            if (PlayBillingClient.executeAsync(
                    ExecutionTask(client, listener),
                    30000L,
                    DelayedTask(18, client, listener),
                    client.handler(),
                    client.executor()
                ) == null
            ) {
                // When no future is created, the listener still receives a failure result with a
                // null config, so callback gets onError.
                val billingResult = client.resultForMissingFuture()
                client.logFailure(13, billingResult, zzjs.MISSING_RESULT_FROM_EXECUTE_ASYNC)
                listener.onBillingConfigResponse(billingResult, null)
            }
        }
    }

    fun disconnect() {
        // Errors from endConnection are ignored and the reference is cleared regardless, so a
        // second call does nothing.
        runCatching { billingClient?.endConnection() }
        billingClient = null
    }

    companion object {
        private const val GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending"
    }
}
