/*
 * Builds pending-friend records from JSON objects or from friend-request notification messages,
 * with companion parsers for whole arrays and lists.
 */
package com.sellerex.id.model

import com.sellerex.websocket.proxy.protocol.notifications.promotion.FriendRequestSender
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class IdPendingFriend(
    val scid: String,
    val name: String?,
    val image: ProfileImage
) {
    /**
     * A missing "scid" throws JSONException, while "name" and both image fields become null unless
     * they hold strings.
     */
    @Throws(JSONException::class)
    internal constructor(data: JSONObject) : this(
        data.getString("scid"),
        data.opt("name") as? String,
        ProfileImage.create(data.opt("avatarImage") as? String, data.opt("imageURL") as? String)
    )

    /**
     * Empty sender names become null, matching a missing name on the JSON path.
     */
    internal constructor(message: FriendRequestSender) : this(
        message.fromScid,
        message.name?.takeIf { it.isNotEmpty() },
        ProfileImage.create(message.image)
    )

    companion object {
        fun parse(data: JSONArray): List<IdPendingFriend> {
            return (0 until data.length()).map {
                // Non-object entries are skipped, but an object lacking "scid" still throws.
                data.optJSONObject(it)?.let { IdPendingFriend(it) }
            }.filterNotNull()
        }

        fun parse(data: List<FriendRequestSender>): List<IdPendingFriend> {
            return data.map { IdPendingFriend(it) }
        }
    }
}
