/*
 * Marker exception with no message or cause; only its type distinguishes it.
 */
package com.sellerex.id.scid_plugin

class CameraError : Exception()
