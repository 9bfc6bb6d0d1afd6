package com.sellerex.id.botdetection

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

enum class BotDetectionEventType { PinAuthentication, Register, Login }

/**
 * Bot detection for the sign-in requests. The reCAPTCHA client it would ask is not part of this
 * build, so execute answers with no token and the requests go without one.
 */
class BotDetectionClient(private val context: Context, productionScidEnabled: Boolean) {
    var productionScidEnabled: Boolean = productionScidEnabled
        private set

    val siteKey: String get() = ""

    fun execute(type: BotDetectionEventType): Deferred<String?> = CompletableDeferred<String?>().apply { complete(null) }

    fun update(productionScidEnabled: Boolean) {
        this.productionScidEnabled = productionScidEnabled
    }
}
