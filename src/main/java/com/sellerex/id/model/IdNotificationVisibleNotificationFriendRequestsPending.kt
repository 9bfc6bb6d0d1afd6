package com.sellerex.id.model

import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationFriendRequestsPending
import org.json.JSONObject

class IdNotificationVisibleNotificationFriendRequestsPending(
    val token : String,
    val from : List<IdPendingFriend>,
    val count : Int,
    val onlyNewRequests : Boolean,
    args : IdNotificationArgs
) : IdNotificationVisibleNotification(args) {
    override val muteable = false
    override val showIfWindowOpen = false

    companion object {
        fun parse(data : JSONObject, args : IdNotificationArgs) : IdNotificationVisibleNotificationFriendRequestsPending? {
            val token = data.opt("token").takeUnless { it == JSONObject.NULL } as? String
                    ?: return null
            // A missing, unparsable or empty sender list drops the notification, so from is never
            // empty.
            val from = data.optJSONArray("from")
                ?.let { IdPendingFriend.parse(it) }
                ?.takeIf { it.isNotEmpty() }
                ?: return null
            // A missing or non-Int count falls back to 0. Because from is non-empty, a missing
            // count is then always rejected by the check below.
            val count = data.opt("count").takeUnless { it == JSONObject.NULL } as? Int ?: 0
            // count is the total number of pending requests and cannot be smaller than the listed
            // senders. For example, 3 senders with count 5 is kept, and 3 senders with count 2
            // returns null.
            if (count < from.size) return null
            val onlyNewRequests =
                data.opt("onlyNewRequests").takeUnless { it == JSONObject.NULL } as? Boolean
                    ?: false
            return IdNotificationVisibleNotificationFriendRequestsPending(
                token,
                from,
                count,
                onlyNewRequests,
                args
            )
        }

        fun parse(message: NotificationFriendRequestsPending, args: IdNotificationArgs): IdNotificationVisibleNotificationFriendRequestsPending? {
            val token = message.token?.takeIf { it.isNotEmpty() } ?: return null
            val from = IdPendingFriend.parse(message.fromList).takeIf { it.isNotEmpty() } ?: return null
            // The same rule as the JSON path: count must cover every listed sender.
            if (message.count < from.size) return null
            return IdNotificationVisibleNotificationFriendRequestsPending(
                token,
                from,
                message.count,
                message.onlyNewRequests,
                args
            )
        }
    }

    /**
     * All payload fields take part in equality, but args do not. muteable is fixed to false in
     * this class, so it never tells two instances apart.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as IdNotificationVisibleNotificationFriendRequestsPending

        if (token != other.token) return false
        if (from != other.from) return false
        if (count != other.count) return false
        if (onlyNewRequests != other.onlyNewRequests) return false
        if (muteable != other.muteable) return false

        return true
    }

    /**
     * Hashes the same fields as equals, combined with the usual multiplier of 31.
     */
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + count
        result = 31 * result + onlyNewRequests.hashCode()
        result = 31 * result + muteable.hashCode()
        return result
    }
}
