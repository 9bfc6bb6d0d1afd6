/*
 * Accepts a file only when its name ends with one fixed suffix. The suffix is built on first use
 * and kept in a static field that every instance shares.
 */
package io.sentry.cache;

import java.io.File;
import java.io.FilenameFilter;

public final class EnvelopeCache$$ExternalSyntheticLambda0 implements FilenameFilter {
    private static String fileSuffix;

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        // Only the first call builds the suffix, and later calls reuse the cached, interned
        // string.
        if (fileSuffix == null) {
            char[] chars = new char[9];
            chars[3] = (char) (0x4ae5 ^ 0x4a93);
            chars[6] = (char) (chars[3] ^ 25);
            chars[7] = (char) (chars[6] ^ 31);
            chars[1] = (char) (chars[3] ^ 19);
            chars[4] = (char) (chars[1] ^ 0);
            chars[2] = (char) (chars[3] ^ 24);
            chars[5] = (char) (chars[2] ^ 2);
            chars[0] = (char) (chars[4] ^ 75);
            chars[8] = (char) (chars[4] ^ 0);
            fileSuffix = new String(chars).intern();
        }
        return str.endsWith(fileSuffix);
    }
}
