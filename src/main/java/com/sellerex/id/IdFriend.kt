/*
 * Turns friend records from a websocket Friend notification or a JSON object into IdFriend values
 * of id, display name and profile image. Both parsers return null rather than throwing, and
 * parseFriends keeps only the array entries that parse.
 */
package com.sellerex.id

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.websocket.proxy.protocol.notifications.friends.Friend
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class IdFriend(
    val supercellId: String,
    val name: String,
    val image: ProfileImage,
) {
    val accountId get() = AccountId(supercellId)
    val avatarImage get() = image.getAvatarStringOrUrl()

    companion object {
        fun parseFriend(message: Friend): IdFriend? {
            // Yields null when IdSocialAccount.parse returns null or the parsed account carries no
            // scid.
            return IdSocialAccount.parse(message.account)?.scid?.let {
                IdFriend(
                    it.scid,
                    message.name,
                    ProfileImage.create(message.image?.avatarImage, message.image?.imageUrl),
                )
            }
        }

        fun parseFriend(jsonObject: JSONObject): IdFriend? {
            return try {
                val scid = jsonObject.getString("scid")
                // A missing or non-string name becomes an empty string, while a missing "scid"
                // makes getString throw and ends in null below.
                val name = jsonObject.opt("name") as? String ?: ""
                val avatarImage = jsonObject.opt("avatarImage") as? String
                val imageUrl = jsonObject.opt("imageURL") as? String
                val image = ProfileImage.create(avatarImage, imageUrl)

                IdFriend(scid, name, image)
            } catch (e: JSONException) {
                io.sentry.android.core.SentryLogcatAdapter.e("IdFriend", "JSON Parse error ${e.localizedMessage}")
                null
            }
        }

        fun parseFriends(data: JSONArray): List<IdFriend> {
            // Non-object or unparseable entries are dropped, so the list can be shorter than the
            // array.
            return (0 until data.length()).mapNotNull { index ->
                data.optJSONObject(index)?.let { parseFriend(it) }
            }
        }
    }
}
