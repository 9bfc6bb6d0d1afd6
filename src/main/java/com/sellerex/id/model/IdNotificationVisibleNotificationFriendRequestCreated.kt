package com.sellerex.id.model

import com.sellerex.id.util.Either
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated
import org.json.JSONObject

/**
 * acceptResult stays null until a copy is made with withAcceptResult.
 */
class IdNotificationVisibleNotificationFriendRequestCreated(
    val account : AccountId,
    val name : String?,
    val image : ProfileImage,
    args : IdNotificationArgs,
    val acceptResult: Either<IdPublicProfile, Exception>? = null
) : IdNotificationVisibleNotification(args) {
    override val muteable = false

    companion object {
        fun parse(data : JSONObject, args : IdNotificationArgs) : IdNotificationVisibleNotificationFriendRequestCreated? {
            // Both a thrown exception and a null scid drop the notification.
            val account: AccountId? = try {
                IdSocialAccount.parse(data)?.scid
            } catch (e: Exception) {
                null
            }
            return account?.let {
                IdNotificationVisibleNotificationFriendRequestCreated(
                    it,
                    data.opt("name").takeUnless { n -> n == JSONObject.NULL } as? String,
                    ProfileImage.create(
                        data.opt("avatarImage").takeUnless { ai -> ai == JSONObject.NULL } as? String,
                        data.opt("imageURL").takeUnless { iu -> iu == JSONObject.NULL } as? String
                    ),
                    args
                )
            }
        }

        fun parse(message: NotificationFriendRequestCreated, args: IdNotificationArgs): IdNotificationVisibleNotificationFriendRequestCreated? {
            // This call is not wrapped in try/catch, unlike the JSON path.
            val account = IdSocialAccount.parse(message.requesterAccount)?.scid ?: return null
            return IdNotificationVisibleNotificationFriendRequestCreated(
                account,
                message.requesterName?.takeIf { it.isNotEmpty() },
                ProfileImage.create(message.requesterImage),
                args
            )
        }
    }

    /**
     * Only account decides equality, so a copy from withAcceptResult equals the original even
     * though name, image and acceptResult are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as IdNotificationVisibleNotificationFriendRequestCreated

        if (account != other.account) return false

        return true
    }

    override fun hashCode(): Int {
        return account.hashCode()
    }

    override fun toString(): String {
        return "FriendRequestCreated(account='$account', name=$name)"
    }

    /**
     * Builds a new instance rather than mutating, rebuilding args from the inherited pid, pt,
     * issuedAt, expiration and notBefore.
     */
    fun withAcceptResult(acceptResult: Either<IdPublicProfile, Exception>): IdNotificationVisibleNotificationFriendRequestCreated {
        return IdNotificationVisibleNotificationFriendRequestCreated(
            account = account,
            name = name,
            image = image,
            args = IdNotificationArgs(
                pid,
                pt,
                issuedAt,
                expiration,
                notBefore
            ),
            acceptResult = acceptResult
        )
    }
}
