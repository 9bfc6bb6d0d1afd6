/*
 * Passes only the result of the most recently submitted Deferred to the success or failure
 * callback; an earlier one that finishes later is ignored. delayedNext starts a GlobalScope job
 * that waits the given time before running the block, then submits it like next.
 */
package com.sellerex.id.util

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal class SwitchMapper<V>(
        val onSuccess: (V) -> Unit,
        val onFail: (Exception) -> Unit
) {
    private var latest: Deferred<V>? = null

    fun delayedNext(delayMillis: Long, block: suspend () -> V) {
        next(GlobalScope.async {
            delay(delayMillis)
            block()
        })
    }

    // Only the most recent promise reports its result
    fun next(promise: Deferred<V>) {
        latest = promise
        promise.subscribeUiWith(this, {
            // Comparing by reference drops results from promises that a later call replaced.
            if (latest == promise) onSuccess(it)
        }, {
            if (latest == promise) onFail(it)
        })
    }
}
