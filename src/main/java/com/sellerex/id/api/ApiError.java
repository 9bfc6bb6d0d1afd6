/*
 * Exception whose message is the given error string, which is also kept as a field; a null error
 * is rejected at construction.
 */
package com.sellerex.id.api;

import kotlin.jvm.internal.Intrinsics;

public final class ApiError extends Exception {
    private final String error;

    public ApiError(String error) {
        super(error);
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
    }

    public final String getError() {
        return error;
    }
}
