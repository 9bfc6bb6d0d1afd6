/*
 * Image span that centers its drawable vertically on the text instead of on the baseline. getSize
 * widens the line metrics around the midpoint of the font's ascent and descent, and draw places
 * the drawable in the middle of the line box it is given.
 */
package com.sellerex.id.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect bounds = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            int height = getDrawable().getBounds().height() / 2;
            int descent = paintMetrics.descent;
            int ascent = paintMetrics.ascent;
            int center = (descent + ascent) / 2;
            // Example: ascent -40 and descent 10 give center -15. A 40px-high drawable (half 20)
            // gets top -35 and bottom 5, so ascent becomes -35 and descent 5.
            fontMetricsInt.top = center - height;
            fontMetricsInt.bottom = center + height;
            fontMetricsInt.ascent = Math.max(ascent, fontMetricsInt.top);
            fontMetricsInt.descent = Math.min(paintMetrics.descent, fontMetricsInt.bottom);
        }
        // The reported width is the bounds' right edge, which equals the drawable width only when
        // its bounds start at 0.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Example: with top 0 and bottom 60, a drawable with bounds 0..40 is moved down
        // 60-40-(60-40)/2 = 10, so it fills 10..50 of the line.
        canvas.translate(x, (bottom - getDrawable().getBounds().bottom) - ((bottom - top) - getDrawable().getBounds().height()) / 2);
        getDrawable().draw(canvas);
        canvas.restore();
    }
}
