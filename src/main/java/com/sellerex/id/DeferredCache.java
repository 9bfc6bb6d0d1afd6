/*
 * Keeps one pending String answer for each key and app, so that the code asking for a value and
 * the receiver that later gets the answer meet at the same CompletableDeferred. getDeferredPromise
 * creates or returns that deferred, resolve completes it, and clear drops every entry for a key.
 * The cache holds the deferreds only through SoftReferences, so it keeps nothing alive by itself.
 * The caller of getDeferredPromise must hold its own reference for resolve to still reach the
 * deferred.
 */
package com.sellerex.id;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

public final class DeferredCache {
    /**
     * Outer key is the requested data key and inner key the app; each inner entry may point to a
     * deferred that has already been collected.
     */
    private static final ConcurrentHashMap<String, ConcurrentHashMap<String, SoftReference<CompletableDeferred<String>>>> deferredCache;
    public static final DeferredCache INSTANCE;

    public final void clear(String key) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        // Removing the inner map before clearing it makes a later getDeferredPromise for this key
        // start empty. A deferred already handed out is neither completed nor cancelled, but
        // resolve can no longer find it.
        ConcurrentHashMap<String, SoftReference<CompletableDeferred<String>>> concurrentHashMap = deferredCache.remove(key);
        if (concurrentHashMap != null) {
            concurrentHashMap.clear();
        }
    }

    public final CompletableDeferred<String> getDeferredPromise(String key, String app) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        // computeIfAbsent creates the inner map atomically, so two first callers for a key share
        // one map.
        ConcurrentHashMap<String, SoftReference<CompletableDeferred<String>>> promises = deferredCache.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
        SoftReference<CompletableDeferred<String>> softReference = promises.get(app);
        // Null means either that there is no entry yet or that the referent was already collected.
        CompletableDeferred<String> deferred = softReference != null ? softReference.get() : null;
        if (deferred == null) {
            deferred = CompletableDeferredKt.CompletableDeferred(null);
            SoftReference<CompletableDeferred<String>> fresh = new SoftReference<>(deferred);
            // putIfAbsent covers the no-entry case and replace(app, old, fresh) covers the
            // collected case. Either fails only if another thread stored a reference for this app
            // in between.
            boolean stored = softReference == null ? promises.putIfAbsent(app, fresh) == null : promises.replace(app, softReference, fresh);
            if (!stored) {
                // The retry reads the other thread's deferred, so both callers get the same one
                // and the fresh deferred here is dropped.
                return getDeferredPromise(key, app);
            }
        }
        return deferred;
    }

    public final void resolve(String key, String app, String result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        // Uses get rather than computeIfAbsent, so an answer for a key with no waiting entry is
        // dropped instead of creating one.
        ConcurrentHashMap<String, SoftReference<CompletableDeferred<String>>> promises = deferredCache.get(key);
        if (promises != null) {
            SoftReference<CompletableDeferred<String>> softReference = promises.get(app);
            if (softReference != null) {
                CompletableDeferred<String> deferred = softReference.get();
                if (deferred != null) {
                    // complete returns false and changes nothing on an already completed deferred,
                    // so the first value to arrive wins.
                    deferred.complete(result);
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
