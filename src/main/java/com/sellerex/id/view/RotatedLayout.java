/*
 * Shows its first child turned a quarter turn. onMeasure measures the child with the width and
 * height specs swapped and sizes this view from the swapped result. onLayout centres the unrotated
 * child in this view's bounds, and dispatchDraw rotates the canvas about the centre before
 * drawing. Only the first child is measured and laid out.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view container that rotates the container around its midpoint to match the view direction/layout direction.
 *
 * With left-to-right layout direction, the container is rotated 270° so that the text starts at
 * the bottom and continues upwards.
 *
 */
public final class RotatedLayout extends ViewGroup {

    public RotatedLayout(Context context) {
        this(context, null, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View middleView = getChildAt(0);
        if (middleView != null) {
            int targetWidth = r - l;
            int targetHeight = b - t;

            // Centres the child before rotation. A 200x40 child in a 40x200 container gets offset
            // -80 and yOffset 80, so both centres are at (20, 100) and turning it about that point
            // fills the container.
            int offset = (targetWidth - middleView.getMeasuredWidth()) / 2;
            int yOffset = (targetHeight - middleView.getMeasuredHeight()) / 2;
            middleView.layout(
                    offset,
                    yOffset,
                    offset + middleView.getMeasuredWidth(),
                    yOffset + middleView.getMeasuredHeight());
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // save and restore keep the rotation from carrying over to anything drawn on this canvas
        // after the children.
        canvas.save();
        // ViewCompat reports RTL as 1, which rotates the content 90° instead of 270°.
        int direction = androidx.core.view.ViewCompat.getLayoutDirection(this) != 1 ? 0 : 1;
        canvas.rotate(direction != 0 ? 90.0F : 270.0F,
                (float) this.getWidth() / 2,
                (float) this.getHeight() / 2);

        super.dispatchDraw(canvas);

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0);
        if (child != null) {
            // The specs are passed swapped because the child is drawn sideways; its measured
            // height becomes this view's width, and its width becomes this view's height.
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(
                    resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                    resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public RotatedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
    }

}
