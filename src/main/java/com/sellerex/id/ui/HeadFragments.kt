package com.sellerex.id.ui

import com.sellerex.id.util.dp

/** Heights of the head panel in pixels: narrow on small screens, wide elsewhere. */
object HeadFragments {
    val narrowHeight: Float get() = 80.dp
    val wideHeight: Float get() = 87.dp
}
