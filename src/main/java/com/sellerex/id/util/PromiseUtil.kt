/*
 * Wraps kotlinx.coroutines Deferred in a promise-style API: factories build completed, failed,
 * delayed or task-backed Deferreds, combinators wait on several at once, and extensions attach
 * callbacks or transform results. Each callback and transform runs in a new coroutine in
 * GlobalScope, so none is tied to the caller's lifetime or cancelled with it. Callback extensions
 * such as success, fail and always return their receiver, so they can be chained, while transforms
 * return a new Deferred. Ui variants run on Dispatchers.Main and transforms otherwise on
 * Dispatchers.IO, and the With variants hold their context weakly and skip the callback once it
 * has been collected.
 */
package com.sellerex.id.util

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference

typealias Promise<T> = Deferred<T>

typealias IdPromise<T> = Deferred<T>

fun <T> deferred(): CompletableDeferred<T> = CompletableDeferred()

fun ofDelay(delay: Long): Deferred<Unit> = GlobalScope.async {
    kotlinx.coroutines.delay(delay)
}

/**
 * Awaits in list order, so results keep the input order, an empty input gives an empty list, and
 * the result fails with the first failure reached in that order.
 */
fun <T> all(vararg promises: Deferred<T>): Deferred<List<T>> = GlobalScope.async {
    promises.map { it.await() }
}

fun <T> all(promises: Collection<Deferred<T>>): Deferred<List<T>> = GlobalScope.async {
    promises.map { it.await() }
}

fun <T1, T2> both(promise1: Deferred<T1>, promise2: Deferred<T2>): Deferred<Pair<T1, T2>> =
    GlobalScope.async {
        Pair(promise1.await(), promise2.await())
    }

/**
 * Built on fail, so block runs only when awaiting the receiver throws a CancellationException;
 * other failures are ignored and the receiver itself is returned.
 */
fun <V> Deferred<V>.onCancel(block: (CancellationException) -> Unit): Deferred<V> = fail {
    if (it is CancellationException) {
        block(it)
    }
}

/**
 * result of the promise if it is already completed, otherwise null
 */
val <T> Deferred<T>.value: T?
    get() {
        // runBlocking is only reached once the Deferred is complete, so await does not suspend; if
        // it completed exceptionally, await rethrows and the getter throws instead of returning
        // null.
        return if (isCompleted) {
            runBlocking { await() }
        } else null
    }

fun <T> task(block: () -> T): Deferred<T> = GlobalScope.async {
    block()
}

fun <T> withRetries(
    attempt: (Int) -> Deferred<T>,
    retries: Int = 10,
    initialDelay: Long = 100,
    maxDelay: Long = 1000,
    timeout: Long = 10000
): Deferred<T> = GlobalScope.async {
    var currentDelay = initialDelay
    // Runs retries - 1 guarded attempts with indexes 0 to retries - 2, and the last attempt below
    // is unguarded so its failure fails the result; with retries of 1 or less only that last
    // attempt runs.
    repeat(retries - 1) { index ->
        try {
            // Each attempt gets its own timeout, and the TimeoutCancellationException it throws is
            // an Exception, so a timed-out attempt is retried like a failed one.
            return@async withTimeout(timeout) { attempt(index).await() }
        } catch (e: Exception) {
            // wait between attempts, doubling the pause up to the maximum
            delay(currentDelay)
            // With the defaults, the pauses run 100, 200, 400, 800 and then stay at 1000.
            currentDelay = (currentDelay * 2).coerceAtMost(maxDelay)
        }
    }
    withTimeout(timeout) { attempt(retries - 1).await() }
}

// region extension functions
////////////////////////////////////////////////////////////////////////////////////////////////////
//region basic

/**
 * create promise which immediately fails
 */
fun <T> ofFail(e: Exception): Deferred<T> = CompletableDeferred<T>().apply {
    completeExceptionally(e)
}


/**
 * create promise which immediately complete
 */
fun <T> ofSuccess(value: T): Deferred<T> = CompletableDeferred(value = value)

fun <V> CompletableDeferred<V>.reject(exception: Exception) {
    completeExceptionally(exception)
}

/**
 * complete has no effect on an already completed Deferred, so only the first resolve or reject
 * counts.
 */
fun <V> CompletableDeferred<V>.resolve(value: V) {
    complete(value)
}

//endregion

//region subscribe
fun <T> Deferred<T>.subscribe(
    success: (T) -> Unit, fail: (Exception) -> Unit,
    always: (() -> Unit)? = null
) {
    // Because success is inside the try, an exception thrown by success is also passed to fail,
    // and always runs after either outcome.
    GlobalScope.launch {
        try {
            val v = this@subscribe.await()
            success(v)
        } catch (e: Exception) {
            fail(e)
        } finally {
            always?.invoke()
        }
    }
}

