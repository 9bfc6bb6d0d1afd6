/*
 * Builds a promise-style API on top of kotlinx Deferred. Factories create results that are already
 * settled, delayed, or computed in the background. Chaining functions return a new Deferred that
 * derives its outcome from the source. Listener functions launch a coroutine that awaits the
 * source, runs callbacks, and return the same Deferred so calls can be chained. Every coroutine
 * here starts in promiseScope; the Ui forms run on Dispatchers.Main, and the With forms hold their
 * context only weakly.
 */
package com.sellerex.id.scid_plugin

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * SupervisorJob keeps one failing child from cancelling this scope or its siblings. Nothing here
 * cancels the scope, so a pending coroutine lives until its source completes.
 */
private val promiseScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/**
 * Awaits the promises in order, so the first failure met fails the result and the rest are not
 * awaited. An empty collection yields an empty list.
 */
fun <T> all(promises: Collection<Deferred<T>>): Deferred<List<T>> = promiseScope.async {
    promises.map { it.await() }
}

fun <T> all(vararg promises: Deferred<T>): Deferred<List<T>> = promiseScope.async {
    promises.map { it.await() }
}

/**
 * Unconfined runs the code in the calling thread up to the first suspension, and after that on
 * whichever thread resumes the await. A failure of either the source or the inner Deferred fails
 * the result.
 */
fun <T, R> Deferred<T>.thenAsync(block: (T) -> Deferred<R>): Deferred<R> = promiseScope.async(Dispatchers.Unconfined) {
    block(this@thenAsync.await()).await()
}

fun <T, R> Deferred<T>.thenAsyncUi(block: (T) -> Deferred<R>): Deferred<R> = promiseScope.async(Dispatchers.Main) {
    block(this@thenAsyncUi.await()).await()
}

/**
 * Failures of the source or of block are swallowed. Cancellation is rethrown, so a cancelled
 * source never reaches block.
 */
