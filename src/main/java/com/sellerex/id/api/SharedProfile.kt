/*
 * Immutable profile data: an AccountId, optional name and email, a profile image and its connected
 * systems.
 */
package com.sellerex.id.api

import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.model.ProfileImage

data class SharedProfile(
    val scid: AccountId,
    val name: String?,
    val email: String?,
    val profileImage: ProfileImage,
    val connectedSystems: List<IdConnectedSystem>
)
