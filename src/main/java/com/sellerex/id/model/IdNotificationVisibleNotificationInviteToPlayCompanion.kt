package com.sellerex.id.model

import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived
import org.json.JSONObject

object IdNotificationVisibleNotificationInviteToPlayCompanion {
    fun parse(data: JSONObject, args: IdNotificationArgs)
            : IdNotificationVisibleNotificationInviteToPlay? {
        // Each "?: return null" inside the argument list leaves parse before anything is built.
        // Account, link, application, messageKey and buttonKey are required, while name and image
        // are optional.
        return IdNotificationVisibleNotificationInviteToPlay(
            (data.opt("inviterAccountId").takeUnless { it == JSONObject.NULL } as? String)
                ?.let { AccountId(it) }
                ?: return null,
            data.opt("inviterName").takeUnless { it == JSONObject.NULL } as? String,
            ProfileImage.create(
                data.opt("inviterAvatarImage").takeUnless { ai -> ai == JSONObject.NULL } as? String,
                data.opt("inviterImageURL").takeUnless { iu -> iu == JSONObject.NULL } as? String
            ),
            data.opt("link").takeUnless { it == JSONObject.NULL } as? String
                ?: return null,
            IdApp.parse(
                data.opt("inviterApplication").takeUnless { it == JSONObject.NULL } as? String
                    ?: return null
            ) ?: return null,
            data.opt("messageKey").takeUnless { it == JSONObject.NULL } as? String
                ?: return null,
            data.opt("buttonKey").takeUnless { it == JSONObject.NULL } as? String
                ?: return null,
            args
        )
    }

    fun parse(message: NotificationInviteToPlayReceived, args: IdNotificationArgs): IdNotificationVisibleNotificationInviteToPlay? {
        // This path treats empty strings as absent, so an empty link or key rejects the invite.
        // The JSON path accepts empty strings.
        return IdNotificationVisibleNotificationInviteToPlay(
            IdSocialAccount.parse(message.inviterAccount)?.scid ?: return null,
            message.inviterName?.takeIf { it.isNotEmpty() },
            ProfileImage.create(
                message.inviterImage.avatarImage?.takeIf { it.isNotEmpty() },
                message.inviterImage.imageUrl?.takeIf { it.isNotEmpty() }
            ),
            message.link?.takeIf { it.isNotEmpty() } ?: return null,
            IdApp.parse(message.inviterApplication?.takeIf { it.isNotEmpty() } ?: return null) ?: return null,
            message.messageKey?.takeIf { it.isNotEmpty() } ?: return null,
            message.buttonKey?.takeIf { it.isNotEmpty() } ?: return null,
            args
        )
    }
}
