package com.sellerex.id.model

import com.sellerex.id.SupercellId
import com.sellerex.id.util.JwtUtil
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationAccepted
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationRejected
import notifications.KindCase
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Base of every parsed notification. It carries the account identifiers and validity window shared
 * by all kinds, and each kind adds its own fields.
 */
sealed class IdNotification(val pid: String?, val pt: String?, val issuedAt: Date, val expiration: Date, val notBefore: Date) {

    /**
     * Lets the nested subclasses pass the shared values as one Args bundle instead of five
     * separate arguments.
     */
    private constructor(args: Args): this(args.pid, args.pt, args.issuedAt, args.expiration, args.notBefore)

    data class Args(
        val pid: String?,
        val pt: String?,
        val issuedAt: Date,
        val expiration: Date,
        val notBefore: Date
    ) {

        // Copies the shared values of an existing notification, so another notification can be
        // built with the same ids and times.
        constructor(notification: IdNotification): this(notification.pid, notification.pt, notification.issuedAt, notification.expiration, notification.notBefore)

    }

    companion object {
        /**
         * Returns null if the token body cannot be read, if payload, type or data is missing, if
         * both pid and pt are absent, or if the type is not listed below.
         */
        fun parse(notificationToken: String): IdNotification? {
            val body = JwtUtil.INSTANCE.getBody(notificationToken) ?: return null
            val payload = body.optJSONObject("payload") ?: return null
            val type = payload.opt("type") as? String ?: return null
            // Locale.US keeps the case mapping independent of the device language, so "ping"
            // always becomes "PING" and matches a branch.
            val upperCaseType = type.uppercase(Locale.US)
            val data = payload.optJSONObject("data") ?: return null
            var pid = body.opt("pid") as? String
            var pt = body.opt("pt") as? String
            // At least one account identifier is required. Either one alone is enough.
            if (pid == null && pt == null) return null
            // Token times are in seconds
            val notificationIssuedAt = when (val iat = body.opt("iat")) {
                is Int -> iat.toLong()
                is Long -> iat
                else -> null
            }?.let { Date(it * 1000) } ?: Date()
            // Without an expiry the notification is valid for one day
            val notificationExpiration = when (val exp = body.opt("exp")) {
                is Int -> exp.toLong()
                is Long -> exp
                else -> null
            }?.let { Date(it * 1000) } ?: Date().apply {
                // 86400000 ms is 24 h × 3600 s × 1000.
                time += 86400000
            }
            // Unlike iat and exp, notBefore is read from the payload rather than the token body. A
            // value of 1700000000 seconds becomes 1700000000000 ms. A missing or non-integer value
            // means the notification is valid now.
            val notificationNotBefore = when (val notBefore = payload.opt("notBefore")) {
                is Int -> notBefore.toLong()
                is Long -> notBefore
                else -> null
            }?.let { Date(it * 1000) } ?: Date()

            val notificationArgs = Args(pid, pt, notificationIssuedAt, notificationExpiration, notificationNotBefore)

            // The type match ignores case. Both promotion spellings map to the same kind.
            return when (upperCaseType) {
                "INVITE_TO_PLAY" -> VisibleNotification.InviteToPlay.parse(data, notificationArgs)
                "ITEMS_ADDED_V1" -> VisibleNotification.PurchasesReceived.parse(data, notificationArgs)
                "DONATION_ACCEPTED" -> DonationAccepted.parse(data, notificationArgs)
                "DONATION_RECEIVED_V1" -> VisibleNotification.DonationReceived.parse(data, notificationArgs)
                "DONATION_REJECTED" -> DonationRejected.parse(data, notificationArgs)
                "CUSTOM" -> VisibleNotification.Custom.parse(data, notificationArgs)
                "PING" -> Ping.parse(data, notificationArgs)
                "FRIEND_REQUEST_ACCEPTED" -> FriendRequestAccepted.parse(data, notificationArgs)
                "FRIEND_REQUEST_CANCELLED" -> FriendRequestCancelled.parse(data, notificationArgs)
                "FRIEND_REQUEST_CREATED" -> VisibleNotification.FriendRequestCreated.parse(data, notificationArgs)
                "INVITE_TO_PLAY_REJECTED" -> InviteToPlayRejected.parse(data, notificationArgs)
                "FRIEND_REQUEST_REJECTED" -> FriendRequestRejected.parse(data, notificationArgs)
                "FRIEND_REMOVED" -> FriendRemoved.parse(data, notificationArgs)
                "FRIEND_REQUESTS_PENDING" -> VisibleNotification.FriendRequestsPending.parse(data, notificationArgs)
                "ADD_IN_GAME_FRIENDS" -> VisibleNotification.AddIngameFriends.parse(data, notificationArgs)
                "PROMOTION", "PROMOTION_V1" -> VisibleNotification.Promotion.parse(data, notificationArgs)
                else -> null
            }
        }

        /**
         * Here pid and pt come from the configured game account, not from the message, and they
         * are not checked for null.
         */
        fun parse(message: NotificationMessage): IdNotification? {
            val pid = SupercellId.sharedServices.configuration.gameAccountPid
            val pt = SupercellId.sharedServices.configuration.gameAccountPt
            val notificationIssuedAt = if (message.hasIssuedAt()) {
                message.issuedAt.date()
            } else {
                Date()
            }
            // Without an expiry the notification is valid for one day
            val notificationExpiration = if (message.hasExpiration()) {
                message.expiration.date()
            } else {
                Date().apply {
                    time += 86400000
                }
            }
            val notificationNotBefore = if (message.hasNotBefore()) {
                message.notBefore.date()
            } else {
                Date()
            }
            val notificationArgs = Args(pid, pt, notificationIssuedAt, notificationExpiration, notificationNotBefore)
            // An unset or unrecognised kind yields null.
            return when (message.kindCase) {
                KindCase.INVITE_TO_PLAY_RECEIVED -> VisibleNotification.InviteToPlay.parse(message.inviteToPlayReceived, notificationArgs)
                KindCase.PURCHASES_RECEIVED -> VisibleNotification.PurchasesReceived.parse(message.purchasesReceived, notificationArgs)
                KindCase.DONATION_ACCEPTED -> DonationAccepted.parse(message.donationAccepted, notificationArgs)
                KindCase.DONATION_RECEIVED -> VisibleNotification.DonationReceived.parse(message.donationReceived, notificationArgs)
                KindCase.DONATION_REJECTED -> DonationRejected.parse(message.donationRejected, notificationArgs)
                KindCase.CUSTOM -> VisibleNotification.Custom.parse(message.custom, notificationArgs)
                KindCase.PING -> Ping.parse(message.ping, notificationArgs)
                KindCase.FRIEND_REQUEST_ACCEPTED -> FriendRequestAccepted.parse(message.friendRequestAccepted, notificationArgs)
                KindCase.FRIEND_REQUEST_CANCELLED -> FriendRequestCancelled.parse(message.friendRequestCancelled, notificationArgs)
                KindCase.FRIEND_REQUEST_CREATED -> VisibleNotification.FriendRequestCreated.parse(message.friendRequestCreated, notificationArgs)
                KindCase.INVITE_TO_PLAY_REJECTED -> InviteToPlayRejected.parse(message.inviteToPlayRejected, notificationArgs)
                KindCase.FRIEND_REQUEST_REJECTED -> FriendRequestRejected.parse(message.friendRequestRejected, notificationArgs)
                KindCase.FRIEND_REMOVED -> FriendRemoved.parse(message.friendRemoved, notificationArgs)
                KindCase.FRIEND_REQUESTS_PENDING -> VisibleNotification.FriendRequestsPending.parse(message.friendRequestsPending, notificationArgs)
                KindCase.ADD_IN_GAME_FRIENDS -> VisibleNotification.AddIngameFriends.parse(message.addIngameFriends, notificationArgs)
                KindCase.PROMOTION -> VisibleNotification.Promotion.parse(message.promotion, notificationArgs)
                else -> null
            }
        }
    }

    class DonationAccepted(val id: String, args: Args): IdNotification(args) {

        companion object {
            fun parse(data: JSONObject, args: Args): DonationAccepted? {
                // In this JSON path, an empty string is still accepted as an id. A missing or
                // non-string id gives null.
                val id = data.opt("id") as? String ?: return null
                return DonationAccepted(id, args)
            }

            fun parse(message: NotificationDonationAccepted, args: Args): DonationAccepted? {
                val id = message.id
                // An unset id in the message reads as empty, so an empty id is treated the same as
                // a missing one.
                if (id.isNullOrEmpty()) return null
                return DonationAccepted(id, args)
            }
        }

    }

    class DonationRejected(val id: String, args: Args): IdNotification(args) {

        companion object {
            fun parse(data: JSONObject, args: Args): DonationRejected? {
                val id = data.opt("id") as? String ?: return null
                return DonationRejected(id, args)
            }

            fun parse(message: NotificationDonationRejected, args: Args): DonationRejected? {
                val id = message.id
                if (id.isNullOrEmpty()) return null
                return DonationRejected(id, args)
            }
        }

    }

}
