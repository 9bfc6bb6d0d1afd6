/*
 * Exception that pairs a required message with an integer response code; the code is stored
 * without checks, so zero or negative values are accepted.
 */
package com.sellerex.id.api;

import kotlin.jvm.internal.Intrinsics;

public final class ApiServerException extends Exception {
    private final int responseCode;

    public ApiServerException(String message, int responseCode) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.responseCode = responseCode;
    }

    public final int getResponseCode() {
        return responseCode;
    }
}
