/*
 * Keys an outer-shadow bitmap by colour, radius, alpha and shape. Only keys equal in all four
 * share a cached bitmap.
 */
package com.sellerex.id.drawable;

import java.util.Objects;

/** What an outer shadow bitmap is drawn from; equal keys share one cached bitmap. */
final class OuterShadowKey {
    private final int color;
    private final float radius;
    private final float alpha;
    private final OuterShadow.Shape shape;

    OuterShadowKey(int color, float radius, float alpha, OuterShadow.Shape shape) {
        this.color = color;
        this.radius = radius;
        this.alpha = alpha;
        this.shape = shape;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OuterShadowKey)) return false;
        OuterShadowKey k = (OuterShadowKey) o;
        // Shape is compared by identity, which matches because each enum constant exists once.
        return color == k.color && radius == k.radius && alpha == k.alpha && shape == k.shape;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping equal keys in one bucket.
        return Objects.hash(color, radius, alpha, shape);
    }
}
