/*
 * Builds presence records per account and app account from protocol Presence messages, and merges
 * them field by field. Each field carries its own timestamp, so in a merge every field keeps the
 * copy with the later timestamp. A status, a username and a data entry can therefore come from
 * different messages. parse turns messages into maps keyed by account and app account, and
 * mergePresences folds a new map into a stored one. The getters unwrap the timestamps, and a
 * missing status reads as OFFLINE.
 */
package com.sellerex.id.model

import com.sellerex.websocket.proxy.protocol.presence.AppStatus
import com.sellerex.websocket.proxy.protocol.presence.Presence
import presence.PresenceStatusCode
import kotlin.math.max

data class IdPresenceStatus(
    val sequenceNumber: Long,

    val _status: WithTimestamp<Status>?,
    val _username: WithTimestamp<String>?,
    val _progress: WithTimestamp<List<String>>?,
    val _score: WithTimestamp<Int>?,
    val _data: Map<String, WithTimestamp<String>>?,
) {
    val status: Status
        get() = _status?.value ?: Status.OFFLINE

    val online: Boolean
        get() = status != Status.OFFLINE

    val username: String?
        get() = _username?.value

    val progress : List<String>?
        get() = _progress?.value

    val score : Int?
        get() = _score?.value

    /**
     * This is computed once at construction, not on each read, and since it is outside the primary
     * constructor it plays no part in equals or hashCode.
     */
    val data: Map<String,String>? = _data?.mapValues { it.value.value }

    data class WithTimestamp<T>(val value: T, val timestamp: Long)

    enum class Status {
        OFFLINE,
        ONLINE,
        IN_OPEN_WORLD,
        IN_HUNTER_TRIALS,
        IN_HUNTER_ACADEMY,
        ;

        companion object {
            // Unspecified codes give no status; any code not listed below counts as online.
            fun parse(status: PresenceStatusCode): Status? =
                when (status) {
                    PresenceStatusCode.PRESENCE_STATUS_UNSPECIFIED -> null
                    PresenceStatusCode.PRESENCE_STATUS_OFFLINE -> OFFLINE
                    PresenceStatusCode.PRESENCE_STATUS_IN_HUNTER_ACADEMY -> IN_HUNTER_ACADEMY
                    PresenceStatusCode.PRESENCE_STATUS_IN_HUNTER_TRIALS -> IN_HUNTER_TRIALS
                    PresenceStatusCode.PRESENCE_STATUS_IN_OPEN_WORLD -> IN_OPEN_WORLD
                    else -> ONLINE
                }
        }
    }

    companion object {

        /**
         * Messages for the same account are joined by concatenating their app maps, and associate
         * keeps the last value for a repeated app account. A later message therefore replaces an
         * earlier one for that app account rather than being merged with mergePresences.
         */
        fun parse(messages: List<Presence>): Map<AccountId, Map<IdAppAccount, IdPresenceStatus>> =
            messages
                .mapNotNull(::parse)
                .groupBy { it.first }
                .mapValues { it.value.flatMap { it.second.entries }.associate { it.key to it.value } }

        /**
         * Returns null when the account is empty. A status entry is dropped when its application
         * or application account is empty, or when IdApp.parse yields null. toMap keeps the last
         * entry for a duplicate app account.
         */
        fun parse(message: Presence): Pair<AccountId, Map<IdAppAccount, IdPresenceStatus>>? =
            message
                .account
                .takeIf { it.isNotEmpty() }
                ?.let { account ->
                    AccountId(account) to
                            message
                                .statusList
                                .mapNotNull {
                                    it
                                        .application
                                        .takeIf { it.isNotEmpty() }
                                        ?.let(IdApp.Companion::parse)
                                        ?.let { app ->
                                            it
                                                .applicationAccount
                                                .takeIf { it.isNotEmpty() }
                                                ?.let { appAccount ->
                                                    IdAppAccount(
                                                        appAccount,
                                                        app
                                                    ) to
                                                            parse(it)
                                                }
                                        }
                                }
                                .toMap()
                }

        /**
         * With no stored map, b is used as is. Otherwise every app account from either side is
         * kept, and one present in both is combined field by field.
         */
        fun mergePresences(
            a: Map<IdAppAccount, IdPresenceStatus>?,
            b: Map<IdAppAccount, IdPresenceStatus>
        ): Map<IdAppAccount, IdPresenceStatus> =
            when {
                a == null -> b
                else ->
                    (a.keys + b.keys)
                        .mapNotNull {
                            (a.get(key = it) mergePresenceStatuses b.get(key = it))?.let { value -> it to value }
                        }
                        .toMap()
            }

        /**
         * Username, progress and score are never set here. An unspecified status code leaves
         * _status null, so it cannot override a stored status in a merge.
         */
        fun parse(message: AppStatus): IdPresenceStatus =
            IdPresenceStatus(
                sequenceNumber = message.sequenceNumber,
                _status = Status.parse(message.status)?.let { WithTimestamp(it, message.statusTimestamp) },
                _username = null,
                _progress = null,
                _score = null,
                _data = message.statusesList.map { it.key to WithTimestamp(it.value, it.timestamp) }.toMap()
            )

        /**
         * The sequence number is the larger of the two whichever record supplied each field. For
         * example, 5 and 3 give 5 even when the newer status came from the record with 3.
         */
        private infix fun IdPresenceStatus?.mergePresenceStatuses(status: IdPresenceStatus?): IdPresenceStatus? =
            when {
                this == null -> status
                status == null -> this
                else ->
                    IdPresenceStatus(
                        sequenceNumber = max(this.sequenceNumber, status.sequenceNumber),
                        _status = this._status maxOrNull status._status,
                        _username = this._username maxOrNull status._username,
                        _progress = this._progress maxOrNull status._progress,
                        _score = this._score maxOrNull status._score,
                        _data = this._data mergeMapsWithTimestamps status._data,
                    )
            }

        private infix fun <K, V> Map<K, WithTimestamp<V>>?.mergeMapsWithTimestamps(statuses: Map<K, WithTimestamp<V>>?): Map<K, WithTimestamp<V>>? =
            when {
                this == null -> statuses
                statuses == null -> this
                else ->
                    (this.keys + statuses.keys)
                        .mapNotNull {
                            (this.get(key = it) maxOrNull statuses.get(key = it))?.let { value -> it to value }
                        }
                        .toMap()
            }

        /**
         * A tie goes to the argument: timestamps 10 and 10 keep the right-hand value, so the value
         * from b wins in mergePresences.
         */
        private infix fun <T> WithTimestamp<T>?.maxOrNull(status: WithTimestamp<T>?): WithTimestamp<T>? =
            when {
                this == null -> status
                status == null -> this
                else -> if (this.timestamp <= status.timestamp) status else this
            }
    }
}
