/*
 * Records whether a profile came from persistent storage or from the server, along with an
 * optional locally set profile. profile prefers the local value, profileFromServer is non-null
 * only for server data, and setLocal returns a copy of the same variant.
 */
package com.sellerex.id.util.storage

import com.sellerex.id.model.IdProfile

internal sealed class ProfileData {

    data class FromPersistentStorage(
        val fromPersistentStorage: IdProfile,
        val local: IdProfile? = null
    ) : ProfileData()

    data class FromServer(val fromServer: IdProfile, val local: IdProfile? = null) : ProfileData()

    val profile: IdProfile
        get() {
            return when (this) {
                is FromPersistentStorage -> this.local ?: this.fromPersistentStorage
                is FromServer -> this.local ?: this.fromServer
            }
        }

    val profileFromServer: IdProfile?
        get() {
            return when (this) {
                is FromPersistentStorage -> null
                is FromServer -> this.fromServer
            }
        }

    /**
     * Passing null clears the local value, so profile falls back to the source profile.
     */
    fun setLocal(profile: IdProfile?): ProfileData {
        return when (this) {
            is FromPersistentStorage -> copy(local = profile)
            is FromServer -> copy(local = profile)
        }
    }
}
