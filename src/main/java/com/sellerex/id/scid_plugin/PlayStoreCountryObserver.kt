/*
 * Looks up the Play billing country once per instance and reports it through the callback. The
 * constructor checks that the Play Store package is installed and enabled, then builds a billing
 * client and starts its connection; once setup succeeds, queryBillingConfig asks for the billing
 * config and passes the country code to onCountryRetrieved. A missing store, an exception while
 * building or connecting, a failed setup, and a failed query or null country each end in onError
 * instead. disconnect ends the connection and clears the client, and it runs automatically after a
 * successful lookup.
 */
package com.sellerex.id.scid_plugin

import android.content.Context
import android.content.pm.PackageManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener

class PlayStoreCountryObserver(
    private val context: Context,
    private val callback: PlayStoreCountryCallback
) {
    /**
     * Null until the builder succeeds, and null again after disconnect; queryBillingConfig does
     * nothing while it is null.
     */
    private var billingClient: BillingClient? = null

    init {
        if (isPlayStoreInstalled(context)) {
            try {
                val client = BillingClient.newBuilder(context)
                    // Purchase updates are not used here
                    .setListener(PurchasesUpdatedListener { _, _ -> })
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build()
                this.billingClient = client

                client.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        // no-op
                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        // Code 0 is the billing OK response; any other code reports the debug
                        // message instead of starting the query.
                        if (billingResult.responseCode == 0) {
                            queryBillingConfig(callback)
                        } else {
                            callback.onError("Failed to set up billingClient: ${billingResult.debugMessage}")
                        }
                    }
                })
            } catch (e: Exception) {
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
            // A store that is installed but disabled, or has no applicationInfo, counts as not
            // installed.
            packageInfo.applicationInfo?.enabled ?: false
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun queryBillingConfig(callback: PlayStoreCountryCallback) {
        billingClient?.let {
            val listener = BillingConfigResponseListener { billingResult, billingConfig ->
                val countryCode = billingConfig?.countryCode
                // A successful result can still carry a null config or country code, which is
                // reported as an error.
                if (billingResult.responseCode == 0 && countryCode != null) {
                    callback.onCountryRetrieved(countryCode)
                    // The client is disconnected only after success; on error it stays until the
                    // caller calls disconnect.
                    disconnect()
                } else {
                    callback.onError("Failed to retrieve billing config: ${billingResult.debugMessage}")
                }
            }
            // The query runs asynchronously; a failure to start it reaches the listener as an error result.
            it.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), listener)
        }
    }

    fun disconnect() {
        // Failures from endConnection are swallowed, so the reference is cleared either way.
        runCatching { billingClient?.endConnection() }
        billingClient = null
    }

    companion object {
        private const val GOOGLE_PLAY_STORE_PACKAGE = "com.android.vending"
    }
}
