/*
 * Wraps an exception together with an endpoint string: the original becomes the cause and is also
 * kept in a field, while the endpoint is never checked and may be null.
 */
package com.sellerex.id.api;

import kotlin.jvm.internal.Intrinsics;

public final class WithEndpointException extends Exception {
    private final String endpoint;
    private final Exception original;

    public WithEndpointException(String endpoint, Exception original) {
        super(original);
        Intrinsics.checkNotNullParameter(original, "original");
        this.endpoint = endpoint;
        this.original = original;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final Exception getOriginal() {
        return this.original;
    }
}
