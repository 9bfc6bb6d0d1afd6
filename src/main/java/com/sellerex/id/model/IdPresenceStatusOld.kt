/*
 * Turns a presence record read from JSON into the current presence map shape: one entry for a
 * fixed account string under the given system and the configured environment. The entry is always
 * ONLINE, stamped with the creation time by default, and has sequence number 0.
 */
package com.sellerex.id.model

import com.sellerex.id.SupercellId
import org.json.JSONObject
import java.util.Date

data class IdPresenceStatusOld(
    val system: String,
    val username: String?,
    val timestamp: Long = Date().time
) {
    val asIdPresenceStatus: Map<IdAppAccount, IdPresenceStatus> =
        mapOf(
            IdAppAccount(
                "dummy",
                IdApp(
                    appId = system,
                    environment = SupercellId.sharedServices.configuration.environment,
                )
            ) to
                    IdPresenceStatus(
                        sequenceNumber = 0,
                        _status = IdPresenceStatus.WithTimestamp(IdPresenceStatus.Status.ONLINE, timestamp),
                        _username = username?.let { IdPresenceStatus.WithTimestamp(it, timestamp) },
                        _progress = null,
                        _score = null,
                        _data = null,
                    )
        )

    /**
     * A username that is missing or not a string becomes null, while a missing system makes
     * getString throw.
     */
    internal constructor(jsonObject: JSONObject) : this(
        system = jsonObject.getString("system"),
        username = jsonObject.opt("username") as? String
    )
}
