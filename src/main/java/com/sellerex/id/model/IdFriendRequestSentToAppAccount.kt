/*
 * Models a friend request sent to an app account, built from JSON. The constructor accepts only a
 * relationship that parses to RequestSent, and throws JSONException for any other status or a
 * missing relationship object.
 */
package com.sellerex.id.model

import org.json.JSONException
import org.json.JSONObject

data class IdFriendRequestSentToAppAccount(
    val account: IdAppAccount,
    val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus.Acquaintance.RequestSent
) {
    val socialAccount: IdSocialAccount get() = IdSocialAccount.AppAccount(account)

    constructor(jsonObject: JSONObject) : this(
        IdAppAccount.parse(jsonObject),
        jsonObject.opt("name") as? String,
        ProfileImage.create(
            jsonObject.opt("avatarImage") as? String,
            jsonObject.opt("imageURL") as? String,
        ),
        IdRelationshipStatus.Companion.parseJson(jsonObject.getJSONObject("relationship")).let { parsedStatus ->
            parsedStatus as? IdRelationshipStatus.Acquaintance.RequestSent ?: throw JSONException("$parsedStatus status not REQUEST_SENT")
        }
    )
}