fun <C, V> Deferred<V>.subscribeUiWith(
    context: C,
    success: (C.(V) -> Unit)? = null,
    fail: (C.(Exception) -> Unit)? = null,
    always: (C.() -> Unit)? = null
): Deferred<V> {
    // the context is held weakly so that it can be garbage collected meanwhile
    val reference = WeakReference(context)
    // The reference is checked before each callback, so if the context is collected between steps,
    // the later callbacks are skipped.
    GlobalScope.launch(Dispatchers.Main) {
        try {
            val v = this@subscribeUiWith.await()
            reference.get()?.let { success?.invoke(it, v) }
        } catch (e: Exception) {
            reference.get()?.let { fail?.invoke(it, e) }
        } finally {
            reference.get()?.let { always?.invoke(it) }
        }
    }
    return this
}

fun <T> Deferred<T>.success(block: (T) -> Unit): Deferred<T> {
    GlobalScope.launch {
        // A failed promise is left to the fail handlers instead of escaping as uncaught.
        val value = try {
            this@success.await()
        } catch (e: Exception) {
            return@launch
        }
        // block runs outside the try, so only a failure of the receiver is swallowed here, not one
        // thrown by block.
        block(value)
    }
    return this
}

fun <T> Deferred<T>.successUi(block: (T) -> Unit): Deferred<T> {
    GlobalScope.launch(Dispatchers.Main) {
        // A failed promise is left to the fail handlers instead of escaping as uncaught.
        val value = try {
            this@successUi.await()
        } catch (e: Exception) {
            return@launch
        }
        block(value)
    }
    return this
}

fun <C, V> Deferred<V>.successUiWith(context: C, block: C.(V) -> Unit): Deferred<V> {
    val reference = WeakReference(context)
    return successUi { value ->
        reference.get()?.let { block(it, value) }
    }
}

fun <T> Deferred<T>.always(block: () -> Unit): Deferred<T> {
    GlobalScope.launch {
        // join waits for completion without rethrowing, so block runs after success, failure or
        // cancellation alike.
        this@always.join()
        block()
    }
    return this
}

fun <T> Deferred<T>.alwaysUi(block: () -> Unit): Deferred<T> {
    GlobalScope.launch(Dispatchers.Main) {
        this@alwaysUi.join()
        block()
    }
    return this
}

//endregion

//region transform
fun <T, R> Deferred<T>.then(block: (T) -> R): Deferred<R> = GlobalScope.async(Dispatchers.IO) {
    // If the receiver fails, await rethrows and the new Deferred fails with the same exception
    // without calling block.
    block(this@then.await())
}

fun <T, R> Deferred<T>.thenAsync(block: (T) -> Deferred<R>): Deferred<R> = GlobalScope.async(Dispatchers.IO) {
    // Awaits the Deferred returned by block as well, so the result is flattened rather than
    // nested.
    block(this@thenAsync.await()).await()
}


fun <T, R> Deferred<T>.thenAsyncUi(block: (T) -> Deferred<R>): Deferred<R> = GlobalScope.async(Dispatchers.Main) {
    block(this@thenAsyncUi.await()).await()
}

fun <T, R> Deferred<T>.thenUi(
    block: (T) -> R
): Deferred<R> = GlobalScope.async(Dispatchers.Main) {
    block(this@thenUi.await())
}
//endregion

//region error handling
fun <T> Deferred<T>.fail(block: (Exception) -> Unit): Deferred<T> {
    GlobalScope.launch {
        try {
            // On success the value is discarded and block is not called.
            this@fail.await()
        } catch (e: Exception) {
            block(e)
        }
    }
    return this
}

fun <T> Deferred<T>.failUi(block: (Exception) -> Unit): Deferred<T> {
    GlobalScope.launch(Dispatchers.Main) {
        try {
            this@failUi.await()
        } catch (e: Exception) {
            block(e)
        }
    }
    return this
}

fun <C, V> Deferred<V>.failUiWith(context: C, block: C.(Exception) -> Unit): Deferred<V> {
    val reference = WeakReference(context)
    return failUi { e ->
        reference.get()?.let { block(it, e) }
    }
}

fun <V> Deferred<V>.failAfter(timeout: Long): Deferred<V> = GlobalScope.async(Dispatchers.IO) {
    // The timeout starts when this coroutine starts; only the wait times out, and the result fails
    // with TimeoutCancellationException.
    withTimeout(timeout) { this@failAfter.await() }
}

fun <V> Deferred<V>.nullAfter(timeout: Long): Deferred<V?> = GlobalScope.async(Dispatchers.IO) {
    // A null result can mean either a timeout or a receiver whose own value is null.
    withTimeoutOrNull(timeout) { this@nullAfter.await() }
}

fun <V> Deferred<V>.mapFail(transform: (Exception) -> Exception): Deferred<V> = GlobalScope.async(Dispatchers.IO) {
    try {
        this@mapFail.await()
    } catch (e: Exception) {
        // A cancellation of the receiver is an Exception too, so it also goes through transform.
        throw transform(e)
    }
}

fun <V> Deferred<V>.thenFail(transform: (Exception) -> Deferred<V>): Deferred<V> = GlobalScope.async(Dispatchers.IO) {
    try {
        this@thenFail.await()
    } catch (e: Exception) {
        // Recovers by awaiting the fallback Deferred; if that fallback fails, the result fails
        // with its exception.
        transform(e).await()
    }
}

//endregion
////////////////////////////////////////////////////////////////////////////////////////////////////
// endregion
