package com.sellerex.id.scid_plugin.platform_interface

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest

private val hexArray = "0123456789ABCDEF".toCharArray()

/**
 * Returns the signing certificates for a given package.
 *
 * @param packageName The target package identifier.
 * @return An array of [Signature] objects, or null if the signing info is unavailable.
 */
@Suppress("DEPRECATION")
internal fun PackageManager.getPackageSignatures(packageName: String): Array<Signature>? {
  // From Android P, signers come from signingInfo, and a null signingInfo gives null.
  // getPackageInfo throws for an unknown package.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        .signingInfo?.apkContentsSigners
  } else {
    getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        .signatures
  }
}

/**
 * Calculates the SHA-256 fingerprint of a [Signature].
 *
 * @return A byte array containing the SHA-256 hash.
 */
internal fun Signature.getSHA256(): ByteArray {
  return MessageDigest.getInstance("SHA-256").digest(toByteArray())
}

/**
 * Converts a byte array into an uppercase hex fingerprint string with colons.
 */
internal fun ByteArray.toHexStringWithColons(): String {
  // Each byte takes two hex digits and a colon, except the last byte, so 32 bytes give 95 chars.
  // An empty array gives size -1 and throws.
  val hexChars = CharArray(size * 3 - 1)
  for (i in indices) {
    // The mask maps negative bytes to 0-255 before indexing; for example, 0xAB gives "A" then "B".
    val v = this[i].toInt() and 0xFF
    hexChars[i * 3] = hexArray[v / 16]
    hexChars[i * 3 + 1] = hexArray[v % 16]
    if (i < size - 1) {
      hexChars[i * 3 + 2] = ':'
    }
  }
  return String(hexChars)
}
