@file:JvmName("ProfileImageCropFragmentKt")

package com.sellerex.id.ui.customprofileimage

import android.graphics.Matrix
import android.view.View

// Matrix and view helpers of the crop screen (Java calls them as ProfileImageCropFragmentKt.x).

/** The nine values of the matrix. */
val Matrix.values: FloatArray
    get() = FloatArray(9).also { getValues(it) }

/** Horizontal scale of a matrix without rotation (crop matrices only scale and translate). */
val FloatArray.scale: Float get() = this[Matrix.MSCALE_X]

val FloatArray.x: Float get() = this[Matrix.MTRANS_X]

val FloatArray.y: Float get() = this[Matrix.MTRANS_Y]

fun View.centerX(): Float = x + width / 2f

fun View.centerY(): Float = y + height / 2f
