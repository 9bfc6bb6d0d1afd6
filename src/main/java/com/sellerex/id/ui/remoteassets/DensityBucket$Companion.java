package com.sellerex.id.ui.remoteassets;

import java.util.NoSuchElementException;

public final class DensityBucket$Companion {

    public DensityBucket$Companion(fa.e_2 marker) {
        this();
    }

    // First bucket whose dpi is at least the given density, else the last bucket.
    public final DensityBucket getBucket(int density) {
        DensityBucket[] buckets = DensityBucket.values();
        int length = buckets.length;
        int index = 0;
        DensityBucket bucket;
        while (true) {
            if (index >= length) {
                bucket = null;
                break;
            }
            bucket = buckets[index];
            if (bucket.dpi >= density) {
                break;
            }
            index++;
        }
        // A density above every bucket's dpi gets the last bucket. An enum with no values throws.
        if (bucket == null) {
            if (buckets.length == 0) {
                throw new NoSuchElementException("Array is empty.");
            }
            bucket = buckets[buckets.length - 1];
        }
        return bucket;
    }

    private DensityBucket$Companion() {}

}
