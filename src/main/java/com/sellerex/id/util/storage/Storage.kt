package com.sellerex.id.util.storage

import com.sellerex.id.util.ThreadUtilKt.runInMainThread

/** An action turns the previous state into the next one. */
interface Actionable<T> : (T?) -> T?

/**
 * Holds one state; actions replace it, and listeners hear of each change (and of the current state
 * when they subscribe).
 */
abstract class Storage<T> {
    @Volatile
    var state: T? = null
        private set

    private val listeners = mutableListOf<(T?) -> Unit>()
    private val uiListeners = mutableListOf<(T?) -> Unit>()

    fun action(action: (T?) -> T?) {
        val current: T?
        val previous: T?
        synchronized(this) {
            previous = state
            current = action(previous)
            state = current
        }
        onStateChanged(previous, current)
        synchronized(this) { listeners.toList() }.forEach { it(current) }
        val ui = synchronized(this) { uiListeners.toList() }
        // A listener unsubscribed before the posted call runs (its view gone) is not called.
        if (ui.isNotEmpty()) runInMainThread { ui.forEach { if (synchronized(this) { it in uiListeners }) it(current) } }
    }

    fun onNext(listener: (T?) -> Unit) {
        synchronized(this) { listeners.add(listener) }
        listener(state)
    }

    fun onNextUi(listener: (T?) -> Unit) {
        synchronized(this) { uiListeners.add(listener) }
        runInMainThread { listener(state) }
    }

    fun unsubscribeOnNext(listener: (T?) -> Unit) {
        synchronized(this) {
            listeners.remove(listener)
            uiListeners.remove(listener)
        }
    }

    open fun onStateChanged(previous: T?, current: T?) {}
}
