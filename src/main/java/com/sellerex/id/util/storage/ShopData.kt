/*
 * Holds the shop items or an error in their place, plus the set of donations in progress.
 */
package com.sellerex.id.util.storage

import com.sellerex.id.model.IdShopItems
import com.sellerex.id.util.Either
import com.sellerex.id.util.NormalizedError

internal data class ShopData(
    val shopItems: Either<IdShopItems, NormalizedError>,
    val donateInProgress: Set<DonateInProgress>
)
