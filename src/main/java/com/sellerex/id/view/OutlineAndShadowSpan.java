/*
 * Draws a run of text as a replacement span in up to three passes: an optional blurred or offset
 * shadow, an optional outline stroke, and then the text in the paint's own color. The constructor
 * turns the requested width, blur and offsets into flags and a stroke width. getSize widens the
 * measured text by dx on each side, and draw shifts every pass right by the same dx so the outline
 * and shadow fit inside the reported width. draw changes the Paint's color, style, stroke width
 * and mask filter, then restores only the color and sets the style back to FILL.
 */
package com.sellerex.id.view;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class OutlineAndShadowSpan extends ReplacementSpan {
    private final boolean drawShadow;
    private final BlurMaskFilter shadowMaskFilter;
    private final int shadowColor;
    private final float shadowDx;
    private final float shadowDy;
    private final boolean drawStroke;
    private final int outlineColor;
    private final float strokeWidth;
    private final int dx;

    public OutlineAndShadowSpan(int outlineColor, float outlineWidth, int shadowColor, float shadowBlurRadius, float shadowDx, float shadowDy) {
        super();

        this.outlineColor = outlineColor;

        this.shadowColor = shadowColor;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;

        this.drawStroke = outlineWidth > 0;
        // The stroke is centred on the glyph edge, so doubling the width leaves outlineWidth
        // showing outside the glyph; outlineWidth 3 gives a 6px stroke.
        this.strokeWidth = this.drawStroke ? outlineWidth * 2 : 0f;
        // Half the stroke, rounded up, is the padding on each side: a stroke of 5 gives dx 3.
        this.dx = (int) Math.ceil(this.strokeWidth * 0.5f);
        // Only positive values turn the shadow on, so a shadow with only negative offsets and no
        // blur is not drawn.
        this.drawShadow = shadowBlurRadius > 0 || shadowDx > 0 || shadowDy > 0;
        if (shadowBlurRadius > 0) {
            this.shadowMaskFilter = new BlurMaskFilter(shadowBlurRadius, BlurMaskFilter.Blur.NORMAL);
        } else {
            this.shadowMaskFilter = null;
        }
    }

    @Override
    public void draw(
            Canvas canvas,
            CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint) {
        int originalColor = paint.getColor();

        // The shadow is drawn first so the outline and fill cover it. FILL_AND_STROKE with the
        // outline width keeps its shape as wide as the outlined glyph.
        if (this.drawShadow) {
            paint.setMaskFilter(this.shadowMaskFilter);
            paint.setColor(this.shadowColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            canvas.drawText(text, start, end, x + dx + this.shadowDx, y + this.shadowDy, paint);
            // Clears the blur so the outline and fill passes stay sharp.
            paint.setMaskFilter(null);
        }

        if (this.drawStroke) {
            paint.setColor(this.outlineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            canvas.drawText(text, start, end, x + dx, y, paint);
        }

        // The fill pass uses the color the paint came in with and is drawn last, on top.
        paint.setColor(originalColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x + dx, y, paint);
    }

    @Override
    public int getSize(
            Paint paint,
            CharSequence text,
            int start,
            int end,
            Paint.FontMetricsInt fm) {
        // Copies the paint's font metrics so the line height stays as it would be for text without
        // the span.
        if (fm != null && paint.getFontMetricsInt() != null) {
            fm.bottom = paint.getFontMetricsInt().bottom;
            fm.top = paint.getFontMetricsInt().top;
            fm.ascent = paint.getFontMetricsInt().ascent;
            fm.descent = paint.getFontMetricsInt().descent;
            fm.leading = paint.getFontMetricsInt().leading;
        }

        int textWidth = (int) paint.measureText(text, start, end);
        // Pads both sides by dx: text 100 wide with dx 3 reports 106.
        int totalWidth = dx * 2 + textWidth;

        return totalWidth;
    }
}
