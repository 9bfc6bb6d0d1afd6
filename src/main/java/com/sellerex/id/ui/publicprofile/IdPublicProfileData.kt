/*
 * Holds a public profile in one of three forms: data built from an entry, data loaded from the
 * server, or a local relationship change layered over earlier data. All forms expose the same
 * abstract fields, so callers can read them without checking which form they hold. A LocalChange
 * wraps the data it replaces and forwards every field except relationship to it. Changes can
 * therefore stack, and previousNonLocal walks back down the stack to the base data.
 */
package com.sellerex.id.ui.publicprofile

import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.IdPublicProfile
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.IdSystem
import com.sellerex.id.model.ProfileImage

/**
 * Data classes give each form value equality, so two forms with equal fields compare as equal.
 */
sealed class IdPublicProfileData {
    abstract val account: IdSocialAccount
    abstract val name: String?
    abstract val image: ProfileImage
    abstract val relationship: IdRelationshipStatus
    abstract val universalLink: String?
    abstract val qrCodeUrl: String?
    abstract val blockIncomingFriendRequests: Boolean

    // Follows the chain of local changes back to the first data that is not a local change
    val previousNonLocal: IdPublicProfileData get() = if (this is LocalChange) previous.previousNonLocal else this

    /**
     * Read from account, which LocalChange forwards, so a chain of changes keeps the tag of its
     * base data.
     */
    val tag get() = account.tag

    data class FromEntry(override val account: IdSocialAccount,
                         override val name: String?,
                         override val image: ProfileImage,
                         override val relationship: IdRelationshipStatus,
                         override val blockIncomingFriendRequests: Boolean) : IdPublicProfileData() {
        /**
         * An entry carries no link or QR code, so both are always null for this form.
         */
        override val universalLink: String? = null
        override val qrCodeUrl: String? = null
    }

    data class FromServer(override val account: IdSocialAccount,
                          override val name: String?,
                          override val image: ProfileImage,
                          override val relationship: IdRelationshipStatus,
                          val availableSystems: List<IdSystem>,
                          val connectedSystems: List<IdConnectedSystem>,
                          override val universalLink: String?,
                          override val qrCodeUrl: String?,
                          override val blockIncomingFriendRequests: Boolean) : IdPublicProfileData() {
        /**
         * Copies each field of an IdPublicProfile one to one into the primary constructor.
         */
        constructor(profile: IdPublicProfile) : this(account = profile.account,
                                                     name = profile.name,
                                                     image = profile.image,
                                                     relationship = profile.relationship,
                                                     availableSystems = profile.availableSystems,
                                                     connectedSystems = profile.connectedSystems,
                                                     universalLink = profile.universalLink,
                                                     qrCodeUrl = profile.qrCodeUrl,
                                                     blockIncomingFriendRequests = profile.blockIncomingFriendRequests)
    }

    data class LocalChange(val previous: IdPublicProfileData,
                           override val relationship: IdRelationshipStatus) : IdPublicProfileData() {
        /**
         * Each getter reads previous on every access. For example, two stacked LocalChanges
         * resolve name through two hops to the base data, while relationship comes from the
         * outermost change.
         */
        override val account get() = previous.account
        override val name get() = previous.name
        override val image get() = previous.image
        override val universalLink get() = previous.universalLink
        override val qrCodeUrl get() = previous.qrCodeUrl
        override val blockIncomingFriendRequests get() = previous.blockIncomingFriendRequests
    }
}
