package com.sellerex.id.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * The root of the SDK's window: it keeps the system window insets it is handed and passes each
 * change on to its listeners (the inset updaters of the views below it).
 */
class RootFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnSystemWindowInsetsChangedListener {
        fun onSystemWindowInsetsChanged(systemWindowInsets: Rect)
    }

    val systemWindowInsets = Rect()
    private val listeners = LinkedHashSet<OnSystemWindowInsetsChangedListener>()

    /** A new listener hears the current insets at once. */
    fun addOnSystemWindowInsetsChangedListener(listener: OnSystemWindowInsetsChangedListener) {
        if (listeners.add(listener)) listener.onSystemWindowInsetsChanged(Rect(systemWindowInsets))
    }

    fun removeOnSystemWindowInsetsChangedListener(listener: OnSystemWindowInsetsChangedListener) {
        listeners.remove(listener)
    }

    @Suppress("DEPRECATION")
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val changed = Rect(insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
            insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
        if (changed != systemWindowInsets) {
            systemWindowInsets.set(changed)
            listeners.toList().forEach { it.onSystemWindowInsetsChanged(Rect(changed)) }
        }
        return super.onApplyWindowInsets(insets)
    }
}
