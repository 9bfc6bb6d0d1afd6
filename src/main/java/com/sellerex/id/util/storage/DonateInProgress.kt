/*
 * Bundles the app, shop item type, tier and account of a donation in progress.
 */
package com.sellerex.id.util.storage

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdShopItem

data class DonateInProgress(
		val app: IdApp,
		val type: IdShopItem.Type,
		val tier: String,
		val scid: AccountId)
