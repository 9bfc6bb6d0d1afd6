/*
 * Animates a fragment's root view in and out during screen transitions, and moves the toolbar out
 * of view as content scrolls. Enter and exit animations are chosen by EnterTransition or
 * ExitTransition and by push or pop direction, and begin only after a coordinator's
 * startTransition deferred succeeds. An enter request that arrives before the view exists is
 * stored and replayed in onViewCreated. Exit animations report through a CompletableDeferred that
 * completes with true at the end or exceptionally on cancel. Toolbar offset and background alpha
 * live in fields that scroll listeners update, and the offset is carried through the saved-state
 * bundle.
 */
package com.sellerex.id.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import com.sellerex.id.constants.BezierCurveKt
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.RecyclerViewUtilKt
import com.sellerex.id.util.successUiWith
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlin.math.roundToInt

/**
 * Base fragment that takes care of animating the view when transitioning from or to it.
 * Direction is needed for proper animation.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Subclasses override these to expose their scroll containers and toolbar; with a null toolbar
     * no scroll listener is attached and no toolbar state is restored.
     */
    open val nestedScrollView: NestedScrollView? = null
    open val recyclerView: RecyclerView? = null
    open val toolbar: View? = null

    /**
     * The running show-toolbar animation; any scroll update cancels it so that manual scrolling
     * takes over at once.
     */
    private var toolbarAnimator: ValueAnimator? = null
    /**
     * Current toolbar offset: 0 means fully shown and negative values push it up; updateToolbar
     * keeps it within 0 and minus the toolbar height.
     */
    private var toolbarTranslationY = 0f

    open val toolbarBackgrounds: List<View> = emptyList()

    /**
     * Scroll distance in pixels over which the toolbar backgrounds go from alpha 0 to 1; with the
     * default of 1 they are opaque after one pixel. The rounded value is also passed to
     * estimatedScrollY.
     */
    open val toolbarBackgroundFadeInScrollDistance: Float = 1f
    /**
     * Last alpha applied to the backgrounds, used as the starting value when showToolbar animates.
     */
    private var toolbarBackgroundAlpha = 1f

    /**
     * Completes with true in the afterLaidOut callback and with false in onDestroyView, where it
     * is then replaced, so each view gets its own signal.
     */
    var viewLaidOut = CompletableDeferred<Boolean>()
        private set

    class NoViewException : Exception()

    /**
     * Hides the dimmer and drops the raised elevation that the push slide-in set, but only when
     * the animation ran to its end; a cancelled run leaves both as they are.
     */
    private class SlideInPushListener(private val fragment: BaseFragment, private val view: View) : AnimatorListenerAdapter() {
        var wasCancelled = false

        override fun onAnimationCancel(animation: Animator) {
            wasCancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!wasCancelled) {
                val bodyDimmer = fragment.mainActivity?.bodyDimmer
                if (bodyDimmer != null) {
                    bodyDimmer.visibility = View.INVISIBLE
                }

                view.elevation = 0f
            }
        }
    }

    /**
     * Holds an enter request made while the fragment had no view, so that onViewCreated can replay
     * it.
     */
    private class NewGameAnimationViewCallback(
        val transition: EnterTransition,
        val isPush: Boolean,
        val startTransition: Deferred<*>
    )

    private var delayedEnterTransition: NewGameAnimationViewCallback? = null

    /**
     * @return true if the back button action was consumed.
     */
    open fun handleBackAction(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts invisible; every branch of animateIn(view, ...) brings alpha back to 1, either at
        // once or animated.
        view.alpha = 0f
        view.afterLaidOut { viewLaidOut.complete(true) }

        // A stored request waits on its coordinator again; without one, NONE makes the view
        // visible at once. It is cleared afterwards so it runs only once.
        if (delayedEnterTransition != null) {
            startAnimateIn(delayedEnterTransition!!.transition, delayedEnterTransition!!.isPush, delayedEnterTransition!!.startTransition)
        } else {
            animateIn(view, EnterTransition.NONE, true)
        }
        delayedEnterTransition = null

        // Attaches scroll listeners without animating the toolbar back in.
        scrollViewChanged(false)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Restores the saved offset; a missing key gives 0, and with no bundle the in-memory value
        // is kept.
        toolbar?.let { toolbar ->
            toolbarTranslationY = savedInstanceState?.getFloat(TOOLBAR_TRANSLATION_Y_KEY, 0f)
                ?: toolbarTranslationY
            toolbar.translationY = toolbarTranslationY

            // Uses the NestedScrollView position first, then the RecyclerView estimate, then 0,
            // and adds the non-positive offset. Example: scrollY 120 with offset -56 and a fade
            // distance of 100 gives 64/100 = 0.64.
            val scrollY = nestedScrollView?.scrollY
                ?: recyclerView?.let { RecyclerViewUtilKt.estimatedScrollY(it, toolbarBackgroundFadeInScrollDistance.roundToInt()) }
                ?: 0
            updateToolbarBackground(toolbarBackgroundAlpha(scrollY + toolbar.translationY))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a non-zero offset is saved, since restore falls back to 0 when the key is absent.
        if (toolbarTranslationY != 0f) {
            outState.putFloat(TOOLBAR_TRANSLATION_Y_KEY, toolbarTranslationY)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Resolves any waiter on the old view with false before a new deferred is created for the
        // next view.
        viewLaidOut.complete(false)
        viewLaidOut = CompletableDeferred()

        super.onDestroyView()
    }

    /**
     * setOnScrollChangeListener replaces the earlier NestedScrollView listener, while
     * addOnScrollListener adds another RecyclerView listener on each call.
     */
    fun scrollViewChanged(animate: Boolean = true) {
        toolbar?.let { toolbar ->
            nestedScrollView?.let { nestedScrollView ->
                nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                    updateToolbar(toolbar, scrollY, scrollY - oldScrollY)
                })

                // With animate set, the toolbar slides back to fully shown from wherever it was.
                if (animate) {
                    showToolbar(toolbar, nestedScrollView.scrollY)
                }
            }
            recyclerView?.let { recyclerView ->
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        updateToolbar(
                            toolbar,
                            RecyclerViewUtilKt.estimatedScrollY(recyclerView, toolbarBackgroundFadeInScrollDistance.roundToInt()),
                            dy
                        )
                    }
                })

                if (animate) {
                    showToolbar(
                        toolbar,
                        RecyclerViewUtilKt.estimatedScrollY(recyclerView, toolbarBackgroundFadeInScrollDistance.roundToInt())
                    )
                }
            }
        }
    }

    private fun updateToolbar(view: View, scrollY: Int, dy: Int) {
        // Scrolling overrides any show animation in progress.
        toolbarAnimator?.cancel()
        toolbarAnimator = null

        // How far the toolbar may be hidden: its height once laid out, else the current offset
        val maxHideDistance =
            if (ViewCompat.isLaidOut(view)) {
                view.height
            } else {
                -toolbarTranslationY.roundToInt()
            }
        // Scrolling down gives a positive dy, which moves the toolbar up; the result stays between
        // -min(scrollY, maxHideDistance) and 0. Example with height 56: offset 0, scrollY 30, dy
        // 30 gives -30; then dy 50 at scrollY 200 gives -80, clamped to -56.
        toolbarTranslationY = (toolbarTranslationY - dy).coerceAtLeast(
            -scrollY.coerceAtMost(maxHideDistance).toFloat()
        ).coerceAtMost(0f)

        view.translationY = toolbarTranslationY
        // The background alpha uses scroll plus offset, so a hidden toolbar delays the fade:
        // scrollY 80, offset -56 and distance 100 give 0.24.
        updateToolbarBackground(toolbarBackgroundAlpha(scrollY + toolbarTranslationY))
    }

    private fun toolbarBackgroundAlpha(scrollY: Float): Float {
        // A linear ramp clamped to the range 0 to 1; negative sums give 0.
        return (scrollY / toolbarBackgroundFadeInScrollDistance).coerceIn(0f, 1f)
    }

    private fun updateToolbarBackground(newAlpha: Float) {
        toolbarBackgroundAlpha = newAlpha
        toolbarBackgrounds.forEach { it.alpha = newAlpha }
    }

    /**
     * Animates the translation back to 0 while blending the background alpha from its last value
     * toward the value for scrollY.
     */
    private fun showToolbar(view: View, scrollY: Int) {
        // A show animation that is already running is left alone rather than restarted.
        if (toolbarAnimator?.isStarted == true) {
            return
        }
        toolbarAnimator?.cancel()
        toolbarAnimator = null

        val oldToolbarBackgroundAlpha = toolbarBackgroundAlpha
        val newAlpha = toolbarBackgroundAlpha(scrollY.toFloat())

        toolbarAnimator = ValueAnimator.ofFloat(view.translationY, 0f).apply {
            addUpdateListener { fraction ->
                duration = 200
                interpolator = BezierCurveKt.getBezierEaseInOut()

                // The field and the view stay in step each frame, so a later scroll continues from
                // the animated position.
                toolbarTranslationY = fraction.animatedValue as Float
                view.translationY = toolbarTranslationY

                // A linear blend by animated fraction: going from 0.2 to 0.8, fraction 0.5 gives
                // 0.5.
                updateToolbarBackground(
                    (newAlpha - oldToolbarBackgroundAlpha) * fraction.animatedFraction + oldToolbarBackgroundAlpha
                )
            }
            start()
        }
    }

    private fun fadeIn(view: View) {
        view.afterLaidOut {
            view.animate().setStartDelay(0).setDuration(TRANSITION_DURATION).setInterpolator(BezierCurveKt.getBezierEaseInOut()).alpha(1f)
        }
    }

    private fun slideInPush(view: View) {
        view.afterLaidOut {
            view.animate().setStartDelay(0).setDuration(TRANSITION_DURATION).setInterpolator(BezierCurveKt.getBezierEaseInOut()).alpha(1f)

            // Raise the whole fragment above everything else
            view.bringToFront()

            // Elevation 8 lifts the sliding view; SlideInPushListener sets it back to 0 when the
            // animation ends without cancel.
            if (view.elevation == 0f) {
                view.elevation = 8f
            }

            // The sign flips for right-to-left layouts: a width of 400 gives +400 in LTR and -400
            // in RTL.
            val animator = view.animate().setStartDelay(0).setDuration(TRANSITION_DURATION).setInterpolator(BezierCurveKt.getBezierEaseInOut())
                .translationX(1f * view.width * (if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) -1 else 1))
            animator.setListener(SlideInPushListener(this@BaseFragment, view))
            animator.start()
        }
    }

    @SuppressLint("NewApi")
    private fun slideInPop(view: View) {
        view.afterLaidOut {
            // Slides to the side opposite the push slide-in (-width in LTR, +width in RTL) and
            // clears the listeners on the view's animator.
            view.animate().setStartDelay(0).setDuration(TRANSITION_DURATION).setInterpolator(BezierCurveKt.getBezierEaseInOut()).alpha(1f)
                .translationX(1f * view.width * (if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) 1 else -1))
                .setListener(null)
                .setUpdateListener(null)
                .start()
        }
    }

    /**
     * On push, the outgoing view shifts half its width the other way, -200 for a width of 400 in
     * LTR.
     */
    private fun slideOutPush(view: View, result: CompletableDeferred<Boolean>) {
        view.animate().setStartDelay(0).setDuration(TRANSITION_DURATION).setInterpolator(BezierCurveKt.getBezierEaseInOut())
            .translationX(-0.5f * view.width * (if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) -1 else 1))
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Completes result with true when the slide ends; a deferred that is already
                    // completed keeps its state.
                    try {
                        result.complete(true)
                    } catch (ignored: IllegalStateException) {
                    }
                }

                // Cancel completes the deferred with an exception, so callers that await it see
                // that the animation did not finish.
                override fun onAnimationCancel(animation: Animator) {
                    result.completeExceptionally(CancellationException())
                }
            })
            .setUpdateListener(null)
            .start()
    }

    /**
     * On pop, the leaving view slides off by its full width above a dimmer that fades from 1 to 0.
     */
    private fun slideOutPop(view: View, result: CompletableDeferred<Boolean>) {
        val bodyDimmer = this.mainActivity?.bodyDimmer
        if (bodyDimmer != null) {
            bodyDimmer.visibility = View.VISIBLE
            bodyDimmer.bringToFront()
            // An invisible dimmer is reset to full alpha so that the fade starts from opaque.
            if (bodyDimmer.alpha == 0f) {
                bodyDimmer.alpha = 1f
            }
            bodyDimmer.animate().setStartDelay(0).setDuration(TRANSITION_DURATION).setInterpolator(BezierCurveKt.getBezierEaseInOut()).alpha(0f)
        }

        view.bringToFront()

        if (view.elevation == 0f) {
            view.elevation = 8f
        }

        view.animate().setStartDelay(0).setDuration(TRANSITION_DURATION).setInterpolator(BezierCurveKt.getBezierEaseInOut())
            .translationX(1f * view.width * (if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) -1 else 1))
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val bodyDimmer = this@BaseFragment.mainActivity?.bodyDimmer
                    if (bodyDimmer != null) {
                        bodyDimmer.visibility = View.INVISIBLE
                    }
                    view.elevation = 0f

                    try {
                        result.complete(true)
                    } catch (ignored: IllegalStateException) {
                    }
                }
                override fun onAnimationCancel(animation: Animator) {
                    result.completeExceptionally(CancellationException())
                }
            })
            .setUpdateListener { animator ->
                view.elevation = (1f - animator.animatedFraction) * 8f
            }
            .start()
    }

    private fun fadeOut(view: View, result: CompletableDeferred<Boolean>) {
        // Half of TRANSITION_DURATION, so 175 ms, with BezierCurveKt.getLinear() easing.
        view.animate().setStartDelay(0).setDuration(TRANSITION_DURATION / 2).setInterpolator(BezierCurveKt.getLinear()).alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        result.complete(true)
                    } catch (ignored: IllegalStateException) {
                    }
                }
                override fun onAnimationCancel(animation: Animator) {
                    result.completeExceptionally(CancellationException())
                }
            })
            .setUpdateListener(null)
            .start()
    }

    /**
     * With no view yet, the request is stored and replaces any earlier stored request.
     */
    fun animateIn(transition: EnterTransition, isPush: Boolean, coordinator: TransitionCoordinator) {
        if (view != null) {
            startAnimateIn(transition, isPush, coordinator.startTransition)
        } else {
            delayedEnterTransition = NewGameAnimationViewCallback(transition, isPush, coordinator.startTransition)
        }
    }

    private fun startAnimateIn(transition: EnterTransition, isPush: Boolean, startTransition: Deferred<*>) {
        // Runs only after startTransition succeeds, and only if the view still exists at that
        // point.
        startTransition.successUiWith(this) {
            view?.let { animateIn(view = it, transition = transition, isPush = isPush) }
        }
    }

    /**
     * Open for subclasses; each branch ends with the view at alpha 1.
     */
    open fun animateIn(view: View, transition: EnterTransition, isPush: Boolean) {
        when (transition) {
            EnterTransition.SLIDE_IN -> {
                if (isPush) {
                    slideInPush(view)
                } else {
                    slideInPop(view)
                }
            }
            EnterTransition.FADE_IN -> {
                fadeIn(view)
            }
            EnterTransition.NONE, EnterTransition.ENTER, EnterTransition.PAGE_CHANGED -> {
                view.alpha = 1f
            }
        }
    }

    /**
     * EXIT falls into the else branch and does nothing to the view or to result.
     */
    open fun animateOut(view: View, transition: ExitTransition, isPush: Boolean, result: CompletableDeferred<Boolean>) {
        when (transition) {
            ExitTransition.SLIDE_OUT -> {
                if (isPush) {
                    slideOutPush(view, result)
                } else {
                    slideOutPop(view, result)
                }
            }
            ExitTransition.FADE_OUT -> {
                fadeOut(view, result)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Returns the deferred at once; it is completed by the animation started in the block given to
     * successUiWith, and only when a view exists at that point.
     */
    fun animateOut(transition: ExitTransition, isPush: Boolean, coordinator: TransitionCoordinator): Deferred<Boolean> {
        val deferred = CompletableDeferred<Boolean>()
        coordinator.startTransition.successUiWith(this) {
            view?.let { animateOut(it, transition, isPush, deferred) }
        }

        return deferred
    }

    enum class EnterTransition {
        NONE,
        SLIDE_IN,
        FADE_IN,
        ENTER,
        PAGE_CHANGED
    }

    enum class ExitTransition {
        SLIDE_OUT,
        FADE_OUT,
        EXIT,
    }

    /**
     * Enter and exit animations given the same coordinator both wait on its startTransition.
     */
    interface TransitionCoordinator {
        val startTransition: Deferred<*>
    }

    companion object {
        /**
         * Bundle key for the saved toolbar offset.
         */
        const val TOOLBAR_TRANSLATION_Y_KEY = "toolbarTranslationY"

        /**
         * Duration in milliseconds for slides and fade-ins; fade-out uses half of it.
         */
        const val TRANSITION_DURATION = 350L
    }
}
