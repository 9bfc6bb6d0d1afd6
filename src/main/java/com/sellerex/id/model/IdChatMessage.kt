package com.sellerex.id.model

import java.util.Date

import org.json.JSONObject

/**
 * Represents a chat message.
 * @param senderId The sender of the message.
 * @param messageId The identifier of the message
 * @param timestamp The time when the message was emitted
 * @param message The text of the message as a string
 */
data class IdChatMessage(val senderId: String, val messageId: String, val timestamp: Date, val message: String) {
    /**
     * "timestamp" is epoch milliseconds. A missing field or a non-numeric timestamp throws
     * JSONException.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("senderId"), jsonObject.getString("id"), Date(jsonObject.getLong("timestamp")), jsonObject.getString("message")
    )
}
