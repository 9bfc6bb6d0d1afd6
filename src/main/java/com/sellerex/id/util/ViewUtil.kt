/*
 * Extension helpers for Android views and animators: animation-end callbacks that report
 * cancellation, deferring work until a view is laid out, frame and margin queries, press feedback
 * with click sounds, and scrolling a scroll view so a view clears its bottom edge. Per-view inset
 * updaters live in one weak map, and setInsetUpdater drives their attach and detach callbacks.
 * springEntry and the scrolling helpers run their work later, through afterLaidOut or post, so
 * positions are read after layout. The touch helpers pick their animation with the
 * ANIMATE_ON_PRESS constants and hit-test moves with eventInView.
 */
package com.sellerex.id.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewPropertyAnimator
import android.view.accessibility.AccessibilityEvent
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.drawable.InnerShadow
import com.sellerex.id.view.RootFrameLayout

import java.util.WeakHashMap

/**
 * The continuation gets true when the animation was canceled, because the animator calls
 * onAnimationCancel before onAnimationEnd. setListener replaces any listener already set on this
 * ViewPropertyAnimator.
 */
inline fun ViewPropertyAnimator.onAnimationEnd(crossinline continuation: (canceled: Boolean) -> Unit): ViewPropertyAnimator {
    return setListener(object : AnimatorListenerAdapter() {
        var cancelled = false
        override fun onAnimationEnd(animation: Animator) {
            continuation.invoke(cancelled)
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }
    })
}

/**
 * Unlike the ViewPropertyAnimator variant, this adds a listener rather than replacing one, and
 * returns the animator itself so calls can be chained.
 */
fun <T : Animator> T.onAnimationEnd(continuation: (canceled: Boolean) -> Unit): T {
    return apply {
        addListener(object : AnimatorListenerAdapter() {
            var cancelled = false
            override fun onAnimationEnd(animation: Animator) {
                continuation.invoke(cancelled)
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }
        })
    }
}

/**
 * Scale is zeroed at once so the view stays invisible until the spring-in animation runs after
 * layout and the given delay.
 */
fun View.springEntry(delay: Long) {
    this.scaleY = 0f
    this.scaleX = 0f

    afterLaidOut {
        this@springEntry.animate().scaleX(1f).scaleY(1f)
            .setInterpolator(BezierCurveKt.getBezierOvershootButton())
            .setStartDelay(delay)
            .start()
    }
}

/**
 * The layer type is set even when the background is not a ColorDrawable. Insets and corner radius
 * pass through .dp, while shadowRadius is passed as given.
 */
fun View.setupBackgroundInnerShadow(insetLeft: Float, insetTop: Float, insetRight: Float, shadowRadius: Float, cornerRadius: Float) {
    setLayerType(innerShadowLayerType, null)
    (background as? ColorDrawable)?.let { colorDrawable ->
        ViewCompat.setBackground(
            this, InnerShadow.INSTANCE.getDrawable(
                resources, colorDrawable.color,
                insetLeft.dp,
                insetTop.dp,
                insetRight.dp,
                shadowRadius,
                cornerRadius.dp
            )
        )
    }
}

/**
 * When the view is already laid out, the block runs synchronously. Otherwise it runs once, after
 * the first layout change.
 */
fun <T : View> T.afterLaidOut(block: T.() -> Unit) {
    if (ViewCompat.isLaidOut(this)) {
        block.invoke(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Here this is the listener object, so it is removed after its first callback and
                // the block never runs twice.
                removeOnLayoutChangeListener(this)
                // Posting lets the current layout pass finish before the block reads sizes or
                // starts animations.
                post(Runnable {
                    block.invoke(this@afterLaidOut)
                })
            }
        })
    }
}

val <T : View> T.isLayoutRtl: Boolean
    get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

/**
 * Re-measures at the current measured size with EXACTLY specs and lays out at the current bounds,
 * so children are laid out again while this view keeps its size and position.
 */
fun <T : View> T.relayout() {
    measure(
        View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
    )
    layout(left, top, right, bottom)
}

/**
 * The getter treats any alpha other than 255 as dimmed, so a text color that was already
 * translucent reads as dimmed.
 */
var TextView.isDimmed: Boolean
    get() = Color.alpha(currentTextColor) != 255
    set(value) {
        setTextColor(ColorUtilKt.withAlpha(currentTextColor, if (value) 0.5F else 1.0F))
    }

