package com.sellerex.id.drawable;

import android.graphics.Bitmap;

/** A drawn PathDrawable bitmap, where it is placed, and the bounds size it was drawn for. */
final class CachedBitmap {
    final Bitmap bitmap;
    final float left;
    final float top;
    final int width;
    final int height;

    CachedBitmap(Bitmap bitmap, float left, float top, int width, int height) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
