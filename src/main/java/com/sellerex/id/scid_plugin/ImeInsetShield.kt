/*
 * Removes the soft-keyboard (IME) inset from views so that their layout does not react to the
 * keyboard. shieldWebViews walks a view tree breadth-first and hands each matching view, by
 * default each WebView, to applyShield. applyShield installs both a regular insets listener and an
 * animation callback on that view. applyInsets builds the same IME-free insets and passes them to
 * the view's default handling.
 */
package com.sellerex.id.scid_plugin

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import unnamed.ErrorThrower

internal typealias ViewPredicate = (View) -> Boolean

internal typealias ViewCallback = (View) -> Unit

internal object ImeInsetShield {

    // Hides the IME inset from the view, both on regular dispatch and while the keyboard animates.
    private fun applyShield(webView: View) {
        ViewCompat.setOnApplyWindowInsetsListener(webView, ErrorThrower(18))
        // DISPATCH_MODE_STOP keeps the animation callback from reaching child views, and
        // onProgress returns the running insets with the IME part set to zero on every frame.
        ViewCompat.setWindowInsetsAnimationCallback(webView, object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
            override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat {
                val im = WindowInsetsCompat.Builder(insets)
                    .setInsets(WindowInsetsCompat.Type.ime(), Insets.NONE)
                    .build()
                return im
            }
        })
    }

    @JvmStatic
    fun applyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val shielded = WindowInsetsCompat.Builder(insets)
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.NONE)
            .build()
        return ViewCompat.onApplyWindowInsets(view, shielded)
    }

    fun shieldWebViews(
        root: View,
        matches: ViewPredicate = { it is WebView },
        shield: ViewCallback = { applyShield(it) }
    ): Int {
        val queue = ArrayDeque<View>()
        var total = 0
        queue.addLast(root)

        while (queue.isNotEmpty()) {
            val current = queue.removeFirst()

            // A matching view is counted and shielded but not descended into, so matches nested
            // inside it are skipped. For example, a root holding a layout with two WebViews
            // returns 2.
            if (matches(current)) {
                total++
                shield(current)
            } else if (current is ViewGroup) {
                for (i in 0 until current.childCount) {
                    queue.addLast(current.getChildAt(i))
                }
            }
        }

        return total
    }
}
