/*
 * Checks that appendText adds exactly one ForegroundColorSpan when it is given a colour and no
 * typeface. The span covers only the appended characters, and its exclusive bounds keep text
 * inserted at either edge unstyled.
 */
package com.sellerex.id.util

import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SpannablesTest {
    @Test
    fun appendedTextAloneCarriesTheStyleAndTextTypedRightAfterItDoesNot() {
        val builder = SpannableStringBuilder("ab")

        SpannablesKt.appendText(builder, "cd", null as android.graphics.Typeface?, 0xFF00FF00.toInt() as Int?)

        val spans = builder.getSpans(0, builder.length, Any::class.java)
        assertEquals(1, spans.size)
        val span = spans[0] as ForegroundColorSpan
        // "ab" holds indices 0 and 1 and "cd" takes 2 and 3, so the span runs from 2 to an
        // exclusive end of 4.
        assertEquals(2, builder.getSpanStart(span))
        assertEquals(4, builder.getSpanEnd(span))
        // EXCLUSIVE_EXCLUSIVE keeps text typed later at index 4 from being drawn into the span.
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, builder.getSpanFlags(span))
    }
}
