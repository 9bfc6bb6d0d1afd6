/*
 * Shows a centered horizontal row of square image views, one per pass up to count but never more
 * than fit in the padded width, each as tall as the padded height. Changing count or spacing, or a
 * size change, runs refreshImages, which adds or removes trailing images and resets their side
 * margins. srcKey is applied to existing images and to each new one. Until the view has a size, it
 * keeps no images.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.util.getMarginLayoutParams

class PassesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var count = 0
        set(value) {
            if (field != value) {
                field = value
                refreshImages()
            }
        }
    var spacing = 0
        set(value) {
            if (field != value) {
                field = value
                refreshImages()
            }
        }
    var srcKey: String? = null
        set(value) {
            if (field != value) {
                field = value
                // Apply the new source key to all existing images
                value?.let { key ->
                    imageViews().forEach { it.setSrcKey(key) }
                }
            }
        }

    init {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
    }

    /**
     * Only ImageView children are counted, and null children are skipped.
     */
    private fun imageViews(): List<ImageView> {
        return (0 until childCount).mapNotNull { getChildAt(it) }.filterIsInstance<ImageView>()
    }

    private fun refreshImages() {
        val size = height - (paddingTop + paddingBottom)
        val maxWidth = width - (paddingLeft + paddingRight)
        // Example: a padded width of 100, a height of 20 and a spacing of 4 give (100 + 4) / (20 +
        // 4) = 4, since four passes need 4 × 20 + 3 × 4 = 92 pixels and five need 116.
        val columns = if (size > 0 && maxWidth > 0) {
            // How many square passes fit side by side.
            (maxWidth + spacing) / (size + spacing)
        } else {
            // With no height or width yet, nothing fits, so every image is removed until
            // onSizeChanged runs again.
            0
        }

        val maxPasses = minOf(count, columns)

        val images = imageViews()
        if (images.size < maxPasses) {
            // New images follow the existing ones, so none of the existing images is the right
            // edge any more.
            images.forEachIndexed { index, child ->
                updateSpacing(child, index == 0, false)
            }

            for (index in images.size until maxPasses) {
                ImageView(context).apply {
                    layoutParams = LayoutParams(size, size)
                    updateSpacing(this, index == 0, index == maxPasses - 1)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    addView(this)

                    // Set srcKey if it's available
                    srcKey?.let { setSrcKey(it) }
                }
            }
            // Measures and lays out again at the current size, so the new children are placed
            // right away.
            relayout()
        } else if (images.size > maxPasses) {
            images.drop(maxPasses).forEach { removeView(it) }

            images.take(maxPasses).forEachIndexed { index, image ->
                updateSpacing(image, index == 0, index == maxPasses - 1)
            }
        }
    }

    private fun relayout() {
        measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
        layout(left, top, right, bottom)
    }

    /**
     * Inner sides get spacing / 2 each, so two neighbours sit spacing apart, while the outer ends
     * of the row get no margin.
     */
    private fun updateSpacing(imageView: ImageView, leftEdge: Boolean, rightEdge: Boolean) {
        imageView.getMarginLayoutParams()?.let { params ->
            params.leftMargin = if (leftEdge) 0 else spacing / 2
            params.rightMargin = if (rightEdge) 0 else spacing / 2
            imageView.layoutParams = params
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        refreshImages()
    }
}
