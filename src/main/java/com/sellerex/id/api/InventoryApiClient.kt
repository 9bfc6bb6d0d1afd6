package com.sellerex.id.api

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.model.IdShopItems
import com.sellerex.id.util.then
import java.util.Locale

/**
 * Every path is resolved under the v3 prefix. update appends the same version so the base stays
 * consistent.
 */
internal open class InventoryApiClient(url: String, sessionToken: String?) :
        BaseApiClient("$url/$API_VERSION", BearerProvider.sessionToken(sessionToken)) {

    companion object {
        const val API_VERSION = "v3"
    }

    /**
     * The claim reply passes through onItemClaim and then onClaimResult. completeClaim takes the
     * claim token and stops after onItemClaim.
     */
    fun claimShopItem(productId: String) =
            post("items.claim", mapOf("productId" to productId))
                    .then(::handleResponseData)
                    .then(::onItemClaim)
                    .then(::onClaimResult)

    fun completeClaim(claimToken: String) =
            post("items.claimComplete", mapOf("claimToken" to claimToken))
                    .then(::handleResponseData)
                    .then(::onItemClaim)

    /**
     * The tier is upper-cased with an English locale so the sent value doesn't depend on the
     * device locale, where case rules can differ.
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
                    .then(::onItemDonate)
                    .then(::onDonateResult)

    fun getShopItems() =
            post("items.list").then(::handleResponseData).then(::onItemList).then(IdShopItems.Companion::fromJson)

    fun acceptDonation(shopItem: IdShopItem) =
            post("items.accept", mapOf("itemId" to shopItem.id))
                    .then(::handleResponseData)
                    .then(::onItemAccept)
                    .then(::onAcceptResult)

    fun rejectDonation(shopItem: IdShopItem) =
            post("items.reject", mapOf("itemId" to shopItem.id)).then(::handleResponseData).then(::onItemReject)

    fun update(url: String, sessionToken: String?) =
            updateInternal("$url/$API_VERSION", BearerProvider.sessionToken(sessionToken))
}
