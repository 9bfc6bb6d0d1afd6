package com.sellerex.id.model

import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived
import org.json.JSONObject

class IdNotificationVisibleNotificationDonationReceived(
    val shopItem : IdShopItem,
    val token : String,
    args : IdNotificationArgs
) : IdNotificationVisibleNotification(args) {
    override val muteable = false

    companion object {
        fun parse(data : JSONObject, args : IdNotificationArgs) : IdNotificationVisibleNotificationDonationReceived? {
            // Any exception from building the shop item is caught and drops the whole
            // notification, so a malformed item yields null instead of a crash.
            val shopItem: IdShopItem? = try {
                IdShopItem(data)
            } catch (e: Exception) {
                null
            }
            return if (shopItem == null) {
                null
            } else {
                IdNotificationVisibleNotificationDonationReceived(
                    shopItem,
                    data.opt("token").takeUnless { it == JSONObject.NULL } as? String ?: return null,
                    args
                )
            }
        }

        fun parse(message: NotificationDonationReceived, args: IdNotificationArgs): IdNotificationVisibleNotificationDonationReceived? {
            val shopItem: IdShopItem? = try {
                IdShopItem(message.shopItem)
            } catch (e: Exception) {
                null
            }
            return shopItem?.let {
                // Unlike the JSON path, an empty token counts as missing here.
                val token = message.token?.takeIf { s -> s.isNotEmpty() } ?: return null
                IdNotificationVisibleNotificationDonationReceived(it, token, args)
            }
        }
    }

    /**
     * Equality and hash use only shopItem, so two notifications for the same item compare equal
     * whatever their token or args.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as IdNotificationVisibleNotificationDonationReceived

        if (shopItem != other.shopItem) return false

        return true
    }

    override fun hashCode(): Int {
        return shopItem.hashCode()
    }
}
