package com.sellerex.id.scid_plugin

/**
 * Thrown when the requested zoom is not in the supported range.
 */
class ZoomNotInRange : Exception()
