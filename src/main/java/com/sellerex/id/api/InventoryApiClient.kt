/*
 * Client for the inventory endpoints, pinned to the v3 path, where items are listed, claimed,
 * donated, accepted or rejected by posting a method name with string parameters. Each reply goes
 * through handleResponseData. Calls that carry an item build an IdShopItem from its "item" object,
 * the list builds IdShopItems from "items", and the rest map the data to Unit. Retarget the client
 * with update, because it re-adds the version suffix that the constructor added.
 */
package com.sellerex.id.api

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.model.IdShopItems
import com.sellerex.id.util.then
import java.util.Locale

internal open class InventoryApiClient(url: String, sessionToken: String?) :
        BaseApiClient("$url/$API_VERSION", BearerProvider.sessionToken(sessionToken)) {

    companion object {
        const val API_VERSION = "v3"
    }

    /**
     * The claim reply carries the claimed item. completeClaim takes the claim token and answers
     * nothing more.
     */
    fun claimShopItem(productId: String) =
            post("items.claim", mapOf("productId" to productId))
                    .then(::handleResponseData)
                    .then { IdShopItem(it.getJSONObject("item")) }

    fun completeClaim(claimToken: String) =
            post("items.claimComplete", mapOf("claimToken" to claimToken))
                    .then(::handleResponseData)
                    .then { }

    /**
     * The tier is upper-cased with Locale.ENGLISH so the result does not depend on the device
     * locale: "gold" always becomes "GOLD", even where the default locale would map "i" to another
     * capital.
     */
    fun donateShopItem(
            app: IdApp,
            type: IdShopItem.Type,
            tier: String,
            scid: AccountId
    ) =
            post(
                            "items.donate",
                            mapOf(
                                    "application" to app.app,
                                    "itemType" to type.value,
                                    "itemTier" to tier.uppercase(Locale.ENGLISH),
                                    "scid" to scid.scid
                            )
                    )
                    .then(::handleResponseData)
                    .then { IdShopItem(it.getJSONObject("item")) }

    fun getShopItems() =
            post("items.list").then(::handleResponseData).then { IdShopItems.parse(it.getJSONArray("items")) }

    fun acceptDonation(shopItem: IdShopItem) =
            post("items.accept", mapOf("itemId" to shopItem.id))
                    .then(::handleResponseData)
                    .then { }

    fun rejectDonation(shopItem: IdShopItem) =
            post("items.reject", mapOf("itemId" to shopItem.id)).then(::handleResponseData).then { }

    fun update(url: String, sessionToken: String?) =
            updateInternal("$url/$API_VERSION", BearerProvider.sessionToken(sessionToken))
}
