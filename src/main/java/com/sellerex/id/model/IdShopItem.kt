/*
 * Builds shop item records from either a JSON object or a proxy notification message, normalizing
 * type, tier, contents and applications in the same way for both. The array parser passes each
 * JSON element through the JSON constructor and drops any that fail. The derived properties read
 * fields specific to one status and return null when the status is a different kind.
 */
package com.sellerex.id.model

import j9.IdShopItemType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.text.ParseException
import java.util.Locale

import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItem as IdShopItemProxy

data class IdShopItem(
    val id: String,
    val productId: String,
    val type: Type,
    val tier: String,
    val contents: Map<String, Long>,
    val applications: List<IdApp>,
    val status: IdShopItemStatus
) {
    enum class Type(val value: String) {
        SEASON_PASS("SEASON_PASS"),
        UNKNOWN(""),
        ;

        companion object {
            /**
             * Matching ignores case, so "season_pass" gives SEASON_PASS; any other string gives
             * UNKNOWN.
             */
            fun parse(value: String): Type = when (value.uppercase(Locale.ENGLISH)) {
                SEASON_PASS.value -> SEASON_PASS
                else              -> UNKNOWN
            }

            fun parse(value: IdShopItemType): Type = when (value) {
                IdShopItemType.SEASON_PASS -> SEASON_PASS
                else                       -> UNKNOWN
            }
        }
    }

    companion object {
        /**
         * Keeps input order. Elements that are not objects are skipped, and elements whose parsing
         * throws are logged and left out, so one bad item never fails the whole list.
         */
        fun parse(array: JSONArray): List<IdShopItem> {
            val result = mutableListOf<IdShopItem>()
            for (i in 0..<array.length()) {
                val item = try {
                    array.optJSONObject(i)?.let { IdShopItem(it) }
                } catch (e: JSONException) {
                    io.sentry.android.core.SentryLogcatAdapter.e("IdShopItem", "JSON Parse error ${e.localizedMessage}")

                    null
                } catch (e: ParseException) {
                    io.sentry.android.core.SentryLogcatAdapter.e("IdShopItem", "JSON Parse error ${e.localizedMessage}")

                    null
                } catch (e: Exception) {
                    io.sentry.android.core.SentryLogcatAdapter.e("IdShopItem", "JSON Parse error ${e.localizedMessage}")

                    null
                }

                item?.also {
                    result += it
                }
            }
            return result
        }
    }

    /**
     * A missing id, productId, type, applications or status throws JSONException. A tier that is
     * absent or not a string becomes "default", and "Gold" becomes "gold". A contents value that
     * is not a number throws, while application names that fail to parse are simply dropped.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getString("id"),
        jsonObject.getString("productId"),
        Type.parse(jsonObject.getString("type")),
        (jsonObject.opt("tier") as? String)?.lowercase(Locale.ENGLISH) ?: "default",
        jsonObject.optJSONObject("contents")?.let { contents ->
            contents
                .keys()
                .asSequence()
                .map { it to contents.getLong(it) }
                .toMap()
        } ?: mapOf(),
        jsonObject.getJSONArray("applications").let { array ->
            (0 until array.length()).mapNotNull { i ->
                try {
                    IdApp.parse(array.getString(i))
                } catch (e: Exception) {
                    null
                }
            }
        },
        IdShopItemStatus.parseJson(jsonObject.getJSONObject("status"))
    )

    /**
     * An empty id or productId throws NullPointerException through the !! operator. Application
     * names are deduplicated before parsing, which the JSON constructor does not do.
     */
    constructor(message: IdShopItemProxy) : this(
        message.id.takeIf { it.isNotEmpty() }!!,
        message.productId.takeIf { it.isNotEmpty() }!!,
        Type.parse(message.type),
        message.tier.takeIf { it.isNotEmpty() }?.lowercase(Locale.ENGLISH) ?: "default",
        message.contentsMap,
        message.applicationsList.toSet().mapNotNull {
            try {
                IdApp.parse(it)
            } catch (e: Exception) {
                null
            }
        },
        IdShopItemStatus.parse(message.status)
    )

    val canDonate: Boolean
        get() = status == IdShopItemStatus.Available

    val claimToken
        get() = (status as? IdShopItemStatus.ClaimInProgress)?.claimToken

    val donatedTo
        get() = (status as? IdShopItemStatus.DonationSent)?.toScid

    /**
     * Always returns an object; the timestamp is null unless the status is DonationReceived.
     */
    val receivedDonationId
        get() = ReceivedDonationId(id, (status as? IdShopItemStatus.DonationReceived)?.timestamp)
}
