/*
 * Builds a Promotion notification from either a websocket promotion message or a JSON object, and
 * needs both a token and a data JSON URL.
 */
package com.sellerex.id.model

import com.sellerex.id.model.IdNotification.VisibleNotification
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationPromotion

import org.json.JSONObject

object PromotionParser {

    fun parse(message: NotificationPromotion, args: IdNotification.Args): VisibleNotification.Promotion? {
        // A null or empty token or URL gives null, so both must be non-empty.
        message.token?.takeIf { it.isNotEmpty() }?.let { token ->
            message.dataJsonUrl?.takeIf { it.isNotEmpty() }?.let { dataJsonUrl ->
                return VisibleNotification.Promotion(dataJsonUrl, token, args)
            }
        }

        return null
    }

    fun parse(data: JSONObject, args: IdNotification.Args): VisibleNotification.Promotion? {
        // Unlike the message overload, empty strings pass here; only missing or non-string values
        // return null.
        val token = data.opt("token") as? String ?: return null
        val dataJsonUrl = data.opt("dataJsonUrl") as? String ?: return null

        return VisibleNotification.Promotion(dataJsonUrl, token, args)
    }
}
