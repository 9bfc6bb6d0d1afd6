package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Shows one of its children at a time (loading, error or content panel). */
class ViewAnimator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun setCurrentView(view: View?) {
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (getChildAt(i) == view) View.VISIBLE else View.GONE
        }
    }
}
