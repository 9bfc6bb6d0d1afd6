package com.sellerex.id.ui.remoteassets;

import java.util.NoSuchElementException;

/** Android's screen density buckets; image assets are served per bucket folder. */
public enum DensityBucket {
    LDPI(120, "ldpi"),
    MDPI(160, "mdpi"),
    HDPI(240, "hdpi"),
    XHDPI(320, "xhdpi"),
    XXHDPI(480, "xxhdpi"),
    XXXHDPI(640, "xxxhdpi");

    public final int dpi;
    public final String folderName;

    DensityBucket(int dpi, String folderName) {
        this.dpi = dpi;
        this.folderName = folderName;
    }

    /** The density images of this bucket are drawn for. */
    public int getDensity() {
        return dpi;
    }

    // First bucket whose dpi is at least the given density, else the last bucket.
    public static DensityBucket getBucket(int density) {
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

}
