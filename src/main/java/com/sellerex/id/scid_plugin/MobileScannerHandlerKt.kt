/*
 * Reports whether the device has any camera at all, whether front, back or external.
 */
@file:JvmName("MobileScannerHandlerKt")

package com.sellerex.id.scid_plugin

import android.content.pm.PackageManager

fun hasUsableCamera(packageManager: PackageManager): Boolean {
    return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
