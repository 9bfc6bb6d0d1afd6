package com.sellerex.id.util

import android.view.View
import com.sellerex.id.R
import com.sellerex.id.drawable.OuterShadow
import com.sellerex.id.drawable.addDropShadow

/**
 * @param marginTop margin at the top, applied when the view is at the top of the list
 * @param marginBottom margin at the bottom, applied when the view is at the bottom of the list
 * @param top the view is at the top of the list (apply margins and use "list_container_top_pressable" background)
 * @param bottom the view is at the bottom of the list (apply margins and use "list_container_bottom_pressable" background)
 * If neither top nor bottom is true, the view is considered to be in the middle of the list, so use "list_container_middle_pressable" background
 */
fun View?.updateBackgroundAndShadow(
    top: Boolean,
    bottom: Boolean,
    marginTop: Int,
    marginBottom: Int
) {
    // Does nothing on a null view.
    this?.apply {
        // Both flags true means a single-item list, which gets the fully rounded background and an
        // unshaped shadow. This case must come before the single-edge cases.
        when {
            top && bottom -> {
                setBackgroundResource(R.drawable.list_container_pressable)
                addDropShadow()
            }
            top -> {
                setBackgroundResource(R.drawable.list_container_top_pressable)
                addDropShadow(shape = OuterShadow.Shape.TOP)
            }
            bottom -> {
                setBackgroundResource(R.drawable.list_container_bottom_pressable)
                addDropShadow(shape = OuterShadow.Shape.BOTTOM)
            }
            else -> {
                setBackgroundResource(R.drawable.list_container_middle_pressable)
                addDropShadow(shape = OuterShadow.Shape.MIDDLE)
            }
        }
        // Margins go back to zero away from the edges, so a view reused at another position keeps
        // no earlier edge margin. Layout params without margins are skipped.
        getMarginLayoutParams()?.topMargin = if (top) marginTop else 0
        getMarginLayoutParams()?.bottomMargin = if (bottom) marginBottom else 0
        // Only the last item gets bottom padding of floating_element_thickness; the other padding
        // sides are always reset to zero.
        setPadding(0, 0, 0, if (bottom) resources.getDimensionPixelSize(R.dimen.floating_element_thickness) else 0)
    }
}

/**
 * Same edge rules as updateBackgroundAndShadow with bordered drawables, but padding is left
 * untouched.
 */
fun View?.updateBackgroundWithBorderAndShadow(
    top: Boolean,
    bottom: Boolean,
    marginTop: Int,
    marginBottom: Int
) {
    this?.apply {
        when {
            top && bottom -> {
                setBackgroundResource(R.drawable.border_container_pressable)
                addDropShadow()
            }
            top -> {
                setBackgroundResource(R.drawable.border_container_top_pressable)
                addDropShadow(shape = OuterShadow.Shape.TOP)
            }
            bottom -> {
                setBackgroundResource(R.drawable.border_container_bottom_pressable)
                addDropShadow(shape = OuterShadow.Shape.BOTTOM)
            }
            else -> {
                setBackgroundResource(R.drawable.border_container_middle_pressable)
                addDropShadow(shape = OuterShadow.Shape.MIDDLE)
            }
        }
        getMarginLayoutParams()?.topMargin = if (top) marginTop else 0
        getMarginLayoutParams()?.bottomMargin = if (bottom) marginBottom else 0
    }
}
