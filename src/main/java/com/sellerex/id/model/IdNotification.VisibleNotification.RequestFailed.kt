package com.sellerex.id.model

import com.sellerex.id.model.IdNotification.Args

class RequestFailed(val messageKey: String, val imageKeys: List<String>, args: Args) : VisibleNotification(args) {
    override val muteable = false
    /**
     * Args are ignored, so only messageKey and imageKeys decide equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        val o = other as RequestFailed
        return messageKey == o.messageKey && imageKeys == o.imageKeys
    }

    override fun hashCode(): Int {
        var result = messageKey.hashCode()
        result = 31 * result + imageKeys.hashCode()
        return result
    }
}
