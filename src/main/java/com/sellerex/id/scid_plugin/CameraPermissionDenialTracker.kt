/*
 * Remembers whether a denial happened after the rationale was showable, and combines that flag
 * with the current grant and rationale state to give true, false or null (undecided).
 */
package com.sellerex.id.scid_plugin

import android.content.pm.PackageManager

class CameraPermissionDenialTracker {
    private var hasObservedDenial = false

    fun record(
        permissionResult: Int?,
        rationaleOfferedBeforeRequest: Boolean,
    ) {
        if (permissionResult == PackageManager.PERMISSION_DENIED && rationaleOfferedBeforeRequest) {
            hasObservedDenial = true
        }
    }

    fun decision(
        granted: Boolean,
        runtimePermissionsSupported: Boolean,
        shouldShowRationale: Boolean,
    ): Boolean? = when {
        granted -> true
        !runtimePermissionsSupported -> false
        // The flag is never reset. For example, a denial recorded with the rationale offered,
        // followed later by rationale false and no grant, gives false.
        hasObservedDenial && !shouldShowRationale -> false
        else -> null
    }
}
