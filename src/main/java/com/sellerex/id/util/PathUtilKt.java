/*
 * Chainable helpers that add drawing commands to an Android Path. Most take boxed Number
 * coordinates, convert each with floatValue, call the matching Path method and return the same
 * Path so calls can be strung together. C, L, M and Q take absolute coordinates, while l, m, q, h
 * and v take offsets from the path's last point. The PointF variants return nothing, lerpLineTo
 * draws to a point between two others, and pxToDp rescales the whole path in place.
 */
package com.sellerex.id.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class PathUtilKt {
    /**
     * Ends the current contour with close; z below does exactly the same.
     */
    public static final Path Z(Path path) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        path.close();
        return path;
    }

    public static final Path z(Path path) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        path.close();
        return path;
    }

    /**
     * Adds a cubic curve from the last point with control points (x1, y1) and (x2, y2), ending at
     * (x, y).
     */
    public static final Path C(Path path, Number x1, Number y1, Number x2, Number y2, Number x, Number y) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(x1, "x1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(y1, "y1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(x2, "x2");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(y2, "y2");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(x, "x");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(y, "y");
        // Any Number converts through floatValue, so an Integer 3 becomes 3.0f and a Double may
        // lose precision.
        path.cubicTo(x1.floatValue(), y1.floatValue(), x2.floatValue(), y2.floatValue(), x.floatValue(), y.floatValue());
        return path;
    }

    public static final void lerpLineTo(Path path, PointF start, PointF end, float fraction) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(start, "start");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(end, "end");
        // Each axis is interpolated separately: start (0, 0), end (10, 20) and fraction 0.5 give a
        // line to (5, 10). Fraction 0 or 1 reaches start or end, and values outside that range go
        // past them.
        path.lineTo(NumberUtilKt.lerp(start.x, end.x, fraction), NumberUtilKt.lerp(start.y, end.y, fraction));
    }

    public static final Path L(Path path, Number x, Number y) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(x, "x");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(y, "y");
        path.lineTo(x.floatValue(), y.floatValue());
        return path;
    }

    public static final Path M(Path path, Number x, Number y) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(x, "x");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(y, "y");
        path.moveTo(x.floatValue(), y.floatValue());
        return path;
    }

    public static final Path pxToDp(Path path) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        Matrix matrix = new Matrix();
        // Scales x and y by the factor OneDpKt.getDp(1) returns, about the origin, so a point at
        // (10, 4) ends at ten and four times that factor. The path passed in is itself changed,
        // not just the returned value.
        matrix.setScale(OneDpKt.getDp(1), OneDpKt.getDp(1));
        path.transform(matrix);
        return path;
    }

    public static final Path Q(Path path, Number x1, Number y1, Number x, Number y) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(x1, "x1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(y1, "y1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(x, "x");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(y, "y");
        // Quadratic curve with one control point (x1, y1), ending at (x, y).
        path.quadTo(x1.floatValue(), y1.floatValue(), x.floatValue(), y.floatValue());
        return path;
    }

    public static final Path l(Path path, Number dx, Number dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dx, "dx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dy, "dy");
        // Offsets are relative to the last point: after M(0, 0), l(5, 5) then l(5, 0) ends at (10,
        // 5).
        path.rLineTo(dx.floatValue(), dy.floatValue());
        return path;
    }

    public static final Path m(Path path, Number dx, Number dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dx, "dx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dy, "dy");
        // Starts a new contour offset from the last point rather than at an absolute position.
        path.rMoveTo(dx.floatValue(), dy.floatValue());
        return path;
    }

    public static final Path q(Path path, Number dx1, Number dy1, Number dx, Number dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dx1, "dx1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dy1, "dy1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dx, "dx");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dy, "dy");
        // Both the control point and the end point are offsets from the path's last point, not
        // from each other.
        path.rQuadTo(dx1.floatValue(), dy1.floatValue(), dx.floatValue(), dy.floatValue());
        return path;
    }

    public static final Path h(Path path, Number dx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dx, "dx");
        // Horizontal relative line with the y offset fixed at 0: h(4) after a point at (1, 2) ends
        // at (5, 2).
        return l(path, dx, 0);
    }

    public static final Path v(Path path, Number dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dy, "dy");
        // Vertical counterpart of h, with the x offset fixed at 0.
        return l(path, 0, dy);
    }

    public static final void lineTo(Path path, PointF point) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point, "point");
        path.lineTo(point.x, point.y);
    }

    public static final void moveTo(Path path, PointF point) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(point, "point");
        path.moveTo(point.x, point.y);
    }
}