/**
 * For example, a view at screen location (10, 20) with size 100x50 gives Rect(10, 20, 110, 70).
 */
fun View.getFrameOnScreen(): Rect {
    return IntArray(2).let {
        this.getLocationOnScreen(it)
        Rect(it[0], it[1], it[0] + width, it[1] + height)
    }
}

fun View.getFrameOnWindow(): Rect {
    return IntArray(2).let {
        this.getLocationInWindow(it)
        Rect(it[0], it[1], it[0] + width, it[1] + height)
    }
}

fun View.getMarginLayoutParams(): ViewGroup.MarginLayoutParams? {
    return layoutParams as? ViewGroup.MarginLayoutParams
}

/**
 * Without margin layout params, the getter returns 0 and the setter does nothing.
 */
var View.endMargin: Int
    get() = getMarginLayoutParams()?.marginEnd ?: 0
    set(value) {
        // The physical side matching "end" for the current direction is written too, so the margin
        // holds whether or not the parent resolves relative margins.
        getMarginLayoutParams()?.let {
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                it.leftMargin = value
            } else {
                it.rightMargin = value
            }
            it.setMarginEnd(value)
        }
    }

var View.endPadding: Int
    get() = paddingEnd
    set(value) {
        setPaddingRelative(paddingStart, paddingTop, value, paddingBottom)
    }

fun View.removeFromParent() {
    (parent as? ViewGroup)?.let { group -> group.removeView(this) }
}

/**
 * Returns the nearest ancestor with the id. Ids of zero or below never match, and the walk stops
 * at the first parent that is not a View.
 */
internal fun View.parentWithId(id: Int): View? {
    if (id <= 0) {
        return null
    }

    var parent: ViewParent? = parent
    while (parent is View) {
        if ((parent as View).id == id) {
            return parent
        }
        parent = parent.parent
    }

    return null
}

/**
 * Returns the nearest RootFrameLayout ancestor, or null when there is none.
 */
internal fun View.getRootLayout(): RootFrameLayout? {
    var parent: ViewParent? = parent
    while (parent is View) {
        if (parent is RootFrameLayout) {
            return parent
        }
        parent = parent.parent
    }

    return null
}

/**
 * setPadding is called only when at least one side differs, so passing the current values makes no
 * call.
 */
internal fun View.updatePadding(left: Int, top: Int, right: Int, bottom: Int) {
    if (left != paddingLeft || top != paddingTop || right != paddingRight || bottom != paddingBottom) {
        setPadding(left, top, right, bottom)
    }
}

/**
 * A negative value turns off the matching feature: a negative audioEffect adds no sound, and a
 * negative animateOnPress adds no touch listener.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setTouchListener(animateOnPress: Int, audioEffect: Int) {
    if (audioEffect >= 0) {
        // View.performClick sends TYPE_VIEW_CLICKED, so the sound plays on every click that goes
        // through performClick, including accessibility clicks.
        accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                super.sendAccessibilityEvent(host, eventType)
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.effectFromInt(audioEffect))
                }
            }
        }
    }

    if (animateOnPress >= 0) {
        // The pressed flag is captured by this view's listener, so a move only releases a press
        // that began with ACTION_DOWN, and only once.
        var pressed = false
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        this.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressed = true
                    // With scale, a press shrinks the view to 0.95 over 180 ms. With alpha, it
                    // fades to 0.5 over 100 ms. Any other non-negative value returns false without
                    // animating.
                    when (animateOnPress) {
                        ANIMATE_ON_PRESS_SCALE -> v.animate().scaleX(0.95F).scaleY(0.95F).setInterpolator(BezierCurveKt.getBezierEaseOutStrong()).setDuration(180).start()
                        ANIMATE_ON_PRESS_ALPHA -> v.animate().alpha(0.5F).setInterpolator(BezierCurveKt.getBezierEaseOut()).setDuration(100).start()
                        else -> return@setOnTouchListener false
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Release the pressed state once the finger leaves the view (plus touch slop)
                    if (pressed && !eventInView(v, event, touchSlop)) {
                        pressed = false
                        when (animateOnPress) {
                            ANIMATE_ON_PRESS_SCALE -> v.animate().scaleX(1F).scaleY(1F).setInterpolator(BezierCurveKt.getBezierOvershootButton()).setDuration(120).start()
                            ANIMATE_ON_PRESS_ALPHA -> v.animate().alpha(1F).setInterpolator(BezierCurveKt.getBezierEaseOut()).setDuration(100).start()
                            else -> return@setOnTouchListener false
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pressed = false
                    when (animateOnPress) {
                        ANIMATE_ON_PRESS_SCALE -> v.animate().scaleX(1F).scaleY(1F).setInterpolator(BezierCurveKt.getBezierOvershootButton()).setDuration(120).start()
                        ANIMATE_ON_PRESS_ALPHA -> v.animate().alpha(1F).setInterpolator(BezierCurveKt.getBezierEaseOut()).setDuration(100).start()
                        else -> return@setOnTouchListener false
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click and press
            // handling still run.
            false
        }
    }
}

const val ANIMATE_ON_PRESS_SCALE = 0
const val ANIMATE_ON_PRESS_ALPHA = 1

const val INSET_NONE_DEFAULT = 0
/**
 * The bits are TOP 1, BOTTOM 2, LTR_RIGHT 4, RTL_RIGHT 8, LTR_LEFT 16 and RTL_LEFT 32, so
 * INSET_HORIZONTAL is 60.
 */
