/*
 * Exception that reportStartError turns into the no-camera message sent back to Dart.
 */
package com.sellerex.id.scid_plugin

class NoCamera : Exception()
