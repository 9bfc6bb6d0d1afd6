/*
 * Represents the status of a shop item as a closed set of cases, some of which carry the account,
 * profile or token data that goes with them. Two companion parsers build the same cases from
 * different sources: `parseJson` reads an org.json object keyed by a `status` string, and `parse`
 * reads a protocol message by its status case. Callers pick the parser that matches the source
 * they received.
 */
package com.sellerex.id.model

import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatus as IdShopItemStatusMessage

import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * The class is sealed, so a `when` over it can cover every case without an `else`; `IdShopItems`
 * relies on these five cases to sort items.
 */
sealed class IdShopItemStatus {
    object Available : IdShopItemStatus() {
        override fun toString(): String = "Available"
    }
    object DonationAccepted : IdShopItemStatus() {
        override fun toString(): String = "DonationAccepted"
    }
    data class DonationSent(val toScid: AccountId): IdShopItemStatus()
    data class DonationReceived(val fromScid: AccountId, val name: String?, val image: ProfileImage, val timestamp: Date):
        IdShopItemStatus()
    data class ClaimInProgress(val claimToken: String): IdShopItemStatus()

    companion object {
        fun parseJson(jsonObject: JSONObject): IdShopItemStatus {
            // The status string is uppercased with an English locale before lookup, so a value
            // such as "donation_sent" matches `DONATION_SENT` whatever the device locale is. Each
            // case then reads only the keys it needs.
            return when (IdShopItemStatusType.valueOf(jsonObject.getString("status").uppercase(Locale.ENGLISH))) {
                IdShopItemStatusType.AVAILABLE -> Available
                IdShopItemStatusType.DONATION_ACCEPTED -> DonationAccepted
                IdShopItemStatusType.DONATION_SENT -> {
                    val toScid = AccountId(jsonObject.getString("receiverAccountId"))
                    DonationSent(toScid)
                }
                IdShopItemStatusType.DONATION_RECEIVED -> {
                    val fromScid = AccountId(jsonObject.getString("donatorAccountId"))
                    // `opt` with `as?` gives null when the key is missing or its value is not a
                    // string, so the name and both image fields are optional.
                    val name: String? = jsonObject.opt("donatorProfileName") as? String
                    val avatarImage: String? = jsonObject.opt("donatorProfileAvatarImage") as? String
                    val image = ProfileImage.create(avatarImage, jsonObject.opt("donatorProfileImageURL") as? String)
                    // The timestamp is read as a long and passed to `Date`, which treats it as
                    // milliseconds since the epoch; a missing key throws.
                    val timestamp = Date(jsonObject.getLong("timestamp"))
                    DonationReceived(fromScid, name, image, timestamp)
                }
                IdShopItemStatusType.CLAIM_IN_PROGRESS -> {
                    val claimToken = jsonObject.getString("claimToken")
                    ClaimInProgress(claimToken)
                }
            }
        }

        fun parse(message: IdShopItemStatusMessage): IdShopItemStatus {
            return when (message.statusCase) {
                IdShopItemStatusMessage.StatusCase.AVAILABLE -> Available
                IdShopItemStatusMessage.StatusCase.DONATION_ACCEPTED -> DonationAccepted
                IdShopItemStatusMessage.StatusCase.DONATION_SENT -> DonationSent(AccountId(message.donationSent.toScid))
                IdShopItemStatusMessage.StatusCase.DONATION_RECEIVED -> {
                    DonationReceived(
                        AccountId(message.donationReceived.fromScid),
                        message.donationReceived.name,
                        ProfileImage.create(message.donationReceived.image),
                        message.donationReceived.timestamp.date()
                    )
                }
                IdShopItemStatusMessage.StatusCase.CLAIM_IN_PROGRESS -> ClaimInProgress(message.claimInProgress.claimToken)
                else -> throw IllegalArgumentException()
            }
        }
    }
}
