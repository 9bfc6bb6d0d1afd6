/*
 * Caches the result of fetch behind a soft reference and calls fetch again whenever no value
 * exists yet or the garbage collector has cleared it.
 */
package com.sellerex.id.util;

import java.lang.ref.SoftReference;

public final class SoftLazy<T> {
    private SoftReference<T> _value;
    private final kotlin.jvm.functions.Function0 fetch;

    public SoftLazy(kotlin.jvm.functions.Function0 fetch) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetch, "fetch");
        this.fetch = fetch;
    }

    public final kotlin.jvm.functions.Function0 getFetch() {
        return this.fetch;
    }

    public final T getValue() {
        SoftReference<T> softReference = this._value;
        T value = softReference != null ? softReference.get() : null;
        if (value != null) {
            return value;
        }
        // A null result is never reused, so fetch runs on each call while it returns null; without
        // locking, two threads may both fetch.
        T fetched = (T) this.fetch.invoke();
        this._value = new SoftReference<>(fetched);
        return fetched;
    }
}
