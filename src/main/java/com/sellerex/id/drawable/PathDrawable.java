/*
 * Draws vector icons made of one or more path and paint pairs by rendering them once into a bitmap
 * and then drawing that bitmap. onBoundsChange scales each original path into its transformed copy
 * so it fits the bounds. draw rasterises those copies into an ARGB bitmap, which is shared through
 * a static cache keyed by name and bounds size. Alpha and an optional tint sit on a separate paint
 * used only for the final bitmap draw, so changing them needs no re-render. The Companion's static
 * factories each build the paths and paints of one named icon and hand them to the constructor.
 */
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

import android.content.Context;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path.Direction;

import androidx.core.content.ContextCompat;

import com.sellerex.id.R;
import com.sellerex.id.util.OneDpKt;
import com.sellerex.id.util.PathUtilKt;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Call setBounds before expecting visible output. draw skips empty bounds, and the transformed
 * paths only fit the bounds after onBoundsChange has run.
 */
public final class PathDrawable extends Drawable {
    public static final Companion Companion = new Companion(null);
    /**
     * Shared by every instance in the process and keyed by name plus pixel size. Each value is a
     * weak reference, so a bitmap can be collected once no drawable holds it in cachedBitmap. A
     * cleared reference stays in the map and reads as a miss until draw replaces it.
     */
    private static final HashMap<BitmapCacheKey, WeakReference<CachedBitmap>> bitmapCache = new HashMap<>();
    /**
     * Strong reference to the bitmap this drawable last used. It keeps the weak cache entry alive
     * and is reused as long as the bounds size matches its recorded width and height.
     */
    private CachedBitmap cachedBitmap;
    /**
     * Resolved tint colour, or null for no tint. onStateChange compares old and new values of this
     * field to decide whether anything changed.
     */
    private Integer tintColor;
    /**
     * List given through setTintList. It is resolved against the current state into tintColor.
     */
    private ColorStateList tintStateList;
    /**
     * Part of the cache key. Path colours are baked into the cached bitmap, so icons with the same
     * geometry but different colours need different names to avoid sharing one bitmap.
     */
    private final String name;
    /**
     * Intrinsic size in the same units as the path coordinates. Together with height it forms the
     * source rectangle of the fit matrix.
     */
    private final float width;
    private final float height;
    /**
     * Entries in draw order: later entries paint over earlier ones in the cached bitmap.
     */
    private final List<PathEntry> data;
    /**
     * Single matrix reused and rebuilt on each bounds change.
     */
    private final Matrix matrix;
    /**
     * Used only for the final bitmap draw. It carries alpha and colour filter, never the path
     * colours.
     */
    private final Paint paint;

    /**
     * Each path is stored as given and also copied. onBoundsChange overwrites the copy with the
     * scaled shape, so the original stays in intrinsic units and repeated resizes never compound
     * the scaling. Paints are stored as passed; a later change to one shows only in bitmaps
     * rendered after that change.
     */
    public PathDrawable(String name, float width, float height, Pair<Path, Paint>... paths) {
        super();
        this.name = name;
        this.width = width;
        this.height = height;
        List<PathEntry> data = new ArrayList<>(paths.length);
        for (Pair<Path, Paint> entry : paths) {
            Path path = entry.getFirst();
            Paint paint = entry.getSecond();
            data.add(new PathEntry(path, new Path(path), paint));
        }
        this.data = data;
        this.matrix = new Matrix();
        this.paint = new Paint();
    }

    /**
     * Grows target in place so it also covers other. Example: target (0,0,10,10) and other
     * (5,-2,12,8) give (0,-2,12,10). Empty rectangles are not skipped, so a path with zero-size
     * bounds at the origin still pulls the union out to (0,0).
     */
    private final void add(RectF target, RectF other) {
        target.left = Math.min(target.left, other.left);
        target.top = Math.min(target.top, other.top);
        target.right = Math.max(target.right, other.right);
        target.bottom = Math.max(target.bottom, other.bottom);
    }

