/*
 * Text span that swaps in a given typeface for both drawing and measuring, so measured widths
 * match what is drawn.
 */
package com.sellerex.id.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        super();
        this.typeface = typeface;
    }

    private final void apply(Paint paint) {
        Typeface typeface = paint.getTypeface();
        // Style bits that the current typeface has but the new one lacks are faked (bit 1 bold,
        // bit 2 italic). Example: an old bold-italic (3) with a new bold (1) leaves 2, so only the
        // skew is added.
        int style = (typeface == null ? 0 : typeface.getStyle()) & (~this.typeface.getStyle());
        if ((style & 1) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((style & 2) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(this.typeface);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        apply(drawState);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }
}
