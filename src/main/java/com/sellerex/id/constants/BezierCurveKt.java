/*
 * Builds a set of animation interpolators once, at class load, as cubic Bezier curves plus one
 * linear interpolator, and exposes them through getters so that every caller shares the same
 * instances. Each curve runs from (0,0) to (1,1), with the two control points given as x1, y1, x2,
 * y2 to PathInterpolatorCompat.create. Sharing works because an interpolator's output depends only
 * on the input fraction and keeps no per-animation state.
 */
package com.sellerex.id.constants;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.view.animation.PathInterpolatorCompat;

public final class BezierCurveKt {
    private static final Interpolator bezierEaseIn;
    private static final Interpolator bezierEaseInOut;
    private static final Interpolator bezierEaseInOutStrong;
    private static final Interpolator bezierEaseOut;
    private static final Interpolator bezierEaseOutStrong;
    private static final Interpolator bezierEaseOutVeryStrong;
    private static final Interpolator bezierOvershootButton;
    private static final Interpolator bezierOvershootCheckmark;
    private static final LinearInterpolator linear;

    static {
        // The first control point sits at x 0.8 with y 0, so the output stays near 0 for most of
        // the duration and then rises steeply at the end.
        PathInterpolator easeIn = (PathInterpolator) PathInterpolatorCompat.create(0.8f, 0.0f, 1.0f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(easeIn, "create(.8f, 0f, 1f, 1f)");
        bezierEaseIn = easeIn;
        // The symmetric points (0.42, 0) and (0.58, 1) give a slow start and a slow finish around
        // a faster middle.
        PathInterpolator easeInOut = (PathInterpolator) PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(easeInOut, "create(.42f, 0f, .58f, 1f)");
        bezierEaseInOut = easeInOut;
        // Control points pushed further out than in easeInOut, (0.7, 0) and (0.3, 1), make both
        // ends flatter and the middle steeper.
        PathInterpolator easeInOutStrong = (PathInterpolator) PathInterpolatorCompat.create(0.7f, 0.0f, 0.3f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(easeInOutStrong, "create(.7f, 0f, .3f, 1f)");
        bezierEaseInOutStrong = easeInOutStrong;
        // The first control point is at the origin and the second at (0.2, 1), so the output rises
        // fast at once and then eases into 1.
        PathInterpolator easeOut = (PathInterpolator) PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(easeOut, "create(0f, 0f, .2f, 1f)");
        bezierEaseOut = easeOut;
        PathInterpolator easeOutStrong = (PathInterpolator) PathInterpolatorCompat.create(0.6f, 0.62f, 0.0f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(easeOutStrong, "create(.6f, .62f, 0f, 1f)");
        bezierEaseOutStrong = easeOutStrong;
        // Both control points lie at x 0 and y 1, so the output climbs almost to 1 right at the
        // start and then barely moves.
        PathInterpolator easeOutVeryStrong = (PathInterpolator) PathInterpolatorCompat.create(0.0f, 1.0f, 0.0f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(easeOutVeryStrong, "create(0f, 1f, 0f, 1f)");
        bezierEaseOutVeryStrong = easeOutVeryStrong;
        // A control point y of 3.5 pulls the curve above 1 partway through, so the animated value
        // overshoots its target before it settles back to 1.
        PathInterpolator overshootButton = (PathInterpolator) PathInterpolatorCompat.create(0.6f, 3.5f, 0.55f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(overshootButton, "create(.6f, 3.5f, .55f, 1f)");
        bezierOvershootButton = overshootButton;
        // The same shape as the button curve, but a y of 1.7 gives a smaller overshoot.
        PathInterpolator overshootCheckmark = (PathInterpolator) PathInterpolatorCompat.create(0.6f, 1.7f, 0.55f, 1.0f);
        Intrinsics.checkNotNullExpressionValue(overshootCheckmark, "create(.6f, 1.7f, .55f, 1f)");
        bezierOvershootCheckmark = overshootCheckmark;
        linear = new LinearInterpolator();
    }

    public static final Interpolator getBezierEaseIn() {
        return bezierEaseIn;
    }

    public static final Interpolator getBezierEaseInOut() {
        return bezierEaseInOut;
    }

    public static final Interpolator getBezierEaseInOutStrong() {
        return bezierEaseInOutStrong;
    }

    public static final Interpolator getBezierEaseOut() {
        return bezierEaseOut;
    }

    public static final Interpolator getBezierEaseOutStrong() {
        return bezierEaseOutStrong;
    }

    public static final Interpolator getBezierEaseOutVeryStrong() {
        return bezierEaseOutVeryStrong;
    }

    public static final Interpolator getBezierOvershootButton() {
        return bezierOvershootButton;
    }

    public static final Interpolator getBezierOvershootCheckmark() {
        return bezierOvershootCheckmark;
    }

    public static final LinearInterpolator getLinear() {
        return linear;
    }
}
