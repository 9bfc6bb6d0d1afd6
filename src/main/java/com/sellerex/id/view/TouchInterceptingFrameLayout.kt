package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/** A frame that tells its interceptor of each touch it sees first; the touch still goes on to its children. */
class TouchInterceptingFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var touchInterceptor: (() -> Unit)? = null

    fun setTouchInterceptor(interceptor: () -> Unit) {
        touchInterceptor = interceptor
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) touchInterceptor?.invoke()
        return false
    }
}
