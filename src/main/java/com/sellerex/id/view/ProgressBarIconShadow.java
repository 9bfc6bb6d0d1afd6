/*
 * Draws one translucent rounded rectangle as the icon's ground shadow. Its size comes from the
 * view's own width and height, in the same 34-by-110 proportions that ProgressBarIcon uses. The
 * paint color is read from resources once, in the constructor, and bounds is recomputed and reused
 * on every draw.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sellerex.id.R;

final class ProgressBarIconShadow extends View {
    public final RectF bounds;
    public final Paint paint;

    public ProgressBarIconShadow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }

        // For a 34x110 view, the corner radius is 8 and the band is 20 tall. Its bottom sits at 55
        // + 15 = 70, so it spans y 50 to 70 across the full width.
        float cornerRadius = (float) this.getWidth() * 8.0f / 34.0f;
        float shadowHeight = (float) this.getHeight() * 30.0f / 110.0f;
        float shadowScale = (float) this.getHeight() * 20.0f / 110.0f;
        RectF bounds = this.bounds;
        bounds.left = 0.0f;
        // getHeight() / 2 is integer division, so an odd height rounds down before the float
        // addition.
        bounds.bottom = this.getHeight() / 2 + shadowHeight / 2;
        bounds.right = bounds.left + (float) this.getWidth();
        bounds.top = bounds.bottom - shadowScale;

        canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, this.paint);
    }

    public ProgressBarIconShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.paint = new Paint();
        this.paint.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.blackTranslucent88));
        this.bounds = new RectF();
    }
}
