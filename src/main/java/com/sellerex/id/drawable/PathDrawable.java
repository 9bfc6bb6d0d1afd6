package com.sellerex.id.drawable;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import tuples.AvatarSelection;

/**
 * Draws a list of path and paint pairs designed in a width × height space, stretched to the bounds
 * and rasterized once into a bitmap shared by every instance with the same name and bounds size.
 * Tint is applied at draw time, so the bitmap holds the paints' own colors.
 */
public final class PathDrawable extends Drawable {
    public static final PathDrawable$Companion Companion = new PathDrawable$Companion(null);
    /**
     * Keyed only by name and pixel size, so drawables sharing a name share whichever bitmap was
     * drawn first. Values are weak: once no instance holds a bitmap in cachedBitmap it may be
     * collected, and the cleared entry is redrawn and overwritten on the next lookup.
     */
    private static final HashMap<BitmapCacheKey, WeakReference<CachedBitmap>> bitmapCache = new HashMap<>();
    private CachedBitmap cachedBitmap;
    private Integer tintColor;
    private ColorStateList tintStateList;
    private final String name;
    private final float width;
    private final float height;
    private final List<PathEntry> data;
    private final Matrix matrix;
    private final Paint paint;

    public PathDrawable(String name, float width, float height, AvatarSelection... paths) {
        super();
        this.name = name;
        this.width = width;
        this.height = height;
        List<PathEntry> data = new ArrayList<>(paths.length);
        for (AvatarSelection entry : paths) {
            Path path = (Path) entry.path;
            Paint paint = (Paint) entry.paint;
            // The original is never changed and is the source for every rescale, while transformed
            // is overwritten in onBoundsChange, so repeated bound changes never compound.
            data.add(new PathEntry(path, new Path(path), paint));
        }
        this.data = data;
        this.matrix = new Matrix();
        this.paint = new Paint();
    }

    private final void add(RectF target, RectF other) {
        target.left = Math.min(target.left, other.left);
        target.top = Math.min(target.top, other.top);
        target.right = Math.max(target.right, other.right);
        target.bottom = Math.max(target.bottom, other.bottom);
    }

    /**
     * SRC_IN keeps each pixel's alpha and replaces its color, turning the whole bitmap one color.
     * Equal values return early, which skips a redundant invalidate from setColorFilter.
     */
    private final void setTintColor(Integer tintColor) {
        if (!Objects.equals(this.tintColor, tintColor)) {
            this.tintColor = tintColor;
            ColorFilter filter;
            if (tintColor != null) {
                int color = tintColor.intValue();
                filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                filter = null;
            }

            this.setColorFilter(filter);
        }
    }

