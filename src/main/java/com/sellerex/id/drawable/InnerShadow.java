/*
 * Renders a small rounded-rect bitmap whose inside carries a blurred shadow cast inward from the
 * edges. It caches one bitmap per parameter set and wraps it in a nine-patch that stretches only
 * its centre, so one bitmap can serve a box of any size. Entries are only ever added, and the
 * cached bitmap is shared by every drawable returned for the same key.
 */
package com.sellerex.id.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import kotlin.math.MathKt;
import com.sellerex.id.util.ColorUtilKt;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides ability to create drawables with inner shadows with the simulated colors and intensities needed.
 */
public final class InnerShadow
{
    public static final InnerShadow INSTANCE = new InnerShadow();
    /**
     * Nothing in this class removes entries, so each distinct parameter set keeps its bitmap for
     * as long as the class is loaded.
     */
    private static final Map<InnerShadowKey, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<InnerShadowKey, Bitmap>());

    private InnerShadow() {}

    public final Drawable getDrawable(Resources resources, int color, float dx, float dy, float blur, float alpha, float radius)
    {
        // The bitmap must be wide enough to hold the corner radius or the shadow offset, whichever
        // is larger. For example, radius 12 and dx 0 give size 26. With dy 3, the height is also
        // 26.
        float actualRadius = Math.max(radius, dx);
        float actualRadiusY = Math.max(radius, dy);
        float size = actualRadius * 2 + 2;
        float height = actualRadiusY * 2 + 2;
        InnerShadowKey key = new InnerShadowKey(color, dx, dy, blur, alpha, radius);

        // Double-checked lookup: the unlocked check skips the lock on cache hits, and the check
        // inside the lock stops two threads from rendering the same key.
        if (!cache.containsKey(key))
        {
            synchronized (this)
            {
                if (!cache.containsKey(key))
                {
                    Bitmap bitmap = Bitmap.createBitmap(MathKt.roundToInt(size), MathKt.roundToInt(height), Bitmap.Config.ARGB_8888);
                    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setColor(color);

                    //clears the area outside the rounded rect
                    Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // CLEAR wipes the fill wherever the even-odd path covers, which is the area
                    // outside the rounded rect.
                    cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                    //add shadow layer
                    Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    shadowPaint.setColor(0xFF000000);
                    // SRC_ATOP paints only over pixels that are still opaque. The path's own body
                    // lies in the cleared area and leaves no trace. Its shadow layer, offset by dx
                    // and dy and blurred, falls inside the rounded rect and forms the inner
                    // shadow.
                    shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    shadowPaint.setAlpha(MathKt.roundToInt(255 * alpha));
                    shadowPaint.setShadowLayer(blur, dx, dy, ColorUtilKt.withAlpha(0xFF000000, alpha));

                    Path path = new Path();
                    // With EVEN_ODD, the inner rounded rect becomes a hole in the outer rect.
                    // Inflating the outer rect by 10 lets the shadow's source extend past the
                    // bitmap edges.
                    path.setFillType(Path.FillType.EVEN_ODD);
                    RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    RectF magicRect = new RectF(r);
                    magicRect.inset(-10, -10);

                    // an outer rect for the shadow
                    path.addRect(magicRect, Path.Direction.CW);
                    // an inner rect for a hole to see the shadow
                    path.addRoundRect(r, radius, radius, Path.Direction.CW);

                    // draw the developed path on a canvas
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawPaint(fillPaint);
                    canvas.drawPath(path, cutPaint);
                    canvas.drawPath(path, shadowPaint);

                    cache.put(key, bitmap);
                }
            }
        }
        Bitmap bitmap = cache.get(key);
        // The stretch span runs from the larger radius to the bitmap edge minus that radius. For
        // 26 by 26 with radius 12, it covers x 12 to 14 and y 12 to 14, a 2-pixel centre, so the
        // corners keep their size.
        NinePatchDrawable drawable = bitmap != null
            ? NinePatchBitmapFactory.INSTANCE.createNinePatchWithCapInsets(
                resources,
                bitmap,
                MathKt.roundToInt(actualRadius),
                MathKt.roundToInt(actualRadiusY),
                MathKt.roundToInt(size) - MathKt.roundToInt(actualRadius),
                MathKt.roundToInt(height) - MathKt.roundToInt(actualRadiusY),
                null)
            : null;
        return drawable;
    }
}