    /**
     * Equal values return early, which avoids a redundant invalidate. SRC_IN replaces the colour
     * of every drawn pixel with the tint while keeping that pixel's alpha, so a multi-colour icon
     * becomes one colour. Null removes the filter.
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

            // Going through setColorFilter makes the drawable invalidate. A later public
            // setColorFilter call replaces this filter while tintColor keeps its old value.
            this.setColorFilter(filter);
        }
    }

    /**
     * Resolves the list against the current state straight away. A tint set while the view is
     * pressed therefore shows the pressed colour without waiting for the next state change.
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
        // Bounds size in pixels. Zero or negative in either direction draws nothing and allocates
        // nothing.
        int width = this.getBounds().width();
        int height = this.getBounds().height();
        if (width > 0 && height > 0) {
            CachedBitmap cachedBitmap = this.cachedBitmap;
            // The bitmap is looked up again only when the size changes. A move to a new position
            // with the same size reuses it, because draw adds the bounds origin at placement time.
            if (cachedBitmap == null || cachedBitmap.width != width || cachedBitmap.height != height) {
                // The key holds name and size but not the paints. Two drawables with the same name
                // and size share one bitmap, rendered with the paints of whichever drew first.
                BitmapCacheKey key = new BitmapCacheKey(this.name, width, height);
                Reference<CachedBitmap> reference = bitmapCache.get(key);
                if (reference != null) {
                    cachedBitmap = reference.get();
                } else {
                    cachedBitmap = null;
                }

                // Either a miss or a collected bitmap: render again from the transformed paths.
                if (cachedBitmap == null) {
                    // Union of all path bounds, grown by half of the widest stroke
                    RectF bounds = null;
                    RectF pathBounds = new RectF();
                    float strokeOutset = 0.0F;
                    for (PathEntry entry : this.data) {
                        // With exact set to false the box is taken from the path's control points.
                        // For curves it can be larger than the drawn shape, which only makes the
                        // bitmap bigger.
                        entry.transformed.computeBounds(pathBounds, false);
                        Paint entryPaint = entry.paint;
                        // STROKE and FILL_AND_STROKE both reach half the stroke width past the
                        // outline on each side. Only the widest stroke is kept, and it grows the
                        // whole union. Stroke widths are not scaled by the fit matrix, since the
                        // matrix changes the path and not the paint.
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
                        // A negative inset grows the rectangle on all four sides.
                        float inset = -strokeOutset;
                        bounds.inset(inset, inset);
                    }

                    // Flooring the origin and taking the ceiling of the far edge keeps every
                    // partly covered pixel. Example: a union from 0.4 to 20.6 with a 2 px stroke
                    // becomes -0.6 to 21.6, so left is -1 and the width is ceil(21.6) -
                    // floor(-0.6) = 22 + 1 = 23.
                    float left = (float) Math.floor(bounds != null ? bounds.left : 0.0F);
                    float top = (float) Math.floor(bounds != null ? bounds.top : 0.0F);
                    // With no entries, bounds stays null and the bitmap takes the bounds size but
                    // stays blank. ARGB_8888 uses four bytes per pixel, so a 300 by 300 union
                    // needs 360,000 bytes. createBitmap rejects a zero width or height, which is
                    // what a union of empty paths would give.
                    Bitmap bitmap = Bitmap.createBitmap(bounds != null
                            ? (int) ((float) Math.ceil(bounds.right) - (float) Math.floor(bounds.left)) : width,
                            bounds != null ? (int) ((float) Math.ceil(bounds.bottom) - (float) Math.floor(bounds.top)) : height,
                            Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    // Shifts drawing so the floored corner of the union lands at bitmap pixel
                    // (0,0). Paths with negative coordinates, such as the triangles that start at
                    // -1, stay inside the bitmap.
                    bitmapCanvas.translate(-left, -top);

                    for (PathEntry entry : this.data) {
                        // Each entry is drawn with its own paint, in order, so colours and
                        // antialiasing are baked into the bitmap.
                        bitmapCanvas.drawPath(entry.transformed, entry.paint);
                    }

                    // Keeps the floored offset for placement and the bounds size for spotting a
                    // later size change.
                    cachedBitmap = new CachedBitmap(bitmap, left, top, width, height);
                    // Overwrites any cleared reference left under the same key.
                    bitmapCache.put(key, new WeakReference<>(cachedBitmap));
                }

                // Holding the bitmap here is what keeps the weak cache entry reachable.
                this.cachedBitmap = cachedBitmap;
            }

            // this.paint supplies alpha and the tint filter, which is why tint stays out of the
            // cache key. Placement is offset by getBounds().left and top.
            canvas.drawBitmap(cachedBitmap.bitmap, this.getBounds().left + cachedBitmap.left, this.getBounds().top + cachedBitmap.top, this.paint);
        }
    }

    @Override
    public int getAlpha() {
        // Alpha lives only on the final draw paint, so it fades the composed icon as one image
        // instead of fading each entry separately.
        return this.paint.getAlpha();
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.paint.getColorFilter();
    }

    @Override
    public int getIntrinsicHeight() {
        // Rounded to the nearest whole pixel, so a height of 22.5 reports 23.
        return kotlin.math.MathKt.roundToInt(this.height);
    }

    @Override
    public int getIntrinsicWidth() {
        return kotlin.math.MathKt.roundToInt(this.width);
    }

    @Override
    public boolean isStateful() {
        // True only when a tint list with per-state colours is set, which is the only case where
        // onStateChange can change anything.
        ColorStateList tintStateList = this.tintStateList;
        return tintStateList != null && tintStateList.isStateful();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // FILL scales x and y independently, so bounds with another aspect ratio stretch the icon:
        // a 24 by 24 icon in 48 by 24 bounds doubles x only. The translation is zero, because draw
        // adds getBounds().left and top itself.
        Matrix matrix = this.matrix;
        matrix.setRectToRect(new RectF(0.0F, 0.0F, this.width, this.height), new RectF(0.0F, 0.0F, (float) bounds.width(), (float) bounds.height()), Matrix.ScaleToFit.FILL);
        for (PathEntry entry : this.data) {
            // Writes into the transformed copy from the unchanged original. The cached bitmap is
            // not dropped here; draw notices the new size and looks up or renders a matching
            // bitmap.
            entry.original.transform(this.matrix, entry.transformed);
        }
    }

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
        // Unlike setColorFilter, this does not call invalidateSelf; the new alpha appears on the
        // next draw.
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        // Tinting also comes through here, so a tint and a caller's colour filter replace each
        // other on the same paint.
        this.paint.setColorFilter(filter);
        this.invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // Only a tint list is handled. Drawable.setTint wraps a single colour in a list and so
        // also lands here, while the tint mode is not used.
        this.setTintStateList(tint);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT. The icons have transparent areas and antialiased edges.
        return -3;
    }

    /**
     * Each factory builds its geometry inside the box given by its width and height and creates
     * paints whose colours are resolved from the context at call time. It then returns a new
     * PathDrawable. Every call makes new Path and Paint objects, but drawables with the same name
     * still share cached bitmaps.
     */
    public static final class Companion {
       private Companion() {
       }

       // Lets PathDrawable create its single instance despite the private constructor
       public Companion(DefaultConstructorMarker marker) {
          this();
       }

       /**
        * The circle is sized directly with getDp and never passed to pxToDp, while the plus is
        * built from raw numbers and then passed to pxToDp. Both paints get fixed colours, so the
        * icon needs no tint to show.
        */
       public static PathDrawable newAddFriendsPlusSign(Context context) {
          float width = OneDpKt.getDp(23);
          float height = OneDpKt.getDp(23);
          Path circle = new Path();
          circle.addOval(new RectF(0.0F, 0.0F, OneDpKt.getDp(23.0F), OneDpKt.getDp(23.0F)), Direction.CCW);
          Paint circlePaint = new Paint();
          circlePaint.setAntiAlias(true);
          circlePaint.setColor(ContextCompat.getColor(context, R.color.text_blue));
          circlePaint.setStyle(Style.FILL);
          Path plus = new Path();
          PathUtilKt.l(PathUtilKt.M(plus, 5, 11.5F), 13, 0);
          PathUtilKt.l(PathUtilKt.M(plus, 11.5F, 5), 0, 13);
          PathUtilKt.pxToDp(plus);
          Paint plusPaint = new Paint();
          plusPaint.setAntiAlias(true);
          plusPaint.setColor(ContextCompat.getColor(context, R.color.white));
          plusPaint.setStyle(Style.STROKE);
          plusPaint.setStrokeWidth(OneDpKt.getDp(2.0F));
          return new PathDrawable("AddFriendsPlusSign", width, height, new Pair<>(circle, circlePaint), new Pair<>(plus, plusPaint));
       }

       /**
        * A single stroked path. The same paint is passed twice to createEntry, which colours it
        * and pairs it with the path.
        */
       public static PathDrawable newArrow(Context context) {
          float width = OneDpKt.getDp(8);
          float height = OneDpKt.getDp(15);
          Path path = new Path();
          PathUtilKt.L(PathUtilKt.L(PathUtilKt.M(path, 1, 1), 6.25F, 7.5F), 1, 14);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(2));
          return new PathDrawable("Arrow", width, height, createEntry(context, R.color.text_blue, paint, path, paint));
       }