    /**
     * A new list is resolved against the current state at once rather than at the next state
     * change.
     */
    private final void setTintStateList(ColorStateList tintStateList) {
        if (!Objects.equals(this.tintStateList, tintStateList)) {
            this.tintStateList = tintStateList;
            Integer color;
            if (tintStateList != null) {
                int[] state = this.getState();
                int defaultColor = tintStateList.getDefaultColor();
                color = tintStateList.getColorForState(state, defaultColor);
            } else {
                color = null;
            }

            this.setTintColor(color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int width = this.getBounds().width();
        int height = this.getBounds().height();
        // Empty or negative bounds draw nothing and leave both caches untouched.
        if (width > 0 && height > 0) {
            CachedBitmap cachedBitmap = this.cachedBitmap;
            // This instance's bitmap is reused while the bounds size is unchanged; otherwise the
            // shared cache is consulted.
            if (cachedBitmap == null || cachedBitmap.width != width || cachedBitmap.height != height) {
                BitmapCacheKey key = new BitmapCacheKey(this.name, width, height);
                Reference<CachedBitmap> reference = bitmapCache.get(key);
                if (reference != null) {
                    cachedBitmap = reference.get();
                } else {
                    cachedBitmap = null;
                }

                if (cachedBitmap == null) {
                    // Union of all path bounds, grown by half of the widest stroke
                    RectF bounds = null;
                    RectF pathBounds = new RectF();
                    float strokeOutset = 0.0F;
                    for (PathEntry entry : this.data) {
                        // With exact set to false the bounds come from control points, so curved
                        // paths may get a bitmap slightly larger than their ink.
                        entry.transformed.computeBounds(pathBounds, false);
                        Paint entryPaint = entry.paint;
                        // STROKE and FILL_AND_STROKE both paint half the stroke width outside the
                        // path: a 6-unit stroke grows the bounds by 3. Stroke widths are not
                        // rescaled with the paths.
                        if (entryPaint.getStyle() != Paint.Style.FILL) {
                            strokeOutset = Math.max(strokeOutset, entryPaint.getStrokeWidth() * 0.5F);
                        }

                        if (bounds != null) {
                            this.add(bounds, pathBounds);
                        } else {
                            bounds = new RectF(pathBounds);
                        }
                    }

                    if (bounds != null) {
                        float inset = -strokeOutset;
                        bounds.inset(inset, inset);
                    }

                    // Edges snap outward to whole pixels: bounds 2.4..20.6 give origin 2 and width
                    // ceil(20.6) - floor(2.4) = 19. With no entries the bitmap is the bounds size
                    // and stays blank. A zero width or height here makes createBitmap throw.
                    float left = (float) Math.floor(bounds != null ? bounds.left : 0.0F);
                    float top = (float) Math.floor(bounds != null ? bounds.top : 0.0F);
                    Bitmap bitmap = Bitmap.createBitmap(bounds != null
                            ? (int) ((float) Math.ceil(bounds.right) - (float) Math.floor(bounds.left)) : width,
                            bounds != null ? (int) ((float) Math.ceil(bounds.bottom) - (float) Math.floor(bounds.top)) : height,
                            Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    // Puts path point (left, top) on bitmap pixel 0,0; drawing the bitmap at
                    // (left, top) undoes the shift.
                    bitmapCanvas.translate(-left, -top);

                    // List order is paint order, so later entries cover earlier ones.
                    for (PathEntry entry : this.data) {
                        bitmapCanvas.drawPath(entry.transformed, entry.paint);
                    }

                    // Stores the bounds size, not the bitmap size, because that is what the reuse
                    // check compares.
                    cachedBitmap = new CachedBitmap(bitmap, left, top, width, height);
                    bitmapCache.put(key, new WeakReference<>(cachedBitmap));
                }

                this.cachedBitmap = cachedBitmap;
            }

            // this.paint supplies alpha and the tint filter, which is why tint stays out of the
            // cache key. Placement is relative to the canvas origin; getBounds().left and top are
            // not added.
            canvas.drawBitmap(cachedBitmap.bitmap, cachedBitmap.left, cachedBitmap.top, this.paint);
        }
    }

    @Override
    public int getAlpha() {
        return this.paint.getAlpha();
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.paint.getColorFilter();
    }

    /**
     * Intrinsic size comes from the design width and height, not from the bitmap.
     */
    @Override
    public int getIntrinsicHeight() {
        return kotlin.math.MathKt.roundToInt(this.height);
    }

    @Override
    public int getIntrinsicWidth() {
        return kotlin.math.MathKt.roundToInt(this.width);
    }

    /**
     * Only a stateful tint list makes this drawable react to state changes.
     */
    @Override
    public boolean isStateful() {
        ColorStateList tintStateList = this.tintStateList;
        return tintStateList != null && tintStateList.isStateful();
    }

    /**
     * FILL scales x and y independently: a 23 × 23 design in 46 × 23 bounds gets x scale 2 and y
     * scale 1. The bitmap is not dropped here; draw notices the size change.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        Matrix matrix = this.matrix;
        matrix.setRectToRect(new RectF(0.0F, 0.0F, this.width, this.height), new RectF(0.0F, 0.0F, (float) bounds.width(), (float) bounds.height()), Matrix.ScaleToFit.FILL);
        for (PathEntry entry : this.data) {
            entry.original.transform(this.matrix, entry.transformed);
        }
    }

    /**
     * Returns true only when the resolved tint color changed, so a redraw is requested only then.
     */
    @Override
    public boolean onStateChange(int[] state) {
        Integer previousTintColor = this.tintColor;
        ColorStateList tintStateList = this.tintStateList;
        Integer color;
        if (tintStateList != null) {
            int defaultColor = tintStateList.getDefaultColor();
            color = tintStateList.getColorForState(state, defaultColor);
        } else {
            color = null;
        }

        this.setTintColor(color);
        if (!Objects.equals(this.tintColor, previousTintColor)) {
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        this.paint.setColorFilter(filter);
        this.invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.setTintStateList(tint);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT; the bitmap can contain transparent and partly covered
        // pixels.
        return -3;
    }
}
