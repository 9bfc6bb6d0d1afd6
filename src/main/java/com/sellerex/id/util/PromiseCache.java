/*
 * Memoizes one Deferred per key: get returns the cached Deferred while it is still reachable, and
 * otherwise calls fetch and stores the new one, so repeat callers share the same pending or
 * finished result. Entries are held through SoftReferences, so the garbage collector may drop them
 * under memory pressure, after which the next get fetches again.
 */
package com.sellerex.id.util;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public final class PromiseCache<K, V> {
    private final kotlin.jvm.functions.Function1<? super K, ? extends kotlinx.coroutines.Deferred<V>> fetch;
    private final ConcurrentHashMap<K, SoftReference<kotlinx.coroutines.Deferred<V>>> internalCache;

    public PromiseCache(kotlin.jvm.functions.Function1<? super K, ? extends kotlinx.coroutines.Deferred<V>> fetch) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetch, "fetch");
        this.fetch = fetch;
        this.internalCache = new ConcurrentHashMap<>();
    }

    public final void clear() {
        this.internalCache.clear();
    }

    public final kotlinx.coroutines.Deferred<V> get(K key) {
        kotlinx.coroutines.Deferred<V> promise;
        SoftReference<kotlinx.coroutines.Deferred<V>> softReference = this.internalCache.get(key);
        if (softReference != null) {
            promise = softReference.get();
        } else {
            promise = null;
        }
        if (promise == null) {
            promise = this.fetch.invoke(key);
            // A Deferred that ends in failure stays cached like any other until remove or clear; a
            // null key throws, because ConcurrentHashMap rejects nulls.
            this.internalCache.put(key, new SoftReference<>(promise));
        }
        return promise;
    }

    public final kotlin.jvm.functions.Function1<? super K, ? extends kotlinx.coroutines.Deferred<V>> getFetch() {
        return this.fetch;
    }

    public final void remove(K key) {
        this.internalCache.remove(key);
    }
}
