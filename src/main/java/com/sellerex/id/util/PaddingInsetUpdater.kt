/*
 * Captures the view's padding the first time it attaches and rebuilds padding from that base on
 * every inset change, so insets never pile up. The view is held only while attached, and changes
 * arriving with no view, no captured padding or no currentRoot are ignored. A side takes its inset
 * only when the gravity names it, with FILL naming both sides, and, unless force is set, when the
 * measured frame reaches or passes the root's frame on that side.
 */
package com.sellerex.id.util

import android.graphics.Rect
import android.view.Gravity
import android.view.View

/**
 * Pads a view by the system window insets on the sides its gravity names, over the padding it had.
 * A side is padded only where the view (or its ancestor [parentId], when set) reaches the window's
 * edge, unless [force] is set.
 */
internal data class PaddingInsetUpdater(val gravity: Int, val parentId: Int, val force: Boolean) : InsetUpdater() {
    var originalPaddingTop: Int = 0
    private var originalPadding: Rect? = null
    private var view: View? = null

    override fun onViewAttachedToWindow(v: View) {
        view = v
        if (originalPadding == null) {
            originalPadding = Rect(v.paddingLeft, v.paddingTop, v.paddingRight, v.paddingBottom)
            // The top base is kept apart and the update adds to it rather than to
            // originalPadding.top, so assigning originalPaddingTop changes the top base.
            originalPaddingTop = v.paddingTop
        }
        super.onViewAttachedToWindow(v)
    }

    override fun onViewDetachedFromWindow(v: View) {
        super.onViewDetachedFromWindow(v)
        view = null
    }

    override fun onSystemWindowInsetsChanged(systemWindowInsets: Rect) {
        val view = view ?: return
        val padding = originalPadding ?: return
        val root = currentRoot ?: return
        var measured: View = view
        if (parentId != 0) {
            var parent = view.parent
            // Walks up to the first ancestor with parentId; if there is none, the view itself is
            // measured.
            while (parent is View && parent.id != parentId) parent = parent.parent
            if (parent is View) measured = parent
        }
        val frame = measured.getFrameOnScreen()
        val rootFrame = root.getFrameOnScreen()
        val vertical = gravity and Gravity.VERTICAL_GRAVITY_MASK
        // Absolute gravity turns START and END into LEFT and RIGHT for the layout direction, so
        // START pads the left side in LTR and the right side in RTL.
        val horizontal = Gravity.getAbsoluteGravity(gravity, view.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
        // Example: gravity TOP, top inset 48 and frame.top equal to the root's top give top
        // padding = base + 48; with frame.top 100 below the root's top, the base stays unless
        // force is set.
        fun side(named: Boolean, atEdge: Boolean, inset: Int) = if (named && (force || atEdge)) inset else 0
        view.updatePadding(
            left = padding.left + side(horizontal == Gravity.LEFT || horizontal == Gravity.FILL_HORIZONTAL, frame.left <= rootFrame.left, systemWindowInsets.left),
            top = originalPaddingTop + side(vertical == Gravity.TOP || vertical == Gravity.FILL_VERTICAL, frame.top <= rootFrame.top, systemWindowInsets.top),
            right = padding.right + side(horizontal == Gravity.RIGHT || horizontal == Gravity.FILL_HORIZONTAL, frame.right >= rootFrame.right, systemWindowInsets.right),
            bottom = padding.bottom + side(vertical == Gravity.BOTTOM || vertical == Gravity.FILL_VERTICAL, frame.bottom >= rootFrame.bottom, systemWindowInsets.bottom)
        )
    }
}
