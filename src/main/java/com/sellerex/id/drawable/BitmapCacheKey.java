/*
 * Identifies a cached PathDrawable bitmap by name and pixel size. Two keys are equal only when all
 * three fields match, and hashCode mixes the same three, so equal keys fall in one hash bucket.
 */
package com.sellerex.id.drawable;

import java.util.Objects;

/** What a PathDrawable bitmap is drawn for; equal keys share one cached bitmap. */
final class BitmapCacheKey {
    private final String name;
    private final int width;
    private final int height;

    BitmapCacheKey(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        // Null or any other type is never equal, and the final class rules out subclasses.
        if (!(o instanceof BitmapCacheKey)) return false;
        BitmapCacheKey k = (BitmapCacheKey) o;
        return name.equals(k.name) && width == k.width && height == k.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, width, height);
    }
}
