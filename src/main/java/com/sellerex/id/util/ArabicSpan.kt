package com.sellerex.id.util

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Marks a run of Arabic script (set by applyFixes): the run is drawn in the system typeface, which
 * has the Arabic glyphs the SDK's fonts lack, keeping the run's bold/italic style.
 */
class ArabicSpan : MetricAffectingSpan() {
    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    override fun updateDrawState(textPaint: TextPaint) = apply(textPaint)

    private fun apply(paint: TextPaint) {
        paint.typeface = Typeface.create(Typeface.DEFAULT, paint.typeface?.style ?: Typeface.NORMAL)
    }
}
