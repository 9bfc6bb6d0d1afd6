/*
 * Holds one item in a shop product's contents: its ID and a Long quantity.
 */
package com.sellerex.id

data class IdShopProductContent(
    val id: String,
    val quantity: Long
)
