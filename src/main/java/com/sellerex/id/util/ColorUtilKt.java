/*
 * Replaces a color's alpha with a 0..1 fraction scaled to 0..255; for example, 0.5 rounds to 128.
 */
package com.sellerex.id.util;

import android.graphics.Color;

public final class ColorUtilKt {
    public static final int withAlpha(int color, float alpha) {
        return Color.argb(kotlin.math.MathKt.roundToInt(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
