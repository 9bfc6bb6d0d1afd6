package com.sellerex.id.drawable;

/** A run of pixels from start to end (both included) on one edge of a nine-patch. */
final class PixelSpan {
    final int start;
    final int end;

    PixelSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
