package com.sellerex.id.scid_plugin

/**
 * Thrown when trying to use zoom when the scanner is stopped.
 */
class ZoomWhenStopped : Exception()
