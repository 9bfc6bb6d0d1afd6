/*
 * Sizes and positions an indicator view held on a ConstraintLayout circle constraint around
 * another view. Both methods set the circle radius to half the parent view's width; updateSize
 * also scales the indicator with that width. Layout params are rewritten and a layout requested
 * only when the stored radius differs or the params are not ConstraintLayout params.
 */
package com.sellerex.id.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class IndicatorUtil {
    public static final IndicatorUtil INSTANCE = new IndicatorUtil();

    private IndicatorUtil() {
    }

    public final void updateSize(@NonNull View indicator, @NonNull View parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(indicator, "indicator");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "companion");
        float maxSize = 24;
        float minSize = 14;
        // Parent width is divided by getDp(1) and by 3.3, clamped to 14..24, then passed to getDp
        // again. Example: with getDp(1) = 2, a 200-wide parent gives 100 / 3.3 ≈ 30.3, cut to 24;
        // an 80-wide parent gives about 12.1, raised to 14.
        float indicatorSizeDp = parent.getWidth() / OneDpKt.getDp(1) / 3.3f;
        if (Float.compare(indicatorSizeDp, maxSize) > 0) {
            indicatorSizeDp = maxSize;
        } else if (Float.compare(indicatorSizeDp, minSize) < 0) {
            indicatorSizeDp = minSize;
        }
        float indicatorSizePx = OneDpKt.getDp(indicatorSizeDp);
        // Integer division, so an odd width of 201 gives a radius of 100.
        int radius = parent.getWidth() / 2;
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        ConstraintLayout.LayoutParams constraintParams = (layoutParams instanceof ConstraintLayout.LayoutParams) ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // Width and height are only recomputed together with a radius change; if the radius
        // already matches, the old size stays.
        if (!(constraintParams != null && radius == constraintParams.circleRadius)) {
            if (constraintParams != null) {
                constraintParams.width = kotlin.math.MathKt.roundToInt(indicatorSizePx);
                constraintParams.height = kotlin.math.MathKt.roundToInt(indicatorSizePx);
                constraintParams.circleRadius = radius;
            }
            indicator.setLayoutParams(constraintParams);
            indicator.getParent().requestLayout();
        }
    }

    public final void updateRadius(@NonNull View indicator, @NonNull View parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(indicator, "indicator");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "companion");
        int radius = parent.getWidth() / 2;
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        ConstraintLayout.LayoutParams constraintParams = (layoutParams instanceof ConstraintLayout.LayoutParams) ? (ConstraintLayout.LayoutParams) layoutParams : null;
        if (!(constraintParams != null && radius == constraintParams.circleRadius)) {
            if (constraintParams != null) {
                constraintParams.circleRadius = radius;
            }
            indicator.setLayoutParams(constraintParams);
            indicator.getParent().requestLayout();
        }
    }
}
