package com.sellerex.id.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry of the PIN the account server mails: digits only, at most [PIN_LENGTH] of them. Tells its
 * listener whether the PIN is complete each time it changes.
 */
class PinEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    companion object {
        const val PIN_LENGTH = 6
    }

    private var onPinChanged: ((Boolean) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(PIN_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onPinChanged?.invoke(isPinComplete)
            }
        })
    }

    var pin: String
        get() = text?.toString() ?: ""
        set(value) = setText(value)

    val isPinComplete: Boolean
        get() = pin.length == PIN_LENGTH && pin.all { it.isDigit() }

    fun setOnPinChangedListener(listener: (Boolean) -> Unit) {
        onPinChanged = listener
    }
}
