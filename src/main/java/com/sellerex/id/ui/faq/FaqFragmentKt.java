/*
 * Scrolls a NestedScrollView down so a child view's bottom edge, plus a margin, comes into sight,
 * moving only part of the way according to an eased fraction.
 */
package com.sellerex.id.ui.faq;

import android.graphics.Rect;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.sellerex.id.constants.BezierCurveKt;

import kotlin.jvm.internal.Intrinsics;

public final class FaqFragmentKt {
    public static final void scrollToShow(
            NestedScrollView nestedScrollView,
            View view,
            int extraMargin,
            float selfVisibleFraction) {
        // Posting defers the work so the heights and positions are read later, not during this
        // call.
        nestedScrollView.post(() -> scrollToShow$lambda_0(view, nestedScrollView, extraMargin, selfVisibleFraction));
    }

    private static final void scrollToShow$lambda_0(
            View $view,
            NestedScrollView this_scrollToShow,
            int extraMargin,
            float selfVisibleFraction
    ) {
        Intrinsics.checkNotNullParameter($view, "$view");
        Intrinsics.checkNotNullParameter(this_scrollToShow, "$this_scrollToShow");
        Rect viewRect = new Rect(0, 0, 0, $view.getHeight());
        this_scrollToShow.offsetDescendantRectToMyCoords($view, viewRect);
        // Scroll needed to show the bottom edge. For example, bottom 1200, margin 40 and height
        // 1000 give 240; from scrollY 100 with an eased value of 0.5, the target is 100 + 140 *
        // 0.5 = 170. Only downward moves happen.
        int cutLeewayPx = viewRect.bottom + extraMargin - this_scrollToShow.getHeight();
        if (cutLeewayPx > this_scrollToShow.getScrollY()) {
            int scrollY = this_scrollToShow.getScrollY();
            this_scrollToShow.scrollTo(0, kotlin.math.MathKt.roundToInt(scrollY + ((cutLeewayPx - scrollY) * BezierCurveKt.getBezierEaseOutVeryStrong().getInterpolation(selfVisibleFraction))));
        }
    }
}
