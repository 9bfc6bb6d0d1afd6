/*
 * Entry points for SafeLazy: safeLazy creates one that locks on itself, and getValue lets it act
 * as a Kotlin property delegate, ignoring the receiver and the property.
 */
package com.sellerex.id.util;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class SafeLazyKt {

    public static final <T> SafeLazy<T> safeLazy(Function0<? extends T> initializer) {
        return new SafeLazy<>(initializer, null, 2, null);
    }

    public static final <T> T getValue(SafeLazy<? extends T> safeLazy, Object obj, KProperty<?> kProperty) {
        return (T) safeLazy.getValue();
    }
}