       /**
        * 44 by 44 box with the arrow near the middle. The cached bitmap covers only the stroked
        * path and not the empty margin; draw puts it back in place through its stored offset.
        */
       public static PathDrawable newBackArrow(Context context) {
          float width = OneDpKt.getDp(44);
          float height = OneDpKt.getDp(44);
          Path path = new Path();
          PathUtilKt.L(PathUtilKt.L(PathUtilKt.M(path, 26, 12.08F), 18, 22), 26, 31.92F);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(3));
          return new PathDrawable("BackArrow", width, height, createEntry(context, R.color.white, paint, path, paint));
       }

       /**
        * Four open subpaths in one path, one per corner, all drawn with a single stroke width of
        * 6.
        */
       public static PathDrawable newCameraViewfinder(Context context) {
          float width = OneDpKt.getDp(200);
          float height = OneDpKt.getDp(200);
          Path path = new Path();
          PathUtilKt.L(PathUtilKt.Q(PathUtilKt.L(PathUtilKt.M(path, 20, 3), 8, 3), 3, 3, 3, 8), 3, 20);
          PathUtilKt.L(PathUtilKt.Q(PathUtilKt.L(PathUtilKt.M(path, 3, 180), 3, 192), 3, 197, 8, 197), 20, 197);
          PathUtilKt.L(PathUtilKt.Q(PathUtilKt.L(PathUtilKt.M(path, 180, 197), 192, 197), 197, 197, 197, 192), 197, 180);
          PathUtilKt.L(PathUtilKt.Q(PathUtilKt.L(PathUtilKt.M(path, 197, 20), 197, 8), 197, 3, 192, 3), 180, 3);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(6));
          return new PathDrawable("CameraViewfinder", width, height, createEntry(context, R.color.white, paint, path, paint));
       }

       /**
        * Filled closed polygon in a 17 by 17 box. Its colour is set on the paint directly rather
        * than through createEntry.
        */
       public static PathDrawable newCancelUploadIcon(Context context) {
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.FILL);
          paint.setColor(ContextCompat.getColor(context, R.color.white));
          float width = OneDpKt.getDp(17.0F);
          float height = OneDpKt.getDp(17.0F);
          Path path = new Path();
          PathUtilKt.M(path, 14.3778612, 0);
          PathUtilKt.L(path, 16.4991807, 2.12132121);
          PathUtilKt.L(path, 10.371, 8.249);
          PathUtilKt.L(path, 16.4991807, 14.3778169);
          PathUtilKt.L(path, 14.3778638, 16.4991407);
          PathUtilKt.L(path, 8.249, 10.371);
          PathUtilKt.L(path, 2.12134948, 16.4991407);
          PathUtilKt.L(path, 2.99999974e-05, 14.3778195);
          PathUtilKt.L(path, 6.128, 8.249);
          PathUtilKt.L(path, 0, 2.12132381);
          PathUtilKt.L(path, 2.12131688, 2.64854805e-12);
          PathUtilKt.L(path, 8.249, 6.128);
          PathUtilKt.L(path, 14.3778612, 0);
          PathUtilKt.Z(path);
          PathUtilKt.pxToDp(path);
          // One entry only, with the fill colour already on the paint.
          return new PathDrawable("CancelUploadIcon", width, height, new Pair<>(path, paint));
       }

       /**
        * Two entries drawn in order, a filled circle and then the stroked check on top. The oval
        * rectangle uses getDp and is not passed to pxToDp; only the check path is.
        */
       public static PathDrawable newCheckmarkCircle(Context context) {
          float width = OneDpKt.getDp(38);
          float height = OneDpKt.getDp(38);
          Path circle = new Path();
          circle.addOval(new RectF(OneDpKt.getDp(0.0F), OneDpKt.getDp(0.0F), OneDpKt.getDp(38.0F), OneDpKt.getDp(38.0F)), Direction.CCW);
          Paint circlePaint = new Paint();
          circlePaint.setAntiAlias(true);
          circlePaint.setColor(ContextCompat.getColor(context, R.color.accent_green));
          circlePaint.setStyle(Style.FILL);
          Path checkmark = new Path();
          PathUtilKt.L(PathUtilKt.L(PathUtilKt.M(checkmark, 10, 19.122305F), 16.517258F, 25.639563F), 29.350254F, 13);
          PathUtilKt.pxToDp(checkmark);
          Paint checkmarkPaint = new Paint();
          checkmarkPaint.setAntiAlias(true);
          checkmarkPaint.setColor(ContextCompat.getColor(context, R.color.white));
          checkmarkPaint.setStyle(Style.STROKE);
          checkmarkPaint.setStrokeWidth(OneDpKt.getDp(3.0F));
          return new PathDrawable("CheckmarkCircle", width, height, new Pair<>(circle, circlePaint), new Pair<>(checkmark, checkmarkPaint));
       }

       /**
        * Three entries: a white disc, then a green disc inset by 2.4 on every side of the 24 box,
        * then the check. Later entries paint over earlier ones, leaving a white ring.
        */
       public static PathDrawable newCheckmarkCircleBorder(Context context) {
          float width = OneDpKt.getDp(24);
          float height = OneDpKt.getDp(24);
          Path border = new Path();
          border.addOval(new RectF(0.0F, 0.0F, OneDpKt.getDp(24.0F), OneDpKt.getDp(24.0F)), Direction.CCW);
          Paint borderPaint = new Paint();
          borderPaint.setAntiAlias(true);
          borderPaint.setColor(ContextCompat.getColor(context, R.color.white));
          borderPaint.setStyle(Style.FILL);
          Path circle = new Path();
          circle.addOval(new RectF(OneDpKt.getDp(2.4F), OneDpKt.getDp(2.4F), OneDpKt.getDp(21.6F), OneDpKt.getDp(21.6F)), Direction.CCW);
          Paint circlePaint = new Paint();
          circlePaint.setAntiAlias(true);
          circlePaint.setColor(ContextCompat.getColor(context, R.color.accent_green));
          circlePaint.setStyle(Style.FILL);
          Path checkmark = new Path();
          PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(checkmark, 7.4526F, 12.0618F), 3.2929F, 3.2929F), 6.484F, -6.3863F);
          PathUtilKt.pxToDp(checkmark);
          Paint checkmarkPaint = new Paint();
          checkmarkPaint.setAntiAlias(true);
          checkmarkPaint.setColor(ContextCompat.getColor(context, R.color.white));
          checkmarkPaint.setStyle(Style.STROKE);
          checkmarkPaint.setStrokeWidth(OneDpKt.getDp(2.0F));
          return new PathDrawable("CheckmarkCircleBorder", width, height, new Pair<>(border, borderPaint), new Pair<>(circle, circlePaint), new Pair<>(checkmark, checkmarkPaint));
       }

       /**
        * One closed outline filled with material_grey, in a 24 by 24 box.
        */
       public static PathDrawable newClose(Context context) {
          float width = OneDpKt.getDp(24);
          float height = OneDpKt.getDp(24);
          Path path = new Path();
          PathUtilKt.M(path, 19, 6.41);
          PathUtilKt.l(path, -1.41, -1.41);
          PathUtilKt.l(path, -5.59, 5.59);
          PathUtilKt.l(path, -5.59, -5.59);
          PathUtilKt.l(path, -1.41, 1.41);
          PathUtilKt.l(path, 5.59, 5.59);
          PathUtilKt.l(path, -5.59, 5.59);
          PathUtilKt.l(path, 1.41, 1.41);
          PathUtilKt.l(path, 5.59, -5.59);
          PathUtilKt.l(path, 5.59, 5.59);
          PathUtilKt.l(path, 1.41, -1.41);
          PathUtilKt.l(path, -5.59, -5.59);
          PathUtilKt.z(path);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.FILL);
          return new PathDrawable("Close", width, height, createEntry(context, R.color.material_grey, paint, path, paint));
       }

       /**
        * Three closed subpaths in one filled path. How nested outlines render depends on the
        * path's default fill type.
        */
       public static PathDrawable newCollections(Context context) {
          float width = OneDpKt.getDp(24);
          float height = OneDpKt.getDp(24);
          Path path = new Path();
          PathUtilKt.M(path, 20, 4);
          PathUtilKt.L(path, 20, 16);
          PathUtilKt.L(path, 8, 16);
          PathUtilKt.L(path, 8, 4);
          PathUtilKt.L(path, 20, 4);
          PathUtilKt.M(path, 20, 2);
          PathUtilKt.L(path, 8, 2);
          PathUtilKt.C(path, 6.9, 2, 6, 2.9, 6, 4);
          PathUtilKt.L(path, 6, 16);
          PathUtilKt.C(path, 6, 17.1, 6.9, 18, 8, 18);
          PathUtilKt.L(path, 20, 18);
          PathUtilKt.C(path, 21.1, 18, 22, 17.1, 22, 16);
          PathUtilKt.L(path, 22, 4);
          PathUtilKt.C(path, 22, 2.9, 21.1, 2, 20, 2);
          PathUtilKt.Z(path);
          PathUtilKt.M(path, 11.5, 11.67);
          PathUtilKt.L(path, 13.19, 13.93);
          PathUtilKt.L(path, 15.67, 10.83);
          PathUtilKt.L(path, 19, 15);
          PathUtilKt.L(path, 9, 15);
          PathUtilKt.L(path, 11.5, 11.67);
          PathUtilKt.Z(path);
          PathUtilKt.M(path, 2, 6);
          PathUtilKt.L(path, 2, 20);
          PathUtilKt.C(path, 2, 21.1, 2.9, 22, 4, 22);
          PathUtilKt.L(path, 18, 22);
          PathUtilKt.L(path, 18, 20);
          PathUtilKt.L(path, 4, 20);
          PathUtilKt.L(path, 4, 6);
          PathUtilKt.L(path, 2, 6);
          PathUtilKt.Z(path);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.FILL);
          return new PathDrawable("Collections", width, height, createEntry(context, R.color.material_grey, paint, path, paint));
       }

       /**
        * Same geometry and stroke as newCrossBlack. Only colour and name differ, and the separate
        * names keep their cached bitmaps apart.
        */
       public static PathDrawable newCross(Context context) {
          float width = OneDpKt.getDp(43);
          float height = OneDpKt.getDp(44);
          Path path = new Path();
          PathUtilKt.l(PathUtilKt.m(PathUtilKt.l(PathUtilKt.M(path, 14, 14), 15, 16), -15, 0), 15, -16);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(3));
          return new PathDrawable("Cross", width, height, createEntry(context, R.color.white, paint, path, paint));
       }

       /**
        * Matches newCross apart from black and its own cache name.
        */
       public static PathDrawable newCrossBlack(Context context) {
          float width = OneDpKt.getDp(43);
          float height = OneDpKt.getDp(44);
          Path path = new Path();
          PathUtilKt.l(PathUtilKt.m(PathUtilKt.l(PathUtilKt.M(path, 14, 14), 15, 16), -15, 0), 15, -16);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(3));
          return new PathDrawable("CrossBlack", width, height, createEntry(context, R.color.black, paint, path, paint));
       }

       /**
        * Same pattern as newCross with different coordinates, coloured gray40.
        */
       public static PathDrawable newCrossProfileSelector(Context context) {
          float width = OneDpKt.getDp(43);
          float height = OneDpKt.getDp(44);
          Path path = new Path();
          PathUtilKt.l(PathUtilKt.m(PathUtilKt.l(PathUtilKt.M(path, 15, 15), 13, 14), -13, 0), 13, -14);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(3));
          return new PathDrawable("CrossProfileSelector", width, height, createEntry(context, R.color.gray40, paint, path, paint));
       }

       /**
        * The circle is built at raw 40 by 40 and then passed to pxToDp, unlike newCheckmarkCircle.
        * Round caps reach half the stroke beyond each end, and the bitmap union covers that
        * through the stroke outset.
        */
       public static PathDrawable newCrossStoreDialog(Context context) {
          float width = OneDpKt.getDp(40);
          float height = OneDpKt.getDp(40);
          Path circle = new Path();
          circle.addOval(new RectF(0.0F, 0.0F, 40.0F, 40.0F), Direction.CCW);
          PathUtilKt.pxToDp(circle);
          Paint circlePaint = new Paint();
          circlePaint.setAntiAlias(true);
          circlePaint.setStyle(Style.FILL);
          Path cross = new Path();
          PathUtilKt.l(PathUtilKt.m(PathUtilKt.l(PathUtilKt.M(cross, 13, 13), 14, 14), -14, 0), 14, -14);
          PathUtilKt.pxToDp(cross);
          Paint crossPaint = new Paint();
          crossPaint.setAntiAlias(true);
          crossPaint.setStyle(Style.STROKE);
          crossPaint.setStrokeWidth(OneDpKt.getDp(3));
          crossPaint.setStrokeCap(Cap.ROUND);
          return new PathDrawable("CrossStoreDialog", width, height, createEntry(context, R.color.gray91, circlePaint, circle, circlePaint), createEntry(context, R.color.black, crossPaint, cross, crossPaint));
       }

       /**
        * Gray circle with a lighter cross drawn on top. Square caps extend each stroke end by half
        * its width.
        */
       public static PathDrawable newDeleteRowButton(Context context) {
          float width = OneDpKt.getDp(28);
          float height = OneDpKt.getDp(28);
          Path circle = new Path();
          circle.addOval(new RectF(0.0F, 0.0F, 28.0F, 28.0F), Direction.CCW);
          PathUtilKt.pxToDp(circle);
          Paint circlePaint = new Paint();
          circlePaint.setAntiAlias(true);
          circlePaint.setStyle(Style.FILL);
          Path cross = new Path();
          PathUtilKt.L(PathUtilKt.M(cross, 18.7057, 9.29412), 9.29397, 18.7059);
          PathUtilKt.L(PathUtilKt.M(cross, 18.7057, 18.7059), 9.29397, 9.29397);
          PathUtilKt.pxToDp(cross);
          Paint crossPaint = new Paint();
          crossPaint.setAntiAlias(true);
          crossPaint.setStyle(Style.STROKE);
          crossPaint.setStrokeCap(Cap.SQUARE);
          crossPaint.setStrokeWidth(OneDpKt.getDp(2.0F));
          return new PathDrawable("DeleteRowButton", width, height, createEntry(context, R.color.gray80, circlePaint, circle, circlePaint), createEntry(context, R.color.gray95, crossPaint, cross, crossPaint));
       }

       /**
        * The mark path holds two closed subpaths. Its geometry is identical to the path in
        * newIconFriendStatusReceived, here drawn over a pink disc.
        */
       public static PathDrawable newExclamationMark(Context context) {
          float width = OneDpKt.getDp(18);
          float height = OneDpKt.getDp(18);
          Path circle = new Path();
          circle.addOval(new RectF(0.0F, 0.0F, 18.0F, 18.0F), Direction.CCW);
          PathUtilKt.pxToDp(circle);
          Paint circlePaint = new Paint();
          circlePaint.setAntiAlias(true);
          circlePaint.setStyle(Style.FILL);
          Path mark = new Path();
          PathUtilKt.z(PathUtilKt.h(PathUtilKt.v(PathUtilKt.h(PathUtilKt.M(mark, 8.1F, 14), 1.8F), -2), -1.8F));
          PathUtilKt.z(PathUtilKt.l(PathUtilKt.h(PathUtilKt.l(PathUtilKt.M(mark, 8.15F, 10.8F), -0.25F, -6.8F), 2.2F), -0.25F, 6.8F));
          PathUtilKt.pxToDp(mark);
          Paint markPaint = new Paint();
          markPaint.setAntiAlias(true);
          markPaint.setStyle(Style.FILL);
          return new PathDrawable("ExclamationMark", width, height, createEntry(context, R.color.indicator_pink, circlePaint, circle, circlePaint), createEntry(context, R.color.white, markPaint, mark, markPaint));
       }

       /**
        * Box outline and arrow share one stroked path. The colour is set on the paint directly,
        * with no createEntry call.
        */
       public static PathDrawable newExternalLink(Context context) {
          float width = OneDpKt.getDp(20);
          float height = OneDpKt.getDp(19);
          Path path = new Path();
          PathUtilKt.l(PathUtilKt.q(PathUtilKt.l(PathUtilKt.q(PathUtilKt.l(PathUtilKt.q(PathUtilKt.l(PathUtilKt.M(path, 18, 9), 0, 6), 0, 3, -3, 3), -11, 0), -3, 0, -3, -3), 0, -9), 0, -3, 3, -3), 7, 0);
          PathUtilKt.l(PathUtilKt.M(path, 19, 1.5F), -8, 8);
          PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(path, 14, 1.5F), 5, 0), 0, 5);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(2));
          paint.setColor(ContextCompat.getColor(context, R.color.text_blue));
          return new PathDrawable("ExternalLink", width, height, new Pair<>(path, paint));
       }

       /**
        * Unlike the other factories, every coordinate goes through getDp one by one and pxToDp is
        * never called. eye and pupil share one Paint object, so a change to its colour affects
        * both entries.
        */
       public static PathDrawable newEyeIcon(Context context) {
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.FILL);
          paint.setColor(ContextCompat.getColor(context, R.color.white));
          float width = OneDpKt.getDp(50);
          float height = OneDpKt.getDp(26);
          Path eye = new Path();
          PathUtilKt.M(eye, OneDpKt.getDp(49.745F), OneDpKt.getDp(12.3329F));
          PathUtilKt.C(eye, OneDpKt.getDp(49.632F), OneDpKt.getDp(12.2068F), OneDpKt.getDp(46.9291F), OneDpKt.getDp(9.2097F), OneDpKt.getDp(42.5389F), OneDpKt.getDp(6.1772F));
          PathUtilKt.C(eye, OneDpKt.getDp(37.3712F), OneDpKt.getDp(2.6076F), OneDpKt.getDp(31.2297F), OneDpKt.getDp(0.0F), OneDpKt.getDp(25.0F), OneDpKt.getDp(0.0F));
          PathUtilKt.C(eye, OneDpKt.getDp(18.7694F), OneDpKt.getDp(0.0F), OneDpKt.getDp(12.6279F), OneDpKt.getDp(2.6083F), OneDpKt.getDp(7.4611F), OneDpKt.getDp(6.1772F));
          PathUtilKt.C(eye, OneDpKt.getDp(3.0708F), OneDpKt.getDp(9.2097F), OneDpKt.getDp(0.3679F), OneDpKt.getDp(12.2068F), OneDpKt.getDp(0.255F), OneDpKt.getDp(12.3329F));
          PathUtilKt.C(eye, OneDpKt.getDp(-0.085F), OneDpKt.getDp(12.7126F), OneDpKt.getDp(-0.085F), OneDpKt.getDp(13.2873F), OneDpKt.getDp(0.255F), OneDpKt.getDp(13.6671F));
          PathUtilKt.C(eye, OneDpKt.getDp(0.3679F), OneDpKt.getDp(13.7932F), OneDpKt.getDp(3.0708F), OneDpKt.getDp(16.7902F), OneDpKt.getDp(7.4611F), OneDpKt.getDp(19.8228F));
          PathUtilKt.C(eye, OneDpKt.getDp(11.4711F), OneDpKt.getDp(22.5927F), OneDpKt.getDp(17.6795F), OneDpKt.getDp(25.8831F), OneDpKt.getDp(24.6372F), OneDpKt.getDp(25.9948F));
          PathUtilKt.C(eye, OneDpKt.getDp(24.8919F), OneDpKt.getDp(26.0018F), OneDpKt.getDp(25.1079F), OneDpKt.getDp(26.0018F), OneDpKt.getDp(25.3628F), OneDpKt.getDp(25.9948F));
          PathUtilKt.C(eye, OneDpKt.getDp(32.3205F), OneDpKt.getDp(25.8831F), OneDpKt.getDp(38.5289F), OneDpKt.getDp(22.5927F), OneDpKt.getDp(42.5389F), OneDpKt.getDp(19.8228F));
          PathUtilKt.C(eye, OneDpKt.getDp(46.9291F), OneDpKt.getDp(16.7903F), OneDpKt.getDp(49.6321F), OneDpKt.getDp(13.7932F), OneDpKt.getDp(49.745F), OneDpKt.getDp(13.6671F));
          PathUtilKt.C(eye, OneDpKt.getDp(50.085F), OneDpKt.getDp(13.2873F), OneDpKt.getDp(50.085F), OneDpKt.getDp(12.7126F), OneDpKt.getDp(49.745F), OneDpKt.getDp(12.3329F));
          PathUtilKt.Z(eye);
          PathUtilKt.M(eye, OneDpKt.getDp(36.0F), OneDpKt.getDp(13.0F));
          PathUtilKt.C(eye, OneDpKt.getDp(36.0F), OneDpKt.getDp(19.0611F), OneDpKt.getDp(31.0691F), OneDpKt.getDp(24.0F), OneDpKt.getDp(25.0F), OneDpKt.getDp(24.0F));
          PathUtilKt.C(eye, OneDpKt.getDp(18.9399F), OneDpKt.getDp(24.0F), OneDpKt.getDp(14.0F), OneDpKt.getDp(19.0701F), OneDpKt.getDp(14.0F), OneDpKt.getDp(13.0F));
          PathUtilKt.C(eye, OneDpKt.getDp(14.0F), OneDpKt.getDp(6.9389F), OneDpKt.getDp(18.9308F), OneDpKt.getDp(2.0F), OneDpKt.getDp(25.0F), OneDpKt.getDp(2.0F));
          PathUtilKt.C(eye, OneDpKt.getDp(31.0602F), OneDpKt.getDp(2.0F), OneDpKt.getDp(36.0F), OneDpKt.getDp(6.9299F), OneDpKt.getDp(36.0F), OneDpKt.getDp(13.0F));
          PathUtilKt.Z(eye);
          PathUtilKt.M(eye, OneDpKt.getDp(2.384F), OneDpKt.getDp(12.9996F));
          PathUtilKt.C(eye, OneDpKt.getDp(3.4063F), OneDpKt.getDp(11.9687F), OneDpKt.getDp(5.6029F), OneDpKt.getDp(9.8915F), OneDpKt.getDp(8.5978F), OneDpKt.getDp(7.8228F));
          PathUtilKt.C(eye, OneDpKt.getDp(10.4978F), OneDpKt.getDp(6.5104F), OneDpKt.getDp(12.9164F), OneDpKt.getDp(5.074F), OneDpKt.getDp(15.6713F), OneDpKt.getDp(3.956F));
          PathUtilKt.C(eye, OneDpKt.getDp(10.7725F), OneDpKt.getDp(9.0076F), OneDpKt.getDp(10.7791F), OneDpKt.getDp(16.9989F), OneDpKt.getDp(15.6709F), OneDpKt.getDp(22.0437F));
          PathUtilKt.C(eye, OneDpKt.getDp(12.9327F), OneDpKt.getDp(20.9324F), OneDpKt.getDp(10.5285F), OneDpKt.getDp(19.5076F), OneDpKt.getDp(8.6385F), OneDpKt.getDp(18.2053F));
          PathUtilKt.C(eye, OneDpKt.getDp(5.6304F), OneDpKt.getDp(16.1326F), OneDpKt.getDp(3.4131F), OneDpKt.getDp(14.0366F), OneDpKt.getDp(2.384F), OneDpKt.getDp(12.9996F));
          PathUtilKt.Z(eye);
          PathUtilKt.M(eye, OneDpKt.getDp(41.4022F), OneDpKt.getDp(18.1772F));
          PathUtilKt.C(eye, OneDpKt.getDp(39.5022F), OneDpKt.getDp(19.4895F), OneDpKt.getDp(37.0837F), OneDpKt.getDp(20.9258F), OneDpKt.getDp(34.3289F), OneDpKt.getDp(22.0439F));
          PathUtilKt.C(eye, OneDpKt.getDp(39.2275F), OneDpKt.getDp(16.9923F), OneDpKt.getDp(39.2209F), OneDpKt.getDp(9.0011F), OneDpKt.getDp(34.3292F), OneDpKt.getDp(3.9563F));
          PathUtilKt.C(eye, OneDpKt.getDp(37.0674F), OneDpKt.getDp(5.0675F), OneDpKt.getDp(39.4716F), OneDpKt.getDp(6.4923F), OneDpKt.getDp(41.3615F), OneDpKt.getDp(7.7946F));
          PathUtilKt.C(eye, OneDpKt.getDp(44.3695F), OneDpKt.getDp(9.8674F), OneDpKt.getDp(46.5869F), OneDpKt.getDp(11.9633F), OneDpKt.getDp(47.616F), OneDpKt.getDp(13.0003F));
          PathUtilKt.C(eye, OneDpKt.getDp(46.5938F), OneDpKt.getDp(14.0314F), OneDpKt.getDp(44.3971F), OneDpKt.getDp(16.1085F), OneDpKt.getDp(41.4022F), OneDpKt.getDp(18.1772F));
          PathUtilKt.Z(eye);
          Path pupil = new Path();
          PathUtilKt.M(pupil, OneDpKt.getDp(20.0F), OneDpKt.getDp(12.9999F));
          PathUtilKt.C(pupil, OneDpKt.getDp(20.0F), OneDpKt.getDp(15.7569F), OneDpKt.getDp(22.243F), OneDpKt.getDp(17.9999F), OneDpKt.getDp(25.0F), OneDpKt.getDp(17.9999F));
          PathUtilKt.C(pupil, OneDpKt.getDp(27.757F), OneDpKt.getDp(17.9999F), OneDpKt.getDp(30.0F), OneDpKt.getDp(15.7569F), OneDpKt.getDp(30.0F), OneDpKt.getDp(12.9999F));
          PathUtilKt.C(pupil, OneDpKt.getDp(30.0F), OneDpKt.getDp(10.2429F), OneDpKt.getDp(27.757F), OneDpKt.getDp(7.99995F), OneDpKt.getDp(25.0F), OneDpKt.getDp(7.99995F));
          PathUtilKt.C(pupil, OneDpKt.getDp(22.243F), OneDpKt.getDp(7.99995F), OneDpKt.getDp(20.0F), OneDpKt.getDp(10.2429F), OneDpKt.getDp(20.0F), OneDpKt.getDp(12.9999F));
          PathUtilKt.Z(pupil);
          PathUtilKt.M(pupil, OneDpKt.getDp(28.0F), OneDpKt.getDp(12.9999F));
          PathUtilKt.C(pupil, OneDpKt.getDp(28.0F), OneDpKt.getDp(14.6541F), OneDpKt.getDp(26.6542F), OneDpKt.getDp(15.9999F), OneDpKt.getDp(25.0F), OneDpKt.getDp(15.9999F));
          PathUtilKt.C(pupil, OneDpKt.getDp(23.3458F), OneDpKt.getDp(15.9999F), OneDpKt.getDp(22.0F), OneDpKt.getDp(14.6541F), OneDpKt.getDp(22.0F), OneDpKt.getDp(12.9999F));
          PathUtilKt.C(pupil, OneDpKt.getDp(22.0F), OneDpKt.getDp(11.3457F), OneDpKt.getDp(23.3458F), OneDpKt.getDp(9.99995F), OneDpKt.getDp(25.0F), OneDpKt.getDp(9.99995F));
          PathUtilKt.C(pupil, OneDpKt.getDp(26.6542F), OneDpKt.getDp(9.99995F), OneDpKt.getDp(28.0F), OneDpKt.getDp(11.3457F), OneDpKt.getDp(28.0F), OneDpKt.getDp(12.9999F));
          PathUtilKt.Z(pupil);
          return new PathDrawable("EyeIcon", width, height, new Pair<>(eye, paint), new Pair<>(pupil, paint));
       }

       /**
        * 1024 by 1024 box in one filled path. The bitmap is rendered at the drawn size, so at
        * full-screen bounds it is about as large as the screen, at four bytes per pixel.
        */
       public static PathDrawable newHole(Context context) {
          float width = OneDpKt.getDp(1024);
          float height = OneDpKt.getDp(1024);
          Path path = new Path();
          PathUtilKt.M(path, 1024, 0);
          PathUtilKt.L(path, 1024, 1024);
          PathUtilKt.L(path, 512, 1024);
          PathUtilKt.L(path, 512, 1024);
          PathUtilKt.C(path, 794.77, 1024, 1024, 794.77, 1024, 512);
          PathUtilKt.C(path, 1024, 229.23, 794.77, 0, 512, 0);
          PathUtilKt.C(path, 229.23, 0, 0, 229.23, 0, 512);
          PathUtilKt.C(path, 0, 794.77, 229.23, 1024, 512, 1024);
          PathUtilKt.L(path, 0, 1024);
          PathUtilKt.L(path, 0, 0);
          PathUtilKt.L(path, 1024, 0);
          PathUtilKt.Z(path);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.FILL);
          return new PathDrawable("Hole", width, height, createEntry(context, R.color.blackTranslucent60, paint, path, paint));
       }

       /**
        * 18 by 18 white stroked path. Each friend-status factory below uses its own name, so each
        * gets its own cache entry.
        */
       public static PathDrawable newIconFriendStatus(Context context) {
          float width = OneDpKt.getDp(18);
          float height = OneDpKt.getDp(18);
          Path path = new Path();
          PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(path, 5, 8.6282F), 2.8957F, 2.3718F), 6.1043F, -5);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(2));
          return new PathDrawable("IconFriendStatus", width, height, createEntry(context, R.color.white, paint, path, paint));
       }

       /**
        * Two separate strokes in one path, in the same 18 by 18 box and stroke width as
        * newIconFriendStatus.
        */
       public static PathDrawable newIconFriendStatusAdd(Context context) {
          float width = OneDpKt.getDp(18);
          float height = OneDpKt.getDp(18);
          Path path = new Path();
          PathUtilKt.l(PathUtilKt.M(path, 4, 9), 10, 0);
          PathUtilKt.l(PathUtilKt.M(path, 9, 4), 0, 10);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(2));
          return new PathDrawable("IconFriendStatusAdd", width, height, createEntry(context, R.color.white, paint, path, paint));
       }

       /**
        * Same box and paint as the other friend-status icons, with its own two subpaths.
        */
       public static PathDrawable newIconFriendStatusPending(Context context) {
          float width = OneDpKt.getDp(18);
          float height = OneDpKt.getDp(18);
          Path path = new Path();
          PathUtilKt.l(PathUtilKt.M(path, 4, 9), 10, 0);
          PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(path, 10, 5), 4, 4), -4, 4);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(2));
          return new PathDrawable("IconFriendStatusPending", width, height, createEntry(context, R.color.white, paint, path, paint));
       }

       /**
        * The path geometry matches newExclamationMark's mark, filled white without the disc.
        */
       public static PathDrawable newIconFriendStatusReceived(Context context) {
          float width = OneDpKt.getDp(18);
          float height = OneDpKt.getDp(18);
          Path path = new Path();
          PathUtilKt.z(PathUtilKt.h(PathUtilKt.v(PathUtilKt.h(PathUtilKt.M(path, 8.1F, 14), 1.8F), -2), -1.8F));
          PathUtilKt.z(PathUtilKt.l(PathUtilKt.h(PathUtilKt.l(PathUtilKt.M(path, 8.15F, 10.8F), -0.25F, -6.8F), 2.2F), -0.25F, 6.8F));
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.FILL);
          return new PathDrawable("IconFriendStatusReceived", width, height, createEntry(context, R.color.white, paint, path, paint));
       }

       /**
        * Two closed subpaths filled gray40, both in one path.
        */
       public static PathDrawable newInfoButtonI(Context context) {
          float width = OneDpKt.getDp(36);
          float height = OneDpKt.getDp(36);
          Path path = new Path();
          PathUtilKt.z(PathUtilKt.l(PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(path, 16, 10), 4, 0), 0, 4), -4, 0));
          PathUtilKt.z(PathUtilKt.l(PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(path, 16, 16), 4, 0), 0, 11), -4, 0));
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.FILL);
          return new PathDrawable("InfoButtonI", width, height, createEntry(context, R.color.gray40, paint, path, paint));
       }

       /**
        * Three entries: white fill, a gray91 edge stroke, then a black outline. The triangle
        * starts at y = -1 above the box; draw's union and translate keep it in the bitmap, and it
        * may reach outside the drawable bounds.
        */
       public static PathDrawable newInfoDialogTriangle(Context context) {
          float width = OneDpKt.getDp(15);
          float height = OneDpKt.getDp(28);
          Path triangle = new Path();
          PathUtilKt.l(PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(triangle, 0, -1), 13, 13), 0, 2), -13, 13);
          PathUtilKt.pxToDp(triangle);
          Paint trianglePaint = new Paint();
          trianglePaint.setAntiAlias(true);
          trianglePaint.setStyle(Style.FILL);
          Path edge = new Path();
          PathUtilKt.l(PathUtilKt.M(edge, 12.7F, 13.7F), -14, 14);
          PathUtilKt.pxToDp(edge);
          Paint edgePaint = new Paint();
          edgePaint.setAntiAlias(true);
          edgePaint.setStyle(Style.STROKE);
          edgePaint.setStrokeCap(Cap.ROUND);
          edgePaint.setStrokeWidth(OneDpKt.getDp(3));
          Path outline = new Path();
          PathUtilKt.l(PathUtilKt.q(PathUtilKt.l(PathUtilKt.M(outline, 1, 0), 12, 12), 2, 2, 0, 4), -12, 12);
          PathUtilKt.pxToDp(outline);
          Paint outlinePaint = new Paint();
          outlinePaint.setAntiAlias(true);
          outlinePaint.setStyle(Style.STROKE);
          outlinePaint.setStrokeCap(Cap.ROUND);
          outlinePaint.setStrokeWidth(OneDpKt.getDp(2));
          return new PathDrawable("InfoDialogTriangle", width, height, createEntry(context, R.color.white, trianglePaint, triangle, trianglePaint), createEntry(context, R.color.gray91, edgePaint, edge, edgePaint), createEntry(context, R.color.black, outlinePaint, outline, outlinePaint));
       }

       /**
        * A gray91 background, then a white triangle, then a black outline with round caps. The
        * triangle starts at -0.5, left of and above the box.
        */
       public static PathDrawable newInfoDialogTriangleBottom(Context context) {
          float width = OneDpKt.getDp(28);
          float height = OneDpKt.getDp(17);
          Path background = new Path();
          PathUtilKt.l(PathUtilKt.l(PathUtilKt.l(PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(background, 0, 0), 0, 4.5), 12.5, 12.5), 4, 0), 12.5, -12.5), 0, -4.5);
          PathUtilKt.pxToDp(background);
          Paint backgroundPaint = new Paint();
          backgroundPaint.setAntiAlias(true);
          backgroundPaint.setStyle(Style.FILL);
          Path triangle = new Path();
          PathUtilKt.l(PathUtilKt.q(PathUtilKt.l(PathUtilKt.M(triangle, -0.5, -0.5), 13, 13), 2, 2, 4, 0), 13, -13);
          PathUtilKt.pxToDp(triangle);
          Paint trianglePaint = new Paint();
          trianglePaint.setAntiAlias(true);
          trianglePaint.setStyle(Style.FILL);
          Path outline = new Path();
          PathUtilKt.l(PathUtilKt.q(PathUtilKt.l(PathUtilKt.M(outline, 0, 4.5), 12.5, 12.5), 2, 2, 4, 0), 12.5, -12.5);
          PathUtilKt.pxToDp(outline);
          Paint outlinePaint = new Paint();
          outlinePaint.setAntiAlias(true);
          outlinePaint.setStyle(Style.STROKE);
          outlinePaint.setStrokeCap(Cap.ROUND);
          outlinePaint.setStrokeWidth(OneDpKt.getDp(2));
          return new PathDrawable("InfoDialogTriangleBottom", width, height, createEntry(context, R.color.gray91, backgroundPaint, background, backgroundPaint), createEntry(context, R.color.white, trianglePaint, triangle, trianglePaint), createEntry(context, R.color.black, outlinePaint, outline, outlinePaint));
       }

       /**
        * White triangle starting at x = -1, then a black outline with round caps.
        */
       public static PathDrawable newInfoDialogTriangleTop(Context context) {
          float width = OneDpKt.getDp(28);
          float height = OneDpKt.getDp(15);
          Path triangle = new Path();
          PathUtilKt.l(PathUtilKt.l(PathUtilKt.l(PathUtilKt.M(triangle, -1, 15), 13, -13), 4, 0), 13, 13);
          PathUtilKt.pxToDp(triangle);
          Paint trianglePaint = new Paint();
          trianglePaint.setAntiAlias(true);
          trianglePaint.setStyle(Style.FILL);
          Path outline = new Path();
          PathUtilKt.l(PathUtilKt.q(PathUtilKt.l(PathUtilKt.M(outline, 0, 14), 12, -12), 2, -2, 4, 0), 12, 12);
          PathUtilKt.pxToDp(outline);
          Paint outlinePaint = new Paint();
          outlinePaint.setAntiAlias(true);
          outlinePaint.setStyle(Style.STROKE);
          outlinePaint.setStrokeCap(Cap.ROUND);
          outlinePaint.setStrokeWidth(OneDpKt.getDp(2));
          return new PathDrawable("InfoDialogTriangleTop", width, height, createEntry(context, R.color.white, trianglePaint, triangle, trianglePaint), createEntry(context, R.color.black, outlinePaint, outline, outlinePaint));
       }

       /**
        * The lens oval is added in raw coordinates and the handle added to the same path, so one
        * pxToDp call converts both.
        */
       public static PathDrawable newMagnifyingGlass(Context context) {
          float width = OneDpKt.getDp(16);
          float height = OneDpKt.getDp(16);
          Path path = new Path();
          path.addOval(new RectF(1.25F, 1.25F, 11.75F, 11.75F), Direction.CCW);
          PathUtilKt.L(PathUtilKt.M(path, 9.5F, 9.5F), 15, 15);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(2.5F));
          return new PathDrawable("MagnifyingGlass", width, height, createEntry(context, R.color.gray60, paint, path, paint));
       }

       /**
        * Several closed and open subpaths in one filled path, coloured material_grey.
        */
       public static PathDrawable newPhotoCamera(Context context) {
          float width = OneDpKt.getDp(24);
          float height = OneDpKt.getDp(24);
          Path path = new Path();
          PathUtilKt.M(path, 14.12, 4);
          PathUtilKt.L(path, 15.95, 6);
          PathUtilKt.L(path, 20, 6);
          PathUtilKt.L(path, 20, 18);
          PathUtilKt.L(path, 4, 18);
          PathUtilKt.L(path, 4, 6);
          PathUtilKt.L(path, 8.05, 6);
          PathUtilKt.L(path, 9.88, 4);
          PathUtilKt.L(path, 14.12, 4);
          PathUtilKt.M(path, 15, 2);
          PathUtilKt.L(path, 9, 2);
          PathUtilKt.L(path, 7.17, 4);
          PathUtilKt.L(path, 4, 4);
          PathUtilKt.C(path, 2.9, 4, 2, 4.9, 2, 6);
          PathUtilKt.L(path, 2, 18);
          PathUtilKt.C(path, 2, 19.1, 2.9, 20, 4, 20);
          PathUtilKt.L(path, 20, 20);
          PathUtilKt.C(path, 21.1, 20, 22, 19.1, 22, 18);
          PathUtilKt.L(path, 22, 6);
          PathUtilKt.C(path, 22, 4.9, 21.1, 4, 20, 4);
          PathUtilKt.L(path, 16.83, 4);
          PathUtilKt.L(path, 15, 2);
          PathUtilKt.Z(path);
          PathUtilKt.M(path, 12, 9);
          PathUtilKt.C(path, 13.65, 9, 15, 10.35, 15, 12);
          PathUtilKt.C(path, 15, 13.65, 13.65, 15, 12, 15);
          PathUtilKt.C(path, 10.35, 15, 9, 13.65, 9, 12);
          PathUtilKt.C(path, 9, 10.35, 10.35, 9, 12, 9);
          PathUtilKt.M(path, 12, 7);
          PathUtilKt.C(path, 9.24, 7, 7, 9.24, 7, 12);
          PathUtilKt.C(path, 7, 14.76, 9.24, 17, 12, 17);
          PathUtilKt.C(path, 14.76, 17, 17, 14.76, 17, 12);
          PathUtilKt.C(path, 17, 9.24, 14.76, 7, 12, 7);
          PathUtilKt.Z(path);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.FILL);
          return new PathDrawable("PhotoCamera", width, height, createEntry(context, R.color.material_grey, paint, path, paint));
       }

       /**
        * Thin 1.5 stroke in a 14 by 14 box, coloured text_blue.
        */
       public static PathDrawable newRegisterArrow(Context context) {
          float width = OneDpKt.getDp(14);
          float height = OneDpKt.getDp(14);
          Path path = new Path();
          PathUtilKt.L(PathUtilKt.L(PathUtilKt.M(path, 5, 1), 9, 5.5F), 5, 10);
          PathUtilKt.pxToDp(path);
          Paint paint = new Paint();
          paint.setAntiAlias(true);
          paint.setStyle(Style.STROKE);
          paint.setStrokeWidth(OneDpKt.getDp(1.5F));
          return new PathDrawable("RegisterArrow", width, height, createEntry(context, R.color.text_blue, paint, path, paint));
       }

       /**
        * Gives the paint the colour resource and pairs it with its path (the second paint argument is
        * the same paint).
        */
       private static Pair<Path, Paint> createEntry(Context context, int color, Paint colored, Path path, Paint paint) {
          // The colour is resolved once here, so a later theme or configuration change shows only
          // in drawables from a new factory call. The pair holds paint, not colored: if two
          // different paints were passed, one would get the colour and the other would be drawn.
          colored.setColor(ContextCompat.getColor(context, color));
          return new Pair<>(path, paint);
       }
    }
}