const val INSET_LTR_RIGHT = 1.shl(2)
const val INSET_RTL_RIGHT = 1.shl(3)
const val INSET_LTR_LEFT = 1.shl(4)
const val INSET_RTL_LEFT = 1.shl(5)
const val INSET_TOP = 1.shl(0)
const val INSET_BOTTOM = 1.shl(1)
const val INSET_HORIZONTAL = INSET_LTR_RIGHT or INSET_RTL_RIGHT or INSET_LTR_LEFT or INSET_RTL_LEFT

/**
 * Does nothing unless the context is an Activity with a focused view. The check is posted, so
 * positions are read after pending layout.
 */
private fun ScrollView.scrollToFocused(extraSpace: Int = 0) {
    (context as? Activity)?.let { activity ->
        activity.currentFocus?.let { focused ->
            post {
                val location = IntArray(2)
                focused.getLocationInWindow(location)
                val focusBottom = location[1] + focused.height

                scrollView@ this.getLocationInWindow(location)
                // Visible bottom edge, leaving room for padding, extra space and a small margin
                val scaledBottom = location[1] + height - paddingBottom - extraSpace - 4.dp.toInt()

                // Scrolls only when the focused view's bottom in window coordinates lies below the
                // visible bottom edge. For example, 950 against 900 scrolls to y 50.
                if (focusBottom > scaledBottom) {
                    smoothScrollTo(0, focusBottom - scaledBottom)
                }
            }
        }
    }
}

private fun NestedScrollView.scrollToFocused(extraSpace: Int = 0) {
    (context as? Activity)?.let { activity ->
        activity.currentFocus?.let { focused ->
            post {
                val location = IntArray(2)
                focused.getLocationInWindow(location)
                val focusBottom = location[1] + focused.height

                getLocationInWindow(location)
                // Visible bottom edge, leaving room for padding, extra space and a small margin
                val scaledBottom = location[1] + height - paddingBottom - extraSpace - 4.dp.toInt()

                if (focusBottom > scaledBottom) {
                    smoothScrollTo(0, focusBottom - scaledBottom)
                }
            }
        }
    }
}

/**
 * Below API 28, px is how much of this scroll view's bottom reaches into the root layout's bottom
 * system inset, clamped to 0 through the inset height. From API 28 on, it is 0.
 */
fun ScrollView.smoothScrollTo(view: View) {
    // Below API 28 the part of the scroll view hidden behind the bottom system inset is skipped
    val px = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        this.getRootLayout()?.let { rootLayout: RootFrameLayout ->
            val scrollLayoutBounds = rootLayout.getFrameOnScreen()
            val translation = getFrameOnScreen().bottom -
                (scrollLayoutBounds.bottom - rootLayout.systemWindowInsets.bottom)
            val insetBottom = rootLayout.systemWindowInsets.bottom
            // For example, with the scroll view's bottom at 1900, the root's bottom at 2000 and an
            // inset of 150, translation is 1900 - 1850 = 50. A value of -20 becomes 0, and 200 is
            // capped at 150.
            if (translation < 0) {
                0
            } else if (translation > insetBottom) {
                insetBottom
            } else {
                translation
            }
        } ?: 0
    } else {
        0
    }

    // px is computed before posting, while the view bottom and the scroll view position are read
    // after pending layout inside the posted block.
    post {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val viewBottom = location[1] + view.height

        getLocationInWindow(location)
        val scaledBottom = location[1] + height - paddingBottom - px - 4.dp.toInt()

        if (viewBottom > scaledBottom) {
            // The target is the current scrollY plus the overhang. For example, with scrollY 300,
            // viewBottom 900 and scaledBottom 838, it scrolls to 362.
            smoothScrollTo(0, scrollY + viewBottom - scaledBottom)
        }
    }
}

