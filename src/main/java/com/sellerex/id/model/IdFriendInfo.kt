/*
 * Describes a friend entry parsed from JSON: account id, display name, avatar, presence,
 * relationship, mutual-friend count, request blocking and the names of connected systems. parse
 * walks a JSON array and builds each entry through the JSONObject constructor. It drops entries
 * that are not objects, and it logs and skips entries whose parsing throws a JSONException or
 * ParseException.
 */
package com.sellerex.id.model

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException

data class IdFriendInfo(
    val account: AccountId,
    val name: String?,
    val image: ProfileImage,
    val presence: IdPresenceStatusOld?,
    val relationship: IdRelationshipStatus,
    val mutualFriends: Int,
    val blockIncomingFriendRequests: Boolean,
    val connectedSystems: List<String>
) {
    val socialAccount: IdSocialAccount get() = IdSocialAccount.Scid(account)

    companion object {
        /**
         * Parse a given [JSONArray] into a list of [IdFriendInfo] classes.
         *
         * @param jArray [JSONArray] to transform.
         * @return The list of friends that was parsed
         */
        fun parse(jArray: JSONArray): List<IdFriendInfo> {
            val logTag = IdFriendInfo::class.java.simpleName
            // A failed entry is logged and becomes null, so one bad friend does not empty the
            // whole list; other exception types still propagate.
            return (0 until jArray.length()).mapNotNull { idx ->
                try {
                    jArray.optJSONObject(idx)?.let(::IdFriendInfo)
                } catch (e: JSONException) {
                    io.sentry.android.core.SentryLogcatAdapter.e(logTag, "JSON Parse error ${e.localizedMessage}")
                    null
                } catch (e: ParseException) {
                    io.sentry.android.core.SentryLogcatAdapter.e(logTag, "JSON Parse error ${e.localizedMessage}")
                    null
                }
            }
        }
    }

    /**
     * Only "scid" is required, and its absence throws a JSONException that parse catches. A
     * missing relationship defaults to Strangers, mutualFriends to 0, and a missing or non-boolean
     * block flag to false. Non-string connectedSystems entries are dropped.
     */
    constructor(jsonObject: JSONObject) : this(
        AccountId(jsonObject.getString("scid")),
        jsonObject.opt("name") as? String,
        ProfileImage.create(
            jsonObject.opt("avatarImage") as? String,
            jsonObject.opt("imageURL") as? String,
        ),
        jsonObject.optJSONObject("presence")?.let(::IdPresenceStatusOld),
        jsonObject.optJSONObject("relationship")?.let { IdRelationshipStatus.Companion.parseJson(it) } ?: IdRelationshipStatus.Strangers.INSTANCE,
        jsonObject.optInt("mutualFriends", 0),
        jsonObject.opt("blockIncomingFriendRequests") as? Boolean ?: false,
        jsonObject.optJSONArray("connectedSystems")?.let { systemsArray ->
            (0 until systemsArray.length()).mapNotNull { idx -> systemsArray.opt(idx) as? String }
        } ?: emptyList()
    )
}
