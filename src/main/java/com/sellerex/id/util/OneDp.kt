package com.sellerex.id.util

import android.content.res.Resources

/** This many density-independent pixels, in pixels of the device. */
val Number.dp: Float
    get() = toFloat() * Resources.getSystem().displayMetrics.density
