/*
 * Shows a modal error built from a NormalizedError: a logo, a title, body text with at most one
 * replacement, and one button that fades the dialog out and dismisses it. The companion object
 * weakly tracks the dialog most recently created and dismisses a different earlier one when a new
 * one registers. onCreate inflates the layout under the shared services locale and layout
 * direction, then fades the root in while springs scale the container up from 0.8.
 */
package com.sellerex.id.ui.ingame.error

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.SpringAnimation
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.ui.BaseDialog
import com.sellerex.id.ui.isFullscreen
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.setTouchListener
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

internal class ErrorDialog(activity: Activity, val error: NormalizedError) :
    BaseDialog(activity, R.style.SupercellIdTheme) {

    companion object {
        /**
         * Weak, so a tracked dialog can still be collected, after which currentInstance returns
         * null.
         */
        private var _currentInstance: WeakReference<ErrorDialog>? = null

        // Only one error dialog is shown at a time; a different previous one is dismissed
        private fun setCurrentInstance(instance: ErrorDialog?) {
            // takeIf skips dismissal when the tracked dialog is this same instance; with null, the
            // tracked dialog is dismissed and the reference cleared.
            _currentInstance?.get()?.let { it.takeIf { it != instance }?.dismiss() }
            _currentInstance = instance?.let { WeakReference(it) }
        }

        val currentInstance: ErrorDialog?
            get() {
                return _currentInstance?.get()
            }
    }

    private val weakActivity = WeakReference(activity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = weakActivity.get() ?: return

        // Registration comes after the activity check, so if the activity is gone an earlier
        // dialog stays open and this one is not tracked.
        setCurrentInstance(this)

        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.let { window ->
            @Suppress("DEPRECATION", "RedundantSuppression")
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // A fullscreen activity gets a fullscreen dialog window that also lets touches outside
            // its bounds reach the windows behind it.
            if (activity.isFullscreen()) {
                @Suppress("DEPRECATION", "RedundantSuppression")
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }

        val supercellId = SupercellId
        val locale = supercellId.sharedServices.configuration.locale

        // Inflate with the SDK's own locale rather than the activity's
        val configuration = Configuration(activity.resources.configuration)
        // The configuration is a copy, so setting the locale leaves the activity's resources
        // untouched while the new context inflates in that locale.
        configuration.setLocale(locale)
        val context = activity.createConfigurationContext(configuration)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_error, null, false)
        ViewCompat.setLayoutDirection(
            view,
            if (supercellId.isRtl()) ViewCompat.LAYOUT_DIRECTION_RTL else ViewCompat.LAYOUT_DIRECTION_LTR
        )
        setContentView(view)

        // Start animation
        view.alpha = 0f
        view.animate()
            .setDuration(300)
            .setInterpolator(BezierCurveKt.getBezierEaseOut())
            .alpha(1f)
            .start()

        // Logo image
        findViewById<ImageView>(R.id.logoImageView)!!.setSrcKey("AccountIconBig.png")

        // Title label
        findViewById<TextView>(R.id.errorTitleTextView)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_md)
            setTextKey(this@ErrorDialog.error.titleKey)
        }

        // Text label
        findViewById<TextView>(R.id.errorTextTextView)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_md)
            // An optional replacement pair becomes a one-entry map; without one an empty map is
            // passed.
            setTextKey(
                this@ErrorDialog.error.textKey,
                this@ErrorDialog.error.textReplacement?.let { mapOf(it) } ?: emptyMap()
            )
        }

        // Confirm button
        findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
            setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
            val buttonKey = this@ErrorDialog.error.buttonKey
            // Null, empty or whitespace-only keys fall back to the generic key; for example, a
            // buttonKey of " " shows api_error_generic_btn.
            setTextKey(if (buttonKey.isNullOrBlank()) "api_error_generic_btn" else buttonKey)
            // Unlike the confirmation dialog, no callback runs here; the tap only starts the
            // fade-out.
            setOnClickListener { dismissWithAnimation(view) }
        }

        // Start animation
        val scale = 0.8f

        // Container animation
        val containerView = findViewById<LinearLayout>(R.id.errorContainer)!!
        containerView.scaleX = scale
        containerView.scaleY = scale

        // With damping ratio 0.3, below 1, each spring overshoots past 1 on its way up from 0.8
        // and settles back.
        SpringAnimation(containerView, SpringAnimation.SCALE_X, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }

        SpringAnimation(containerView, SpringAnimation.SCALE_Y, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }
    }

    /**
     * dismiss runs only in onAnimationEnd, so the dialog stays on screen for the 150 ms fade of
     * the given view.
     */
    fun dismissWithAnimation(view: View) {
        view.animate()
            .setDuration(150)
            .setInterpolator(BezierCurveKt.getBezierEaseOut())
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismiss()
                }
            })
            .start()
    }
}
