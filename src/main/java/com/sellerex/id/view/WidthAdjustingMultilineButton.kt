package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet

/**
 * The button form of [WidthAdjustingMultilineTextView]: the same shrinking of a multi-line label,
 * with the button style.
 */
class WidthAdjustingMultilineButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : WidthAdjustingMultilineTextView(context, attrs, defStyleAttr)
