package com.sellerex.id.util

import android.content.SharedPreferences
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdNotification.VisibleNotification
import com.sellerex.id.model.IdNotification.VisibleNotification.Promotion
import com.sellerex.id.model.IdNotification.VisibleNotification.PurchasesReceived.TemplateType
import java.util.Date
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal fun <T : VisibleNotification> loadAssets(notification: T): Deferred<VisibleNotification?> {
    return when (notification) {
        is VisibleNotification.Promotion -> {
            NetworkUtil.getJson(notification.dataJsonUrl).thenAsync { json ->
                try {
                    // A promotion whose data cannot be parsed yields null instead of a
                    // notification.
                    Promotion.parsePromotion(json, notification.copy(dataJson = json))
                } catch (e: Exception) {
                    null
                }
            }
        }
        is VisibleNotification.PurchasesReceived -> {
            SupercellId.preload()

            val preloadTasks = notification.run {
                val isSeasonPass = templateType == TemplateType.SEASON_PASS
                // listOfNotNull skips images whose URL is absent, so only existing assets are
                // awaited.
                listOfNotNull(
                        product?.imageURL?.let { NetworkUtil.getBitmap(it) }?.mapFail { null },
                        product?.backgroundImageURL?.let { NetworkUtil.getBitmap(it) }?.mapFail { null },
                        product?.logoImageURL?.let { NetworkUtil.getBitmap(it) }?.mapFail { null },
                        product?.game?.takeIf { isSeasonPass }?.let {
                            SupercellId.sharedServices.profile.profile
                        }?.mapFail { null }
                )
            }

            val allLoaded = GlobalScope.async { preloadTasks.awaitAll() }

            // Preloading is given 2000 ms. The value passed on is the notification itself, not the
            // loaded assets.
            allLoaded.nullAfter(2000L).then { notification }
        }
        else -> {
            SupercellId.preload()
            CompletableDeferred(notification)
        }
    }
}

/**
 * A null date removes the key, so getDate later returns null instead of a zero date.
 */
fun SharedPreferences.Editor.putDate(key: String, value: Date?) {
    if (value != null) {
        putLong(key, value.time)
    } else {
        remove(key)
    }
}

internal fun SharedPreferences.getDate(key: String): Date? = if (contains(key)) {
    // The 0L default is never used, because contains was checked first.
    Date(getLong(key, 0L))
} else {
    null
}