fun <T> Deferred<T>.successUi(block: (T) -> Unit): Deferred<T> {
    promiseScope.launch(Dispatchers.Main) {
        try {
            block(this@successUi.await())
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (ignored: Exception) {}
    }
    return this
}

/**
 * Through the weak reference the context can be collected while the source is pending; block is
 * then skipped.
 */
fun <T, C> Deferred<T>.successUiWith(context: C, block: (C, T) -> Unit): Deferred<T> {
    val weakContext = WeakReference(context)
    return successUi { success -> weakContext.get()?.let { block(it, success) } }
}

/**
 * Returns Unit, so it cannot be chained. An exception thrown by success itself is also passed to
 * fail, and always runs after success, after fail, or on cancellation through finally.
 */
fun <T> Deferred<T>.subscribeUi(
    success: ((T) -> Unit),
    fail: ((Exception) -> Unit),
    always: (() -> Unit)? = null,
) {
    promiseScope.launch(Dispatchers.Main) {
        try {
            success(this@subscribeUi.await())
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (exception: Exception) {
            fail(exception)
        } finally {
            always?.invoke()
        }
    }
}

fun <T> Deferred<T>.subscribe(
    success: ((T) -> Unit),
    fail: ((Exception) -> Unit),
    always: (() -> Unit)? = null,
) {
    promiseScope.launch {
        try {
            success(this@subscribe.await())
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (exception: Exception) {
            fail(exception)
        } finally {
            always?.invoke()
        }
    }
}

/**
 * The weak context is read again before each callback, so it may be present for success and gone
 * by always.
 */
fun <T, C> Deferred<T>.subscribeUiWith(
    context: C,
    success: ((C, T) -> Unit)? = null,
    fail: ((C, Exception) -> Unit)? = null,
    always: ((C) -> Unit)? = null,
): Deferred<T> {
    val weakContext = WeakReference(context)
    promiseScope.launch(Dispatchers.Main) {
        try {
            val result = this@subscribeUiWith.await()
            weakContext.get()?.let { success?.invoke(it, result) }
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (exception: Exception) {
            weakContext.get()?.let { fail?.invoke(it, exception) }
        } finally {
            weakContext.get()?.let { always?.invoke(it) }
        }
    }
    return this
}

/**
 * Runs block only on a non-cancellation failure; a successful value is dropped.
 */
fun <T> Deferred<T>.failUi(block: (Exception) -> Unit): Deferred<T> {
    promiseScope.launch(Dispatchers.Main) {
        try {
            this@failUi.await()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (exception: Exception) {
            block(exception)
        }
    }
    return this
}

fun <T, C> Deferred<T>.failUiWith(context: C, block: (C, Exception) -> Unit): Deferred<T> {
    val weakContext = WeakReference(context)
    return failUi { exception -> weakContext.get()?.let { block(it, exception) } }
}

/**
 * Same as failUi, but on Dispatchers.Default.
 */
fun <T> Deferred<T>.fail(block: (Exception) -> Unit): Deferred<T> {
    promiseScope.launch {
        try {
            this@fail.await()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (exception: Exception) {
            block(exception)
        }
    }
    return this
}

/**
 * Same as successUi, but block runs on Dispatchers.Default.
 */
fun <T> Deferred<T>.success(block: (T) -> Unit): Deferred<T> {
    promiseScope.launch {
        try {
            block(this@success.await())
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (ignored: Exception) {}
    }
    return this
}

fun ofDelay(millis: Long): Deferred<Unit> = promiseScope.async {
    delay(millis)
}

/**
 * Settled at once without starting a coroutine, so awaiting it never suspends.
 */
fun <T> ofSuccess(value: T): Deferred<T> = CompletableDeferred<T>().apply { complete(value) }

fun <T> ofFail(error: Exception): Deferred<T> = CompletableDeferred<T>().apply { completeExceptionally(error) }

fun <T, R> Deferred<T>.then(block: (T) -> R): Deferred<R> = promiseScope.async(Dispatchers.Unconfined) {
    block(this@then.await())
}

fun <T, R> Deferred<T>.thenUi(block: (T) -> R): Deferred<R> = promiseScope.async(Dispatchers.Main) {
    block(this@thenUi.await())
}

/**
 * Passes success through unchanged and replaces any failure with the exception that transform
 * returns.
 */
fun <V> Deferred<V>.thenFail(transform: (Exception) -> Exception): Deferred<V> = promiseScope.async(Dispatchers.Unconfined) {
    try {
        this@thenFail.await()
    } catch (cancel: CancellationException) {
        throw cancel
    } catch (exception: Exception) {
        throw transform(exception)
    }
}

/**
 * The finally block runs on success, on failure, and on cancellation, since it still runs while
 * the cancellation is being rethrown.
 */
fun <V> Deferred<V>.always(block: () -> Unit): Deferred<V> {
    promiseScope.launch {
        try {
            this@always.await()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (ignore: Exception) {
        } finally {
            block()
        }
    }
    return this
}

fun <V> Deferred<V>.alwaysUi(block: () -> Unit): Deferred<V> {
    promiseScope.launch(Dispatchers.Main) {
        try {
            this@alwaysUi.await()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (ignore: Exception) {
        } finally {
            block()
        }
    }
    return this
}

/**
 * Only the await is timed out; the source keeps running. For example, nullAfter(500) on a source
 * that finishes at 800 ms yields null at 500 ms. A source whose value is null gives the same
 * result.
 */
fun <V> Deferred<V>.nullAfter(timeoutMillis: Long): Deferred<V?> = promiseScope.async(Dispatchers.Unconfined) {
    withTimeoutOrNull(timeoutMillis) {
        this@nullAfter.await()
    }
}

/**
 * Turns a failure into a value, so the result fails only when transform throws or on cancellation.
 */
fun <V> Deferred<V>.mapFail(transform: (Exception) -> V): Deferred<V> = promiseScope.async(Dispatchers.Unconfined) {
    try {
        this@mapFail.await()
    } catch (cancel: CancellationException) {
        throw cancel
    } catch (e: Exception) {
        transform(e)
    }
}

/**
 * The handler runs on whichever thread completes the Deferred, or immediately if it is already
 * complete. Only cancellation calls block, not an ordinary failure.
 */
fun <V> Deferred<V>.onCancel(block: (CancellationException) -> Unit): Deferred<V> {
    invokeOnCompletion { cause ->
        if (cause is CancellationException) {
            block(cause)
        }
    }
    return this
}

/**
 * Gives null while the Deferred is pending, cancelled or failed, because getCompleted throws the
 * failure. It also gives null for a null value.
 */
@ExperimentalCoroutinesApi
val <V> Deferred<V>.value: V?
    get() = if (isCompleted && !isCancelled) try { getCompleted() } catch (ignored: Exception) { null } else null

fun <T> CompletableDeferred<T>.reject(exception: Exception) {
    completeExceptionally(exception)
}

fun <T> CompletableDeferred<T>.resolve(value: T) {
    complete(value)
}

fun <V> deferred(): CompletableDeferred<V> {
    return CompletableDeferred()
}

fun <V> task(block: () -> V): Deferred<V> {
    return promiseScope.async { block() }
}

/**
 * Like task, but runs on Dispatchers.IO.
 */
fun <V> ioTask(block: () -> V): Deferred<V> {
    return promiseScope.async(Dispatchers.IO) { block() }
}

/**
 * Awaits in sequence, so if promise1 fails then promise2 is never awaited.
 */
fun <T1, T2> both(promise1: Deferred<T1>, promise2: Deferred<T2>): Deferred<Pair<T1, T2>> = promiseScope.async {
    promise1.await() to promise2.await()
}

/**
 * attempt receives the previous failure, or null on the first call. maxRetries counts all
 * attempts, and 0 fails at once with "max retries".
 */
fun <T> withRetries(
    attempt: (retriedException: Exception?) -> Deferred<T>?,
    maxRetries: Int = 10,
    initialRetryDelayMillis: Long = 100,
    randomRetryDelayMillis: Long = 1000,
    maxRetryDelayMillis: Long = 10000,
): Deferred<T> = promiseScope.async {
    var retriedException: Exception? = null
    var attemptsLeft: Int = maxRetries
    while (attemptsLeft-- > 0) {
        // attemptsLeft was decremented in the check, so it equals maxRetries - 1 only on the first
        // pass, which has no delay.
        if (attemptsLeft != maxRetries - 1) {
            // should delay
            val delay: Long = minOf(initialRetryDelayMillis * (maxRetries - attemptsLeft - 1).toLong() * (maxRetries - attemptsLeft - 1).toLong(), maxRetryDelayMillis) + (Math.random() * randomRetryDelayMillis).toLong()
            delay(delay)
        }
        // A null from attempt stops the retries and throws the last failure, or a new exception if
        // there was none yet.
        val promise = attempt(retriedException) ?: throw (retriedException ?: Exception("attempt returned null"))
        try {
            return@async promise.await()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (exception: Exception) {
            retriedException = exception
        }
    }
    // Once all attempts have failed, the last failure is rethrown.
    throw retriedException ?: Exception("max retries")
}
