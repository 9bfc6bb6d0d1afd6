package com.sellerex.id.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.sellerex.id.SupercellId

/**
 * A frame layout whose children show only where its mask image (an asset, by key) is opaque. Once a
 * mask key is set, nothing is drawn until that image has loaded.
 */
open class MaskedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var maskKey: String? = null
    private var mask: Drawable? = null
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }

    fun setMaskKey(key: String) {
        maskKey = key
        mask = null
        SupercellId.sharedServices.localAssets.getDrawable(key) { drawable, _ ->
            // A later key replaces an earlier one that is still loading.
            if (maskKey == key) {
                mask = drawable
                invalidate()
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val mask = mask
        if (mask == null) {
            if (maskKey == null) super.dispatchDraw(canvas)
            return
        }
        val width = width.toFloat()
        val height = height.toFloat()
        val content = canvas.saveLayer(0f, 0f, width, height, null)
        super.dispatchDraw(canvas)
        val maskLayer = canvas.saveLayer(0f, 0f, width, height, maskPaint)
        mask.setBounds(0, 0, this.width, this.height)
        mask.draw(canvas)
        canvas.restoreToCount(maskLayer)
        canvas.restoreToCount(content)
    }
}
