/*
 * Builds a chat member from JSON, where id and name are required and throw JSONException when
 * missing, while scid, avatarImage and imageURL become null when absent, JSON null or not strings.
 */
package com.sellerex.id.model

import org.json.JSONObject

data class IdChatMember(
    val senderId: String,
    val scid: String?,
    val name: String,
    val avatarImage: String?,
    val imageURL: String?
) {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("id"),
        jsonObject.opt("scid").takeIf { JSONObject.NULL != it } as? String,
        jsonObject.getString("name"),
        jsonObject.opt("avatarImage").takeIf { JSONObject.NULL != it } as? String,
        jsonObject.opt("imageURL").takeIf { JSONObject.NULL != it } as? String)
}
