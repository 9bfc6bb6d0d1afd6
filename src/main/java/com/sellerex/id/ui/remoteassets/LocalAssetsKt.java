/*
 * Hashes raw bytes to a lowercase hexadecimal MD5 string, turning a checked exception from the
 * digest setup into an undeclared throw.
 */
package com.sellerex.id.ui.remoteassets;

import java.security.MessageDigest;
import java.util.Arrays;

public final class LocalAssetsKt {

    public static final String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder builder = new StringBuilder();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                // Each byte is formatted as two hex digits, and a negative byte is formatted
                // unsigned, so -1 gives ff. A 16-byte digest therefore yields 32 characters.
                builder.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(digest[i])}, 1)));
            }
            return builder.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
