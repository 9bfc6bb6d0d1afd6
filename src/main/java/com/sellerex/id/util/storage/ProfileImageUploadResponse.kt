/*
 * Models a profile image upload outcome: Ok and UnderReview carry an image id and URL through
 * NotRejected, and Rejected carries nothing.
 */
package com.sellerex.id.util.storage

internal sealed class ProfileImageUploadResponse {

    sealed interface NotRejected {
        val imageId: String
        val imageUrl: String
    }

    data class Ok(override val imageId: String, override val imageUrl: String) : ProfileImageUploadResponse(), NotRejected

    data class UnderReview(
        override val imageId: String,
        override val imageUrl: String
    ) : ProfileImageUploadResponse(), NotRejected

    object Rejected : ProfileImageUploadResponse()
}
