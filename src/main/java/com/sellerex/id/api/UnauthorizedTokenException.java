/*
 * Exception with no message that carries a non-null bearer string, so callers must read getBearer,
 * because getMessage does not include it.
 */
package com.sellerex.id.api;

import kotlin.jvm.internal.Intrinsics;

public final class UnauthorizedTokenException extends Exception {
    private final String bearer;

    public UnauthorizedTokenException(String bearer) {
        super();
        Intrinsics.checkNotNullParameter(bearer, "bearer");
        this.bearer = bearer;
    }

    public final String getBearer() {
        return this.bearer;
    }
}
