/*
 * Computes a value once on first use, using a double-checked lock around a one-shot initializer.
 * Unlike a plain lazy, any Exception from the initializer is caught and logged, and that getValue
 * call returns null. A failed attempt leaves the value uninitialized and keeps the initializer, so
 * the next getValue call tries again.
 */
package com.sellerex.id.util;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;


public final class SafeLazy<T> implements Serializable {
    /**
     * A private sentinel that no computed value can equal, so a null result from the initializer
     * still counts as initialized.
     */
    private static final Object UNINITIALIZED = new Object();
    private Function0<? extends T> initializer;
    private final Object lock;
    /**
     * Volatile so that the unlocked fast-path read sees a value written inside the lock.
     */
    private volatile Object _value = UNINITIALIZED;

    public SafeLazy(Function0<? extends T> initializer, Object obj) {
        this.initializer = initializer;
        // Without an explicit lock object, the instance locks on itself.
        this.lock = obj == null ? this : obj;
    }

    @SuppressWarnings("unchecked")
    public final T getValue() {
        Object _v = this._value;
        if (_v != UNINITIALIZED) {
            return (T) _v;
        }
        T num = null;
        synchronized (this.lock) {
            Object _t = this._value;
            // Checked again under the lock because another thread may have finished initializing
            // between the first read and acquiring the lock.
            if (_t == UNINITIALIZED) {
                try {
                    Function0<? extends T> function = this.initializer;
                    num = function.invoke();
                    this._value = num;
                    // Cleared only after success, which lets the initializer be garbage-collected
                    // while keeping it for a retry after failure.
                    this.initializer = null;
                } catch (Exception e) {
                    SentryLogcatAdapter.e("SafeLazy", "Failed to initialize", e);
                }
            } else {
                num = (T) _t;
            }
        }
        return num;
    }

    public final boolean isInitialized() {
        return this._value != UNINITIALIZED;
    }

    @Override
    public String toString() {
        // Checks isInitialized first, so toString never triggers or retries initialization.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public SafeLazy(Function0<? extends T> initializer, Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit value 2 in the mask means the lock argument was omitted, so null is passed and the
        // instance locks on itself.
        this(initializer, (i & 2) != 0 ? null : obj);
    }
}
