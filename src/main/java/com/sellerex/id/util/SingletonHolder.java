/*
 * Lazily builds one instance from a creator function and the argument of the first getInstance
 * call, using double-checked locking on a volatile field so later reads skip the lock.
 */
package com.sellerex.id.util;

public class SingletonHolder<T, A> {
    private kotlin.jvm.functions.Function1 creator;
    private volatile T instance;

    public SingletonHolder(kotlin.jvm.functions.Function1 creator) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(creator, "creator");
        this.creator = creator;
    }

    public final T getInstance(A arg) {
        T instance = this.instance;
        if (instance == null) {
            synchronized (this) {
                instance = this.instance;
                if (instance == null) {
                    kotlin.jvm.functions.Function1 creator = this.creator;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(creator);
                    instance = (T) creator.invoke(arg);
                    this.instance = instance;
                    // Dropping the creator frees whatever it captured; arguments given to later
                    // calls are ignored.
                    this.creator = null;
                }
            }
        }
        return instance;
    }
}
