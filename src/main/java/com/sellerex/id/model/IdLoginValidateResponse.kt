/*
 * Builds the bound flag and optional connected system from a login-validation JSON object.
 */
package com.sellerex.id.model

import org.json.JSONObject

data class IdLoginValidateResponse(
    val isBound: Boolean,
    val system: IdConnectedSystem?
) {
    constructor(jsonObject: JSONObject) : this(
        isBound = jsonObject.getBoolean("isBound"),
        system = jsonObject.optJSONObject("application")?.let {
            IdConnectedSystem(it)
        }
    )
}
