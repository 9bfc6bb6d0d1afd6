/*
 * Builds a rounded-rectangle Path that matches the view's size and uses it as the clip while
 * children are drawn. The corner radius comes from the cornerRadius styleable attribute; the
 * default is 0, which gives square corners. onSizeChanged rebuilds the path whenever the size
 * changes, and dispatchDraw applies it. The layer type comes from
 * ViewUtilKt.getInnerShadowLayerType.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sellerex.id.R;
import com.sellerex.id.util.ViewUtilKt;

/**
 * A view group that clips its children to a rounded rectangular bounds.
 *
 */
public final class RoundedFrameLayout extends FrameLayout {
    private final float cornerRadius;
    private final Path path = new Path();
    /**
     * left and top stay 0; only right and bottom follow the view's size.
     */
    private final RectF rect = new RectF(0f, 0f, 0f, 0f);

    public RoundedFrameLayout(Context context) {
        this(context, null, 0, 0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Restoring to the saved count removes the clip once the children are drawn, so it does
        // not stay on the canvas.
        int saved = canvas.save();
        canvas.clipPath(this.path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds only when the size really changed. reset() clears the old outline first so the
        // two rectangles don't stack in one path.
        if (w != oldw || h != oldh) {
            this.path.reset();
            this.rect.right = (float) w;
            this.rect.bottom = (float) h;
            this.path.addRoundRect(this.rect, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        }
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout, defStyleAttr, defStyleRes);

        try {
            // The final cornerRadius is set only here. recycle sits in finally so the TypedArray
            // is returned even if reading it throws.
            this.cornerRadius = typedArray.getDimension(R.styleable.RoundedFrameLayout_cornerRadius, 0.0F);
        } finally {
            typedArray.recycle();
        }

        this.setLayerType(ViewUtilKt.getInnerShadowLayerType(this), null);
    }

}
