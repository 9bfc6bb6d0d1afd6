package com.sellerex.id.drawable;

import android.graphics.Paint;
import android.graphics.Path;

/** One path of a PathDrawable: as designed, as scaled to the current bounds, and its paint. */
final class PathEntry {
    final Path original;
    final Path transformed;
    final Paint paint;

    PathEntry(Path original, Path transformed, Paint paint) {
        this.original = original;
        this.transformed = transformed;
        this.paint = paint;
    }
}
