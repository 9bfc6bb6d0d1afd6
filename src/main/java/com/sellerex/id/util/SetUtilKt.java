/*
 * Collects the non-null arguments into an insertion-ordered set, dropping duplicates, e.g. ("a",
 * null, "a", "b") gives [a, b]. Passing a null array itself throws.
 */
package com.sellerex.id.util;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SetUtilKt {

    @NotNull
    public static final <T> Set<T> setOfNotNull(@Nullable T... elements) {
        Set<T> result = new LinkedHashSet<>();
        for (T element : elements) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }
}
