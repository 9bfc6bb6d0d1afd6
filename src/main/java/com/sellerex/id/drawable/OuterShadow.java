/*
 * Renders a radial gradient from a solid color to transparent, clipped to a top half, bottom half,
 * thin middle strip or full disc. It caches one bitmap per parameter set and wraps it in a
 * nine-patch that stretches 2 pixels at the gradient centre, so the fade keeps its size at any
 * drawable size. Entries are only ever added, and the bitmaps are shared by every drawable
 * returned for the same key.
 */
package com.sellerex.id.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import kotlin.NoWhenBranchMatchedException;

import kotlin.math.MathKt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides ability to create drawables with outer shadows with the simulated colors and intensities needed.
 */
public final class OuterShadow
{
    /**
     * Represents whether we want the outer shadow to be of the top, middle, bottom, or all of them.
     */
    public enum Shape {
        TOP,
        MIDDLE,
        BOTTOM,
        FULL
    }

    public static final OuterShadow INSTANCE = new OuterShadow();
    private static final Map<OuterShadowKey, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<OuterShadowKey, Bitmap>());

    private OuterShadow() {}

    public final Drawable getDrawable(Resources resources, int color, float radius, float alpha, Shape shape)
    {
        OuterShadowKey key = new OuterShadowKey(color, radius, alpha, shape);
        // Double-checked lookup: hits skip the lock, and the check inside the lock stops duplicate
        // rendering.
        if (!cache.containsKey(key))
        {
            synchronized (this)
            {
                if (!cache.containsKey(key))
                {
                    // For example, radius 8 and alpha 0.2 give startPos max(0, -3.8) = 0, endPos 8
                    // and diameter 16. If endPos rounds to 0, the width is 0, and
                    // Bitmap.createBitmap throws.
                    float startPos = Math.max(0.0f, alpha - radius / 2.0f);
                    float endPos = radius + startPos;
                    int diameter = MathKt.roundToInt(endPos) * 2;
                    int height;
                    switch (shape)
                    {
                        case TOP:
                        case BOTTOM:
                            // With diameter 16, TOP and BOTTOM get 9 rows, MIDDLE 2 and FULL 16.
                            height = diameter / 2 + 1;
                            break;
                        case MIDDLE:
                            height = 2;
                            break;
                        case FULL:
                            height = diameter;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    Bitmap bitmap = Bitmap.createBitmap(diameter, height, Bitmap.Config.ARGB_8888);

                    float offsetX = diameter / 2.0f;
                    float offsetY;
                    switch (shape)
                    {
                        // TOP centres the gradient on its last row, keeping the upper half of the
                        // disc. BOTTOM centres it at y 1, keeping the lower half.
                        case TOP:  offsetY = height - 1.0f; break;
                        case BOTTOM: offsetY = 1.0f; break;
                        case MIDDLE:
                        case FULL:
                            offsetY = height / 2.0f;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
                    paint.setStyle(Paint.Style.FILL);
                    int[] colors = new int[]{ color, color, color };
                    int colorTrans = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0);
                    colors[2] = colorTrans; //tail off to transparent
                    // The color is held solid up to startPos/endPos of the radius and then fades
                    // to fully transparent at the edge, which is offsetX, half the width.
                    float[] positions = new float[] { 0f, startPos / endPos, 1f };
                    paint.setShader(new RadialGradient(offsetX, offsetY, offsetX, colors, positions, Shader.TileMode.CLAMP));
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawPaint(paint);
                    cache.put(key, bitmap);
                }
            }
        }

        Bitmap bitmap = cache.get(key);
        NinePatchDrawable drawable;
        if (bitmap != null)
        {
            // The horizontal stretch is the 2 columns around the centre. For width 16, capInsetX
            // is 7 and the span ends at 16 - 7 = 9.
            int capInsetX = bitmap.getWidth() / 2 - 1;
            int capInsetY;

            switch (shape)
            {
                // TOP stretches its last 2 rows, where the gradient centre lies. For height 9,
                // that is rows 7 to 9.
                case TOP:     capInsetY = bitmap.getHeight() - 2; break;
                case BOTTOM:  capInsetY = 0; break;
                case MIDDLE:
                case FULL:
                    capInsetY = bitmap.getHeight() / 2 - 1;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            int capInsetYInv;
            switch (shape)
            {
                case TOP:  capInsetYInv = bitmap.getHeight(); break;
                // BOTTOM stretches rows 0 to 2 at the top, next to its centre. A MIDDLE strip of
                // height 2 stretches all of it, from 0 to 2.
                case BOTTOM: capInsetYInv = 2; break;
                case MIDDLE:
                case FULL:
                    capInsetYInv = bitmap.getHeight() - capInsetY;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            drawable = NinePatchBitmapFactory.INSTANCE.createNinePatchWithCapInsets(
                resources, bitmap, capInsetX, capInsetY, bitmap.getWidth() - capInsetX, capInsetYInv, null);
        }
        else
        {
            drawable = null;
        }
        return drawable;
    }
}
