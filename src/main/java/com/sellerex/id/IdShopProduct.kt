/*
 * Holds a shop product, its quantity and its contents, and makes equality and hashing compare the
 * array's elements.
 */
package com.sellerex.id

data class IdShopProduct(
    val productId: String,
    val quantity: Int,
    val contents: Array<IdShopProductContent>
) {
    /**
     * The generated data class equality would compare contents by reference, so arrays with equal
     * elements would still differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IdShopProduct

        if (productId != other.productId) return false
        if (quantity != other.quantity) return false
        if (!contents.contentEquals(other.contents)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productId.hashCode()
        // Mixes the fields with the usual 31 multiplier; the contentHashCode result agrees with
        // contentEquals.
        result = 31 * result + quantity
        result = 31 * result + contents.contentHashCode()
        return result
    }
}
