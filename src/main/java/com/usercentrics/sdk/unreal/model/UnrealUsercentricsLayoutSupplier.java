/*
 * Zero-arity function object whose invoke returns the serializer singleton for
 * UnrealUsercentricsLayout, so callers can pass it where a serializer supplier is needed.
 */
package com.usercentrics.sdk.unreal.model;

import kotlin.jvm.functions.Function0;

import unnamed.FunctionBase;

public final class UnrealUsercentricsLayoutSupplier extends FunctionBase implements Function0 {

    public static final UnrealUsercentricsLayoutSupplier INSTANCE = new UnrealUsercentricsLayoutSupplier(0);

    public UnrealUsercentricsLayoutSupplier(int arity) {
        super(arity);
    }

    @Override
    public Object invoke() {
        return UnrealUsercentricsLayout.$serializer.INSTANCE;
    }
}
