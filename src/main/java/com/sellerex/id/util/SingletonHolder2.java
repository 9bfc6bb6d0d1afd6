/*
 * Lazily builds one instance from a two-argument creator and the arguments of the first
 * getInstance call, using double-checked locking on a volatile field.
 */
package com.sellerex.id.util;

public class SingletonHolder2<T, A, B> {
    private kotlin.jvm.functions.Function2 creator;
    private volatile T instance;

    public SingletonHolder2(kotlin.jvm.functions.Function2 creator) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(creator, "creator");
        this.creator = creator;
    }

    public final T getInstance(A first, B second) {
        T instance = this.instance;
        if (instance == null) {
            synchronized (this) {
                // Read again inside the lock because another thread may have created the instance
                // while this one waited.
                instance = this.instance;
                if (instance == null) {
                    kotlin.jvm.functions.Function2 creator = this.creator;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(creator);
                    instance = (T) creator.invoke(first, second);
                    this.instance = instance;
                    // Arguments given to later calls are ignored.
                    this.creator = null;
                }
            }
        }
        return instance;
    }
}
