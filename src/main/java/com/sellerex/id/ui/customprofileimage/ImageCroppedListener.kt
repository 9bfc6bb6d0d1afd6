package com.sellerex.id.ui.customprofileimage

import android.graphics.Bitmap

/** Told by MainActivity when the crop screen confirms an image. */
interface ImageCroppedListener {
    fun imageCropped(bitmap: Bitmap)
}
