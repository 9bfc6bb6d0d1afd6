/*
 * Keys an inner-shadow bitmap by its six drawing inputs. Keys that match field by field share one
 * cached bitmap.
 */
package com.sellerex.id.drawable;

import java.util.Objects;

/** What an inner shadow bitmap is drawn from; equal keys share one cached bitmap. */
final class InnerShadowKey {
    private final int color;
    private final float dx;
    private final float dy;
    private final float blur;
    private final float alpha;
    private final float radius;

    InnerShadowKey(int color, float dx, float dy, float blur, float alpha, float radius) {
        this.color = color;
        this.dx = dx;
        this.dy = dy;
        this.blur = blur;
        this.alpha = alpha;
        this.radius = radius;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InnerShadowKey)) return false;
        InnerShadowKey k = (InnerShadowKey) o;
        // The floats are compared exactly with ==, so a blur of 4.0 and one of 4.01 each get their
        // own bitmap.
        return color == k.color && dx == k.dx && dy == k.dy && blur == k.blur && alpha == k.alpha && radius == k.radius;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal keys land in one bucket.
        return Objects.hash(color, dx, dy, blur, alpha, radius);
    }
}
