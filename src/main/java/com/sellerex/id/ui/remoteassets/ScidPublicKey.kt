package com.sellerex.id.ui.remoteassets

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

/**
 * A key that may sign the asset manifest: an EC public key (X.509, base64), decoded on first use
 * (null when it can't be decoded). Production mode accepts only production keys.
 */
class ScidPublicKey(base64: String, @JvmField val production: Boolean) {
    @JvmField
    val publicKey: Lazy<PublicKey?> = lazy {
        try {
            KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)))
        } catch (e: Exception) {
            null
        }
    }
}
