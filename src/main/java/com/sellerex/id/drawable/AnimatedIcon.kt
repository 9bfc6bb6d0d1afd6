package com.sellerex.id.drawable

import android.graphics.Bitmap

/**
 * One icon of HeadBackgroundDrawable's rain, flying from [startX] to [endX] at [y] for [duration]
 * ms. It starts [reserveTime] of the way along (the first icons are already on screen). Its shadow
 * is drawn a tenth of the icon's width down and to the left.
 */
class AnimatedIcon(
    val bitmap: Bitmap,
    val isLarge: Boolean,
    val shadow: Bitmap,
    maxIconWidth: Float,
    val scale: Float,
    val startX: Float,
    val endX: Float,
    val y: Float,
    val duration: Long,
    reserveTime: Float
) {
    var progress: Float = reserveTime
    val shadowOffset: Float = maxIconWidth * 0.1f
}
