/*
 * Pairs an updated profile with warning messages returned alongside it.
 */
package com.sellerex.id.model

data class IdSetProfileResponse(
    val profile: IdProfile,
    val warnings: List<String>
)