/**
 * Mirrors the ScrollView variant step for step, including the same px clamp, for NestedScrollView.
 */
fun NestedScrollView.smoothScrollTo(view: View) {
    // Below API 28 the part of the scroll view hidden behind the bottom system inset is skipped
    val px = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        this.getRootLayout()?.let { rootLayout: RootFrameLayout ->
            val scrollLayoutBounds = rootLayout.getFrameOnScreen()
            val translation = getFrameOnScreen().bottom -
                (scrollLayoutBounds.bottom - rootLayout.systemWindowInsets.bottom)
            val insetBottom = rootLayout.systemWindowInsets.bottom
            if (translation < 0) {
                0
            } else if (translation > insetBottom) {
                insetBottom
            } else {
                translation
            }
        } ?: 0
    } else {
        0
    }

    post {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val viewBottom = location[1] + view.height

        getLocationInWindow(location)
        val scaledBottom = location[1] + height - paddingBottom - px - 4.dp.toInt()

        if (viewBottom > scaledBottom) {
            smoothScrollTo(0, scrollY + viewBottom - scaledBottom)
        }
    }
}

/**
 * When a PaddingInsetUpdater is registered, its stored originalPaddingTop is read and written.
 * Otherwise the view's current top padding is used directly.
 */
var View.originalPaddingTop: Int
    get() = (insetUpdaters[this] as? PaddingInsetUpdater)?.originalPaddingTop ?: paddingTop
    set(value) {
        val updater = insetUpdaters[this] as? PaddingInsetUpdater
        if (updater != null) {
            updater.originalPaddingTop = value
        } else {
            updatePadding(paddingLeft, value, paddingRight, paddingBottom)
        }
    }

/**
 * The lazy delegate belongs to the top-level property, so the value is computed once and shared by
 * every view, not per view.
 */
val View.innerShadowLayerType: Int by lazy {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        View.LAYER_TYPE_SOFTWARE
    } else {
        View.LAYER_TYPE_HARDWARE
    }
}

/**
 * When the registered updater is == to the new one, the call returns without detaching or
 * attaching anything.
 */
fun View.setPaddingInsetUpdater(insets: Int, flag: Boolean, extra: Int) {
    val insetUpdater = PaddingInsetUpdater(insets, extra, flag)
    if (insetUpdaters[this] == insetUpdater) {
        return
    }

    setInsetUpdater(insetUpdater)
}

/**
 * At most one updater is kept per view. The old one is unregistered, and it gets a detach callback
 * if the view is attached, before the new one is stored.
 */
fun View.setInsetUpdater(updater: InsetUpdater) {
    val attached = ViewCompat.isAttachedToWindow(this)
    insetUpdaters.remove(this)?.let {
        removeOnAttachStateChangeListener(it)
        if (attached) {
            it.onViewDetachedFromWindow(this)
        }
    }
    insetUpdaters[this] = updater
    addOnAttachStateChangeListener(updater)
    // The attach listener fires only on future attaches, so an already-attached view needs this
    // direct call to start the new updater.
    if (attached) {
        updater.onViewAttachedToWindow(this)
    }
}

/**
 * Views are held as weak keys, so a view and its updater can be collected once nothing else
 * references the view.
 */
private val insetUpdaters = WeakHashMap<View, InsetUpdater>()

/**
 * Returns a new list of the current children, so adding or removing children afterwards does not
 * change it. Null children are skipped.
 */
inline fun <reified T : ViewGroup> T.getChildren(): List<View> {
    return (0 until childCount).mapNotNull { index -> getChildAt(index) }
}

/**
 * Coordinates are relative to the view, widened by slop on each side. For example, a 100x40 view
 * with a slop of 8 accepts x from -8 up to but not including 108, and y from -8 up to but not
 * including 48.
 */
private fun eventInView(v: View, ev: MotionEvent, slop: Int) =
        ((ev.x >= - slop) && (ev.y >= - slop) && (ev.x < (v.right - v.left + slop)) && (ev.y < (v.bottom - v.top + slop)))
