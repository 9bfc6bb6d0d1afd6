/*
 * Holds a reduced profile built either from JSON or from an account alone: account, name, image,
 * relationship and friend-request blocking, but no systems, links or presence. parse maps a JSON
 * array through the JSON constructor, logging and dropping entries that fail.
 */
package com.sellerex.id.model

import io.sentry.android.core.SentryLogcatAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException

data class IdPublicProfilePartial(
    val account: IdSocialAccount,
    val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus,
    val blockIncomingFriendRequests: Boolean
) {
    /**
     * Every field except the account tolerates absence: name becomes null, relationship falls back
     * to Strangers, and blocking defaults to false, even when the value is present but not a
     * Boolean.
     */
    constructor(data: JSONObject) : this(
        account = IdSocialAccount.parse(data),
        name = data.opt("name") as? String,
        image = ProfileImage.create(data.opt("avatarImage") as? String, data.opt("imageURL") as? String),
        relationship = data.optJSONObject("relationship")?.let { IdRelationshipStatus.Companion.parseJson(it) } ?: IdRelationshipStatus.Strangers.INSTANCE,
        blockIncomingFriendRequests = data.opt("blockIncomingFriendRequests") as? Boolean ?: false
    )

    /**
     * Builds a placeholder for a known account that has no profile data yet: no name, empty image,
     * strangers, not blocking.
     */
    constructor(account: IdSocialAccount) : this(
        account = account,
        name = null,
        image = ProfileImage.Empty,
        relationship = IdRelationshipStatus.Strangers.INSTANCE,
        blockIncomingFriendRequests = false
    )

    companion object {
        fun parse(data: JSONArray): List<IdPublicProfilePartial> {
            return (0 until data.length()).mapNotNull {
                try {
                    data.optJSONObject(it)?.let { IdPublicProfilePartial(it) }
                } catch (e: JSONException) {
                    SentryLogcatAdapter.e("IdPublicProfilePartial", "JSON Parse error ${e.localizedMessage}")
                    null
                } catch (e: ParseException) {
                    SentryLogcatAdapter.e("IdPublicProfilePartial", "JSON Parse error ${e.localizedMessage}")
                    null
                }
            }
        }
    }
}
