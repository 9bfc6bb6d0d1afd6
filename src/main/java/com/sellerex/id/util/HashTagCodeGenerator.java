/*
 * Turns an identifier string into a short code. toCode takes a decimal piece kept to its low 8
 * bits and a hexadecimal piece kept to its low 32 bits, packs them into one long with the decimal
 * piece in the bottom byte, and convert writes that long as base-conversionLength digits picked
 * from conversionChars. A piece that is absent or fails to parse makes toCode return null.
 */
package com.sellerex.id.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

// Source code for the algorithm that produces the hash tags
public final class HashTagCodeGenerator {
    public static final HashTagCodeGenerator INSTANCE;

    private HashTagCodeGenerator() {}

    static {
        INSTANCE = new HashTagCodeGenerator();
        conversionChars = "";
        maxLength = 12;
        conversionLength = 14;
        lowValueBitShiftCount = 8;
        maxLowValueSize = 4294967295L;
        maxHighValueSize = 255;
    }

    /**
     * Writes val in base conversionLength, at most maxLength digits; the loop stops once val
     * reaches 0, so no leading zero digits appear, and an input of 0 still yields one digit.
     * Example: 6700 gives remainders 8, 2, 6, 2, so the character indices come out as 2, 6, 2, 8.
     */
    private final String convert(long val) {
        StringBuffer res = new StringBuffer(maxLength);
        res.append(conversionChars);
        int start = res.length();
        int charPosition = maxLength - 1;
        while(-1 < charPosition) {
            // Each digit goes before the ones already made, so the most significant comes first.
            res.insert(start, conversionChars.charAt((int)(val % (long)conversionLength)));
            val /= (long)conversionLength;
            if (val == 0L) {
                String code = res.toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(code, "res.toString()");
                return code;
            }

            --charPosition;
        }

        String code = res.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(code, "res.toString()");
        return code;
    }

    @Nullable
    public final String toCode(@NonNull String supercellId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(supercellId, "supercellId");
        List parts = ma.m_2.F0(3, supercellId, false, new char[]{});
        String playerNumberPart = (String) t9.p_2.C0(0, parts);
        if (playerNumberPart != null) {
            Integer lowVal = null;

            try {
                ca.k_2.g(10);
                lowVal = Integer.parseInt(playerNumberPart, 10) & 255;
            } catch (Exception e) {
            }

            if (lowVal != null) {
                String timePart = (String) t9.p_2.C0(1, parts);
                if (timePart != null) {
                    Long highVal = null;

                    try {
                        highVal = Long.parseLong(timePart, 16) & 4294967295L;
                    } catch (Exception e) {
                    }

                    if (highVal != null) {
                        // Example: playerNumberPart "300" gives 300 & 255 = 44 and timePart "1A"
                        // gives 26, so num = 44 + (26 << 8) = 6700. num stays below 2^40, well
                        // under 14^12, so convert never reaches its maxLength cap from here.
                        long num = (long) lowVal + (highVal << lowValueBitShiftCount);
                        return convert(num);
                    }
                }
            }
        }

        return null;
    }

    private static final String conversionChars;
    private static final int maxLength;
    private static final int conversionLength;
    private static final int lowValueBitShiftCount;
    private static final long maxLowValueSize;
    private static final int maxHighValueSize;
}
