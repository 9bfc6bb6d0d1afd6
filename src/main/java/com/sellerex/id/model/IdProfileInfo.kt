/*
 * Builds an immutable profile snapshot from a JSON object, reading most fields from a named
 * sub-object through two companion helpers. Missing strings become null, missing dates become the
 * current time, and flags and counters fall back to fixed defaults. Whether onboarding is needed
 * is derived from the account, name and image fields.
 */
package com.sellerex.id.model

import com.sellerex.id.IdFriend
import com.sellerex.id.ui.onboarding.Onboarding
import java.util.Date
import org.json.JSONObject

data class IdProfileInfo(
    val account: IdSocialAccount,
    val name: String?,
    val nameChangeAllowed: Date,
    val avatarImage: String?,
    val imageURL: String?,
    val imageId: String?,
    val imageChangeAllowed: Date,
    val underReviewImageURL: String?,
    val underReviewImageId: String?,
    val qrCodeURL: String?,
    val universalLink: String?,
    val forcedOfflineStatus: Boolean,
    val blockIncomingFriendRequests: Boolean,
    val friends: List<IdFriend>,
    val receivedInvitesCount: Int,
    val shopItems: List<IdShopItem>?,
    val supportTier: Int
) {
    /**
     * Recomputed on every read rather than stored, so it always reflects this instance's current
     * values.
     */
    val needsOnboarding: Boolean
        get() = Onboarding.INSTANCE.needsOnboarding(account, name, avatarImage, imageURL, underReviewImageURL)

    /**
     * Only "forcedOfflineStatus" is required: getBoolean throws JSONException if it is absent or
     * not a boolean. Counters accept only Int, so absent "supportTier" yields 1 and absent
     * "incomingFriendRequestsCount" yields 0.
     */
    constructor(data: JSONObject) : this(
        IdSocialAccount.parse(data),
        optString(data, "name", "name"),
        optDate(data, "name", "changeAllowed"),
        optString(data, "avatarImage", "image"),
        optString(data, "imageURL", "URL"),
        optString(data, "imageURL", "imageId"),
        optDate(data, "imageURL", "changeAllowed"),
        optString(data, "underReviewImageURL", "URL"),
        optString(data, "underReviewImageURL", "imageId"),
        data.opt("qrCodeURL") as? String,
        data.opt("universalLink") as? String,
        data.getBoolean("forcedOfflineStatus"),
        data.opt("blockIncomingFriendRequests") as? Boolean ?: false,
        data.optJSONArray("friends")?.let { IdFriend.parseFriends(it) } ?: emptyList(),
        data.opt("incomingFriendRequestsCount") as? Int ?: 0,
        data.optJSONArray("items")?.let { IdShopItem.parse(it) },
        data.opt("supportTier") as? Int ?: 1
    )

    companion object {
        // Yields null when the sub-object is missing or the value is not a String, such as a
        // number.
        private fun optString(data: JSONObject, key: String, path: String): String? {
            return (data.optJSONObject(key)?.opt(path) as? String)
        }

        // Reads a millisecond timestamp stored as Int or Long; falls back to the current time.
        private fun optDate(data: JSONObject, key: String, path: String): Date {
            val millis = when (val jsonDate = data.optJSONObject(key)?.opt(path)) {
                is Int -> jsonDate.toLong()
                is Long -> jsonDate
                else -> null
            }
            // A value of 5000 arrives as Int, widens to 5000L, and gives Date(5000).
            return millis?.let { Date(it) } ?: Date()
        }
    }
}
