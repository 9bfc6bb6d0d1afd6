/*
 * Shows a modal confirmation prompt with a title, optional body text and two buttons. onCreate
 * builds it from a layout inflated under the shared services locale and layout direction. Opening
 * fades the root view in while two springs scale the container up from 0.8. Either button disables
 * both buttons, calls its listener, then fades the root out and dismisses once that fade ends.
 */
package com.sellerex.id.ui.ingame.confirm

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.dynamicanimation.animation.SpringAnimation
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.ui.BaseDialog
import com.sellerex.id.ui.isFullscreen
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.setTouchListener
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

/**
 * A textKey that is null or empty hides the body text view; destructive swaps the OK button's
 * background and adds a black text shadow.
 */
internal class ConfirmDialog(
    activity: Activity,
    private val titleKey: String,
    private val okButtonKey: String,
    private val cancelButtonKey: String,
    private val textKey: String? = null,
    private val titleReplacement: Pair<String, String>? = null,
    private val textReplacement: Pair<String, String>? = null,
    private val destructive: Boolean = false
) : BaseDialog(activity, R.style.SupercellIdTheme) {
    /**
     * Held weakly so the dialog does not keep the activity alive; if it is gone by onCreate, no
     * content is built.
     */
    private val weakActivity = WeakReference(activity)
    /**
     * Both listeners are read at tap time, so they may be set after construction; when null, a tap
     * still disables the buttons and dismisses.
     */
    var onCancelListener: ((ConfirmDialog) -> Unit)? = null
    var onConfirmListener: ((ConfirmDialog) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = weakActivity.get() ?: return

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
        // The configuration is a copy, so setting the locale leaves the activity's own resources
        // untouched; the derived context resolves strings, drawables, colors and integers in that
        // locale.
        configuration.setLocale(locale)
        val context = activity.createConfigurationContext(configuration)

        val resources = context.resources

        // Inflated without a parent, so the layout takes its direction from isRtl rather than
        // inheriting it from the activity.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false)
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

        if (destructive) {
            ViewCompat.setBackground(
                findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!,
                ResourcesCompat.getDrawable(resources, R.drawable.button_destructive_bg, null)
            )

            findViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setShadowLayer(
                1f,
                0f,
                resources.getInteger(R.integer.primary_button_shadowDy).toFloat(),
                ResourcesCompat.getColor(resources, R.color.black, null)
            )
        }

        FontUtilKt.applyFont(findViewById<TextView>(R.id.dialogTitleTextView)!!, R.font.supercell_text_android_md)
        // An optional replacement pair becomes a one-entry map; without one an empty map is
        // passed.
        findViewById<TextView>(R.id.dialogTitleTextView)!!.setTextKey(titleKey, titleReplacement?.let { mapOf(it) } ?: emptyMap())

        if (textKey != null) {
             // An empty textKey is still applied here, but the visibility rule below then sets the
             // view to GONE.
             findViewById<TextView>(R.id.dialogTextTextView)!!.setTextKey(textKey, textReplacement?.let { mapOf(it) } ?: emptyMap())
        }
        FontUtilKt.applyFont(findViewById<TextView>(R.id.dialogTextTextView)!!, R.font.supercell_text_android_md)
        findViewById<TextView>(R.id.dialogTextTextView)!!.isVisible = !textKey.isNullOrEmpty()

        // OK Button
        findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
            setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
            setTextKey(okButtonKey)
            setOnClickListener {
                // Both buttons are disabled before the callback, so taps during the 150 ms fade
                // cannot fire another listener; the callback runs while the dialog is still
                // showing.
                this@ConfirmDialog.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
                this@ConfirmDialog.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false
                onConfirmListener?.invoke(this@ConfirmDialog)
                dismissWithAnimation(view)
            }
        }

        // Cancel Button
        findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
            setTouchListener(0, AudioPlayer.Effect.CANCEL_BUTTON_01.ordinal)
            setTextKey(cancelButtonKey)
            setOnClickListener {
                this@ConfirmDialog.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
                this@ConfirmDialog.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false
                onCancelListener?.invoke(this@ConfirmDialog)
                dismissWithAnimation(view)
            }
        }

        // Start animation
        val scale = 0.8f

        // Container animation
        val containerView = findViewById<LinearLayout>(R.id.dialogContainer)!!
        containerView.scaleX = scale
        containerView.scaleY = scale

        // With damping ratio 0.3, below 1, each spring overshoots past 1 on its way up from 0.8
        // and settles back, alongside the 300 ms fade.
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
     * dismiss runs only in onAnimationEnd, so the dialog stays on screen for the 150 ms fade; both
     * buttons pass the inflated root view.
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
