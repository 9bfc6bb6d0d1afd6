/*
 * Draws the app icon from a remote asset with two looping overlays: a tilted sweep strip that
 * slides across while narrowing, and an edge glow in its own masked layer that turns once per
 * cycle. All three animators share a linear, endlessly restarting 3000 ms cycle and run together
 * in one AnimatorSet. The set runs only while the view is attached and shown, and attach, detach
 * and visibility changes start or cancel it.
 */
package com.sellerex.id.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.sellerex.id.R
import com.sellerex.id.ui.remoteassets.setSrcKey
import kotlin.math.roundToInt

class SweepImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaskedFrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)
    private val sweepImageView = ImageView(context)
    private val edgeGlowMask = MaskedFrameLayout(context)
    private val edgeGlowImageView = ImageView(context)
    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.connected_game_icon_size)

    /**
     * The strip moves from -2.2 to +2.2 icon sizes; with a 100 pixel icon, that is -220 to 220
     * pixels.
     */
    private val sweep = ObjectAnimator.ofFloat(
        sweepImageView,
        "translationX",
        -iconSize * 2.2f,
        iconSize * 2.2f
    ).apply {
        interpolator = LinearInterpolator()
        duration = 3000L
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
    }

    /**
     * Over each cycle the strip shrinks to 30% of its width while it slides.
     */
    private val narrow = ObjectAnimator.ofFloat(sweepImageView, "scaleX", 1f, 0.3f).apply {
        interpolator = LinearInterpolator()
        duration = 3000L
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
    }

    /**
     * Four evenly spaced values split the 3000 ms into thirds: the glow holds at 360 for 1000 ms,
     * turns back to 0 over the next 1000 ms, then holds at 0.
     */
    private val edgeGlow =
        ObjectAnimator.ofFloat(edgeGlowImageView, "rotation", 360f, 360f, 0f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 3000L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }

    /**
     * Non-null exactly while the animations run; the attach and visibility checks use it as the
     * running flag.
     */
    private var animations: AnimatorSet? = null

    init {
        setMaskKey("NewAppIcon.png")

        addView(imageView)
        imageView.setSrcKey("NewAppIcon.png")

        addView(edgeGlowMask)
        edgeGlowMask.setMaskKey("NewAppIcon_edge_glow_mask.png")
        // The glow image is 1.3 icon sizes square and centered in its masked layer.
        edgeGlowMask.addView(
            edgeGlowImageView,
            FrameLayout.LayoutParams(
                (iconSize * 1.3).roundToInt(),
                (iconSize * 1.3).roundToInt(),
                Gravity.CENTER
            )
        )

        edgeGlowImageView.setImageResource(R.drawable.new_game_edge_glow)

        sweepImageView.setImageResource(R.drawable.new_game_sweep)
        sweepImageView.rotation = 20.0f
        // Added last, so it draws above the icon and the glow; the strip is half an icon wide and
        // two icons tall, tilted 20 degrees.
        addView(sweepImageView, FrameLayout.LayoutParams(iconSize / 2, iconSize * 2, Gravity.CENTER))
    }

    private fun startAnimating() {
        animations = AnimatorSet().apply {
            playTogether(sweep, narrow, edgeGlow)
            start()
        }
    }

    private fun stopAnimating() {
        animations?.cancel()
        animations = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Checks for a running set first, so an animation already started by a visibility change
        // is not started twice.
        if (animations == null && isShown) {
            startAnimating()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimating()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // isShown also accounts for hidden ancestors, so hiding a parent cancels the animation
        // too.
        val isShown = isShown
        val isAnimating = animations != null
        if (isShown != isAnimating) {
            if (isShown) {
                startAnimating()
            } else {
                stopAnimating()
            }
        }
    }
}
