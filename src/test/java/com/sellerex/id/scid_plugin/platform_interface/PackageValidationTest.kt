/*
 * Installs packages with known signing signatures in Robolectric's package manager, whitelists the
 * expected SHA-256 fingerprints, and asks PackageValidation whether each package is valid. The
 * whitelist is updated before the validations are built. A package passes only when it is
 * installed, it is whitelisted, and its signature hashes to the whitelisted value.
 */
package com.sellerex.id.scid_plugin.platform_interface

import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PackageValidationTest {
    /**
     * Registers the package with signing info that carries exactly one signature, so the
     * validation has a certificate to hash.
     */
    private fun install(packageName: String, signature: Signature) {
        val context = RuntimeEnvironment.getApplication()
        val info = PackageInfo().apply {
            this.packageName = packageName
            signingInfo = SigningInfo()
            shadowOf(signingInfo).setSignatures(arrayOf(signature))
        }
        shadowOf(context.packageManager).installPackage(info)
    }

    @Test
    fun acceptsOnlyTheSignatureTheWhitelistNamesForThePackage() {
        val context = RuntimeEnvironment.getApplication()
        val signature = Signature(byteArrayOf(1, 2, 3, 4))
        install("com.example.game", signature)
        install("com.example.other", Signature(byteArrayOf(9, 9)))

        // Both packages are whitelisted with the game's fingerprint. "other" therefore fails only
        // because its own signature hashes differently, while "unknown" is not installed at all.
        SharedDataWhitelist.getInstance(context).update(
            mapOf("com.example.game" to signature.getSHA256().toHexStringWithColons(),
                "com.example.other" to signature.getSHA256().toHexStringWithColons()))

        assertTrue(PackageValidation(context, "com.example.game", "production").isValid)
        assertFalse(PackageValidation(context, "com.example.other", "production").isValid)
        assertFalse(PackageValidation(context, "com.example.unknown", "production").isValid)
    }
}
