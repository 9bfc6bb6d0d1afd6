/*
 * Holds width, height, rotation and id values; only width has a default.
 */
package com.sellerex.id.scid_plugin.mobile_scanner.objects

class MobileScannerStartParameters(
        val width: Double = 0.0,
        val height : Double,
        val rotation: Int,
        val id: Long
)
