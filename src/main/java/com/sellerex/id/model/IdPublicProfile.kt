/*
 * Turns one JSON profile object into an immutable profile value, and a JSON array into a list of
 * them. The secondary constructor reads each field, nulling or defaulting the optional ones. parse
 * calls it for each element and drops entries that fail. toFriendInfo projects a parsed profile
 * into friend info, but only when the account carries an scid.
 */
package com.sellerex.id.model

import io.sentry.android.core.SentryLogcatAdapter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException

data class IdPublicProfile(
    val account: IdSocialAccount,
    val name: String?,
    val image: ProfileImage,
    val qrCodeUrl: String?,
    val universalLink: String?,
    val relationship: IdRelationshipStatus,
    val availableSystems: List<IdSystem>,
    val connectedSystems: List<IdConnectedSystem>,
    val presence: IdPresenceStatusOld?,
    val blockIncomingFriendRequests: Boolean
) {
    /**
     * Optional text fields use opt with a safe cast, so a missing or wrongly typed value becomes
     * null. The two system arrays use getJSONArray, which throws JSONException when either is
     * absent.
     */
    @Throws(JSONException::class)
    constructor(data: JSONObject) : this(
        account = IdSocialAccount.parse(data),
        name = data.opt("name") as? String,
        image = ProfileImage.create(data.opt("avatarImage") as? String, data.opt("imageURL") as? String),
        qrCodeUrl = data.opt("qrCodeURL") as? String,
        universalLink = data.opt("universalLink") as? String,
        relationship = data.optJSONObject("relationship")?.let { IdRelationshipStatus.Companion.parseJson(it) } ?: IdRelationshipStatus.Strangers.INSTANCE,
        availableSystems = IdSystem.parse(data.getJSONArray("availableSystems")),
        connectedSystems = IdConnectedSystem.parse(data.getJSONArray("connectedSystems")),
        presence = data.optJSONObject("presence")?.let { IdPresenceStatusOld(it) },
        blockIncomingFriendRequests = data.opt("blockIncomingFriendRequests") as? Boolean ?: false
    )

    companion object {
        fun parse(data: JSONArray): List<IdPublicProfile> {
            // mapNotNull drops elements that are not objects or that throw, so one bad entry gives
            // a shorter list instead of failing the whole array.
            return (0 until data.length()).mapNotNull {
                try {
                    data.optJSONObject(it)?.let { IdPublicProfile(it) }
                } catch (e: JSONException) {
                    SentryLogcatAdapter.e("IdPublicProfile", "JSON Parse error ${e.localizedMessage}")
                    null
                } catch (e: ParseException) {
                    SentryLogcatAdapter.e("IdPublicProfile", "JSON Parse error ${e.localizedMessage}")
                    null
                }
            }
        }
    }

    val toFriendInfo: IdFriendInfo?
        get() {
            // Without an scid there is no friend info, so the getter returns null instead of
            // building one.
            val scid = this.account.scid ?: return null
            return IdFriendInfo(
                scid,
                name,
                image,
                presence,
                relationship,
                0,
                blockIncomingFriendRequests,
                connectedSystems.map { it.game }
            )
        }
}
