package com.sellerex.id;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import oa.o_2;
import oa.p_2;

public final class DeferredCache {
    private static final ConcurrentHashMap<String, ConcurrentHashMap<String, SoftReference<o_2>>> deferredCache;
    public static final DeferredCache INSTANCE;

    public final void clear(String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        ConcurrentHashMap<String, SoftReference<o_2>> concurrentHashMap = deferredCache.remove(key);
        if (concurrentHashMap != null) {
            concurrentHashMap.clear();
        }
    }

    public final o_2 getDeferredPromise(String key, String app) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        ConcurrentHashMap<String, SoftReference<o_2>> promises = deferredCache.get(key);
        if (promises == null) {
            promises = new ConcurrentHashMap<>();
            deferredCache.put(key, promises);
        }
        SoftReference<o_2> softReference = promises.get(app);
        o_2 deferred = softReference != null ? softReference.get() : null;
        if (deferred == null) {
            deferred = x9.b_2.b();
            promises.put(app, new SoftReference<>(deferred));
        }
        return deferred;
    }

    public final void resolve(String key, String app, String result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        ConcurrentHashMap<String, SoftReference<o_2>> promises = deferredCache.get(key);
        if (promises != null) {
            SoftReference<o_2> softReference = promises.get(app);
            if (softReference != null) {
                o_2 deferred = softReference.get();
                if (deferred != null) {
                    ((p_2) deferred).H(result);
                }
            }
        }
    }

    private DeferredCache() {}

    static {
        INSTANCE = new DeferredCache();
        deferredCache = new ConcurrentHashMap<>();
    }
}
