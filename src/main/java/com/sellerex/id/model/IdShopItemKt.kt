/*
 * Merges shop items into products. Items that share both productId and an identical contents map
 * collapse into one product whose count is the group size, so three matching items give a count of
 * 3.
 */
@file:JvmName("IdShopItemKt")

package com.sellerex.id.model

import com.sellerex.id.IdShopProduct
import com.sellerex.id.IdShopProductContent

fun Collection<IdShopItem>.toIdShopProducts(): List<IdShopProduct> {
    return groupBy { Pair(it.productId, it.contents) }.map { (fingerprint, items) ->
        IdShopProduct(
            fingerprint.first,
            items.size,
            fingerprint.second.map {
                IdShopProductContent(
                    it.key,
                    it.value
                )
            }.toTypedArray()
        )
    }
}
