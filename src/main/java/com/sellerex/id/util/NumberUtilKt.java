/*
 * Small numeric helpers for bit flags, range clamping and linear interpolation; the Path helpers
 * use the float lerp.
 */
package com.sellerex.id.util;

public final class NumberUtilKt {
    public static final boolean containsFlag(int value, int flag) {
        // True when every bit of flag is already set in value: value 6 with flag 2 gives 6, so
        // true; with flag 1 it gives 7, so false. A flag of 0 always passes.
        return (value | flag) == value;
    }

    public static final <T extends Comparable<? super T>> T clamp(T value, T min, T max) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(min, "min");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(max, "max");
        if (value.compareTo(min) < 0) {
            return min;
        }
        if (value.compareTo(max) > 0) {
            return max;
        }
        return value;
    }

    public static final float lerp(float start, float end, float fraction) {
        return ((end - start) * fraction) + start;
    }

    public static final double toDouble(boolean value) {
        return value ? 1.0d : 0.0d;
    }

    public static final int lerp(int start, int end, float fraction) {
        // The float result is rounded: lerp(0, 5, 0.5f) gives 2.5, which becomes 3.
        return kotlin.math.MathKt.roundToInt(((end - start) * fraction) + start);
    }
}
