package com.sellerex.id.scid_plugin.platform_interface

/**
 * Trust level of a caller, used to gate access to restricted operations.
 */
sealed class CallerTrust {
    /** Caller is the host app itself. */
    object Self : CallerTrust()

    /**
     * Caller has to be verified by its signing certificates.
     * [callingPackage] holds the caller's package name.
     */
    data class NeedsSignatureCheck(val callingPackage: String) : CallerTrust()

    /** Caller is not trusted. */
    object Rejected : CallerTrust()
}
