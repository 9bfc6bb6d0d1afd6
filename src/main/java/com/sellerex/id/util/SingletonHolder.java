package com.sellerex.id.util;

public class SingletonHolder<T, A> {
    private ea.l_2 creator;
    private volatile T instance;

    public SingletonHolder(ea.l_2 creator) {
        x9.b_2.i(creator, "creator");
        this.creator = creator;
    }

    /**
     * Only the first successful call's arg builds the instance, and later args are ignored. If
     * creator throws, nothing is stored and the next call tries again.
     */
    public final T getInstance(A arg) {
        T instance = this.instance;
        if (instance == null) {
            synchronized (this) {
                instance = this.instance;
                if (instance == null) {
                    ea.l_2 creator = this.creator;
                    x9.b_2.f(creator);
                    instance = (T) creator.invoke(arg);
                    this.instance = instance;
                    this.creator = null;
                }
            }
        }
        return instance;
    }
}
