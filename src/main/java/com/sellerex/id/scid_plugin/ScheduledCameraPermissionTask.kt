/*
 * A fun interface, so a lambda can serve as the cancel handle.
 */
package com.sellerex.id.scid_plugin

fun interface ScheduledCameraPermissionTask {
    fun cancel()
}
