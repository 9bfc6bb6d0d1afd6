/*
 * Asynchronous per-key cache. get answers at once from a value held by soft reference; otherwise
 * it queues the callback and starts a fetch only if none is pending for that key, so later callers
 * join the same queue. When fetch calls back, a non-null result is cached, every queued callback
 * receives the result (null included), and the queue for that key is dropped. clear empties cached
 * values only, not pending callbacks.
 */
package com.sellerex.id.util;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VariantCache<T> {
    private final kotlin.jvm.functions.Function2 fetch;
    private final ConcurrentHashMap<String, SoftReference<T>> internalCache = new ConcurrentHashMap<>();
    private final Map<String, List<kotlin.jvm.functions.Function1>> receivers = new LinkedHashMap<>();

    public VariantCache(kotlin.jvm.functions.Function2 fetch) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetch, "fetch");
        this.fetch = fetch;
    }

    public final void callReceivers(String key, T value) {
        // Callbacks run while the receivers lock is held, so get calls from other threads wait
        // until all of them have returned.
        synchronized (this.receivers) {
            List<kotlin.jvm.functions.Function1> list = this.receivers.get(key);
            if (list != null) {
                for (kotlin.jvm.functions.Function1 receiver : list) {
                    receiver.invoke(value);
                }
            }
            this.receivers.remove(key);
        }
    }

    public final void clear() {
        this.internalCache.clear();
    }

    public final void get(String key, kotlin.jvm.functions.Function1 callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
        SoftReference<T> softReference = this.internalCache.get(key);
        Object value = softReference != null ? softReference.get() : null;
        if (value != null) {
            callback.invoke(value);
            return;
        }
        synchronized (this.receivers) {
            // A pending entry means a fetch is already running for this key, so this caller only
            // waits for its result.
            if (this.receivers.containsKey(key)) {
                List<kotlin.jvm.functions.Function1> list = this.receivers.get(key);
                if (list != null) {
                    list.add(callback);
                }
            } else {
                this.receivers.put(key, new ArrayList<>(java.util.Arrays.asList(new kotlin.jvm.functions.Function1[]{callback})));
                WeakReference<ConcurrentHashMap<String, SoftReference<T>>> reference = new WeakReference<>(this.internalCache);
                // fetch is called inside the lock. The lock is reentrant, so if fetch calls back
                // at once on this thread, callReceivers delivers to this callback before get
                // returns.
                this.fetch.invoke(key, (kotlin.jvm.functions.Function1<T, kotlin.Unit>) fetched -> {
                    ConcurrentHashMap<String, SoftReference<T>> cache = reference.get();
                    // A null result is passed on to the callbacks but not cached, so the next get
                    // for the key fetches again.
                    if (cache != null && fetched != null) {
                        cache.put(key, new SoftReference<>(fetched));
                    }
                    callReceivers(key, fetched);
                    return kotlin.Unit.INSTANCE;
                });
            }
        }
    }
}
