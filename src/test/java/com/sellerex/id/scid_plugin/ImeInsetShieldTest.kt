/*
 * Checks that ImeInsetShield hides the keyboard inset from the web views it shields. It compares a
 * shielded and an unshielded RecordingWebView given the same 300-pixel keyboard inset.
 * shieldWebViews gets a layout holding only one of them and reports how many it shielded.
 */
package com.sellerex.id.scid_plugin

import android.app.Activity
import android.view.WindowInsets
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImeInsetShieldTest {
    /** A web view that notes the keyboard height it is given. */
    class RecordingWebView(activity: Activity) : WebView(activity) {
        /**
         * Stays -1 until insets arrive, so a view that never received insets differs from one
         * given 0.
         */
        var keyboardHeight = -1

        override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
            // Notes the inset before passing it on, so the view's own handling is unchanged.
            keyboardHeight = WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.ime()).bottom
            return super.onApplyWindowInsets(insets)
        }
    }

    @Test
    fun shieldedWebViewIsNotResizedByTheKeyboard() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val shielded = RecordingWebView(activity)
        val plain = RecordingWebView(activity)
        // Only the view inside the layout is shielded; plain is never added to it.
        assertEquals(1, ImeInsetShield.shieldWebViews(FrameLayout(activity).apply { addView(shielded) }))

        val keyboard = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300)).build()
        // Dispatching to each view directly skips the parent layout, so the shield has to act on
        // the view itself.
        ViewCompat.dispatchApplyWindowInsets(shielded, keyboard)
        ViewCompat.dispatchApplyWindowInsets(plain, keyboard)
        assertEquals(300, plain.keyboardHeight)
        // The shielded view sees a keyboard height of 0 instead of 300.
        assertEquals(0, shielded.keyboardHeight)
    }
}
