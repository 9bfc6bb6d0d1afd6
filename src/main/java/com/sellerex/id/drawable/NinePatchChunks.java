package com.sellerex.id.drawable;

import android.graphics.Rect;

import java.util.List;

/** The stretchable spans of a nine-patch along x and y, and its content padding. */
final class NinePatchChunks {
    final List<PixelSpan> xDivs;
    final List<PixelSpan> yDivs;
    final Rect padding;

    NinePatchChunks(List<PixelSpan> xDivs, List<PixelSpan> yDivs, Rect padding) {
        this.xDivs = xDivs;
        this.yDivs = yDivs;
        this.padding = padding;
    }
}
