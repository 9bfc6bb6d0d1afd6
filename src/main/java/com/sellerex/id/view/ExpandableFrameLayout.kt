package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A panel that opens and closes on toggle (FAQ answers); starts collapsed. */
class ExpandableFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class State { COLLAPSED, EXPANDED }

    var state: State = State.COLLAPSED
        private set(value) {
            field = value
            visibility = if (value == State.EXPANDED) VISIBLE else GONE
            onStateChange?.invoke(value)
        }

    private var onStateChange: ((State) -> Unit)? = null

    init {
        visibility = GONE
    }

    fun setOnStateChangeListener(listener: ((State) -> Unit)?) {
        onStateChange = listener
    }

    fun toggle() {
        state = if (state == State.EXPANDED) State.COLLAPSED else State.EXPANDED
    }
}
