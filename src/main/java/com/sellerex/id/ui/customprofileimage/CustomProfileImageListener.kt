/*
 * Contract for reporting a finished profile image upload: ProfileImage carries the cropped bitmap,
 * the upload response's id and URL, and whether review is pending.
 */
package com.sellerex.id.ui.customprofileimage

import android.graphics.Bitmap

interface CustomProfileImageListener {
    data class ProfileImage(
        val bitmap: Bitmap,
        val imageId: String,
        val imageUrl: String,
        val underReview: Boolean
    )

    fun onCustomProfileImageUploadSucceeded(profileImage: ProfileImage)
}
