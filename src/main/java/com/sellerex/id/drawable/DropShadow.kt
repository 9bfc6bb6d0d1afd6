package com.sellerex.id.drawable

import android.view.View
import kotlin.math.roundToInt

/**
 * Puts a drop shadow behind the view's background: the background is wrapped in a
 * [DropShadowDrawable] whose shadow, an [OuterShadow] of the given shape that is solid out to the
 * corner radius and fades over [blur], reaches half the blur past each edge and is moved down by
 * [dy]. The shadow is drawn outside the view, so its parent must not clip it. A view without a
 * background, or whose background has its shadow already, is left as it is.
 */
fun View.addDropShadow(
    color: Int = DropShadowDrawable.DEFAULT_COLOR,
    blur: Float = DropShadowDrawable.DEFAULT_BLUR,
    dy: Float = DropShadowDrawable.DEFAULT_D_Y,
    cornerRadius: Float = DropShadowDrawable.DEFAULT_CORNER_RADIUS,
    shape: OuterShadow.Shape = OuterShadow.Shape.FULL
) {
    // A background that already has its shadow (a rebound row) is left as it is.
    val content = background?.takeUnless { it is DropShadowDrawable } ?: return
    val shadow = OuterShadow.INSTANCE.getDrawable(resources, color, blur, cornerRadius, shape)
    val margin = (blur / 2).roundToInt()
    val offset = dy.roundToInt()
    background = DropShadowDrawable(content, shadow, margin, margin, margin - offset, margin + offset)
}
