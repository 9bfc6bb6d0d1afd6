/*
 * Builds the bitmaps behind avatars, country flags and the register arrow. Avatars and flags come
 * from image atlases: a name or region code is looked up in a remote configuration list, and its
 * index picks a cell through getBitmapFromAtlas. That cell is then either laid over a gradient
 * (avatars) or cropped of trailing transparent columns (flags). getAvatarsBitmap packs several
 * avatar drawables into one overlapping strip, and getAvatarByteArray scales an avatar and encodes
 * it as PNG for a callback.
 */
package com.sellerex.id.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Size;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.drawable.PathDrawable;

import java.io.ByteArrayOutputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawableUtil {
    /**
     * Layout of the avatar atlas used by the name-based getAvatarBitmap: 10 cells per row, each 90
     * by 90 atlas units.
     */
    public static final int AVATAR_IMAGES_PER_ROW = 10;
    public static final int AVATAR_IMAGE_HEIGHT = 90;
    public static final int AVATAR_IMAGE_WIDTH = 90;
    public static final DrawableUtil INSTANCE = new DrawableUtil();

    private DrawableUtil() {
    }

    public final Size getAvatarImageSize() {
        Size size = new Size(kotlin.math.MathKt.roundToInt(OneDpKt.getDp(90)),
                kotlin.math.MathKt.roundToInt(OneDpKt.getDp(90)));
        // Null when 90dp rounds to zero pixels in either dimension.
        if (!(size.getWidth() > 0) || !(size.getHeight() > 0)) {
            return null;
        }
        return size;
    }

    public final Bitmap getAvatarsBitmap(Drawable[] drawables) {
        int length = drawables.length;
        // One unit is 1dp rounded up to whole pixels, which keeps the avatar, overlap and ring
        // sizes integral.
        int unit = (int) ((float) Math.ceil((double) OneDpKt.getDp(1)));
        int size = 18 * unit;
        int overlap = 3 * unit;
        int border = 1 * unit;
        // Each avatar after the first adds size minus overlap. Example at a unit of 2: size is 36
        // and overlap 6, so three avatars give a 96x36 bitmap with avatars at x 0, 30 and 60.
        Bitmap bitmap = Bitmap.createBitmap(((size - overlap) * length) + overlap, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0);
        // CLEAR erases whatever lies under the circle, so the circle punches a transparent hole
        // instead of painting color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int index = 0;
        while (index < length) {
            int next = index + 1;
            int left = (size - overlap) * index;
            int radius = size / 2;
            // Clear a ring around each avatar so overlapping avatars stay separated
            canvas.drawCircle((float) (left + radius), (float) radius, (float) (radius + border), paint);
            // Order matters here. The circle is cleared before this avatar is drawn, so it cuts
            // only into the previous avatar. A null entry leaves a transparent slot.
            Drawable drawable = drawables[index];
            if (drawable != null) {
                drawable.setBounds(left, 0, left + size, size);
            }
            Drawable drawableToDraw = drawables[index];
            if (drawableToDraw != null) {
                drawableToDraw.draw(canvas);
            }
            index = next;
        }
        return bitmap;
    }

    public final Bitmap getBitmapFromAtlas(Drawable drawable, int index, int columns, int itemWidth, int itemHeight) {
        // Null for a negative index (what a failed lookup passes in) or when the drawable is not
        // bitmap-backed.
        if (index >= 0 && (drawable instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int column = index % columns;
            int row = index / columns;
            // The scale maps atlas units to the bitmap's real pixels, taking the bitmap width as
            // exactly columns cells. Example: a 1800px-wide avatar atlas gives 1800/10/90 = 2, so
            // index 23 (column 3, row 2) is cut from x 540, y 360 as a 180x180 bitmap.
            float scale = ((float) bitmap.getWidth()) / ((float) columns) / ((float) itemWidth);
            // An index beyond the atlas makes createBitmap throw IllegalArgumentException.
            return Bitmap.createBitmap(bitmap, (int) (((float) (column * itemWidth)) * scale), (int) (((float) (row * itemHeight)) * scale), (int) (((float) itemWidth) * scale), (int) (((float) itemHeight) * scale));
        }
        return null;
    }

    private final Bitmap trimFlag(Bitmap bitmap) {
        int width = bitmap.getWidth() - 1;
        int[] pixels = new int[(bitmap.getWidth() * bitmap.getHeight())];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Find the rightmost column that contains a non-transparent pixel
        columns:
        for (int x = bitmap.getWidth() - 1; -1 < x; x--) {
            for (int y = bitmap.getHeight() - 1; -1 < y; y--) {
                if (pixels[(bitmap.getWidth() * y) + x] != 0) {
                    width = x;
                    break columns;
                }
            }
        }
        // Only the width is trimmed. If every pixel is transparent, the search finds nothing and
        // the bitmap is returned uncropped.
        if (width != bitmap.getWidth() - 1) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width + 1, bitmap.getHeight());
        }
        return bitmap;
    }

    public final Bitmap getAvatarBitmap(Drawable drawable, String name, int startColor, int endColor) {
        List<String> names = SupercellId.INSTANCE.getRemoteConfigurationListOfStrings$supercellId_release(RemoteConfigurationKey.NAMES);
        // Null when the remote list is missing or does not contain the name.
        int indexOf = names != null ? names.indexOf(name) : -1;
        if (indexOf < 0) {
            return null;
        }
        Bitmap bitmapFromAtlas = getBitmapFromAtlas(drawable, indexOf, 10, 90, 90);
        if (bitmapFromAtlas == null) {
            return null;
        }
        return INSTANCE.getAvatarBitmap(bitmapFromAtlas, startColor, endColor);
    }

    public final Bitmap getAvatarBitmap(Bitmap bitmap, int startColor, int endColor) {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        // The gradient runs diagonally from the top-left to the bottom-right corner and fills the
        // whole new bitmap. The avatar drawn on top shows it only through its transparent pixels.
        paint.setShader(new LinearGradient(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        return newBitmap;
    }

    /**
     * The bitmap is scaled to size x size off the main thread; on it, the avatar is drawn over its
     * gradient and handed to the callback as PNG bytes.
     */
    public final void getAvatarByteArray(Bitmap bitmap, int size, int startColor, int endColor, Function1<byte[], Unit> callback) {
        PromiseUtilKt.successUi(PromiseUtilKt.task(() -> Bitmap.createScaledBitmap(bitmap, size, size, true)), scaled -> {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect.
            getAvatarBitmap(scaled, startColor, endColor).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return callback.invoke(outputStream.toByteArray());
        });
    }

    public final Drawable getFlagDrawable(String regionCode, Drawable drawable, Resources resources) {
        List<String> regions = SupercellId.INSTANCE.getRemoteConfigurationListOfStrings$supercellId_release(RemoteConfigurationKey.FLAG_REGIONS);
        // Flags use a 15-column atlas of 24 by 16 cells. An unknown region gives index -1 and so a
        // null drawable.
        Bitmap bitmap = getBitmapFromAtlas(drawable, regions != null ? regions.indexOf(regionCode) : -1, 15, 24, 16);
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(resources, INSTANCE.trimFlag(bitmap));
    }

    public final Bitmap getRegisterArrowBitmap(Context context) {
        PathDrawable newRegisterArrow = PathDrawable.Companion.newRegisterArrow(context);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.authentication_register_now_arrow_size);
        Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        newRegisterArrow.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        newRegisterArrow.draw(canvas);
        float f = 1.0f;
        // In right-to-left layouts the arrow is mirrored horizontally by a -1 x scale; otherwise
        // the matrix stays the identity.
        if (SupercellId.INSTANCE.isRtl()) {
            f = -1.0f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(f, 1.0f);
        Bitmap mirroredBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return mirroredBitmap;
    }
}
