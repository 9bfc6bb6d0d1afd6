/*
 * Drives a row of tab button views from a list of TabData entries. updateTabButtons shows, hides
 * and shapes one view per entry. setTabButtonSelection marks the chosen view activated, then
 * updateTabButtonIcons restyles every visible tab from that activated state. initTabButtons wires
 * a ViewPager so page changes call setTabButtonSelection, and passes touch releases on each tab to
 * a caller callback. The jump helpers use AnimatorSet to play a short up-and-down translation on
 * tab icons, and the single-tab helpers style one standalone button in the active look or
 * configure a SubPageTabLayout.
 */
package com.sellerex.id.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.viewpager.widget.ViewPager
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.view.EdgeAntialiasingImageView
import com.sellerex.id.view.SubPageTabLayout

/**
 * Total length in milliseconds of one icon jump; getUpAndDownAnimator spends 60% rising and 40%
 * falling, so 120 ms up and 80 ms down.
 */
private const val jumpAnimationDuration = 200

//
// Tabs in general
//
fun initTabButtons(
        context: Context?,
        tabViews: List<View>,
        tabData: () -> List<TabData>,
        pager: ViewPager?,
        onTabTouched: ((tabView: View, tabIndex: Int) -> Unit)? = null
) {
    // Nothing is wired when context is null; a null pager skips only the page listener, not the
    // touch listeners.
    context?.let {
        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Last scroll state reported by the pager, read in onPageSelected to tell an animated
            // settle from other selections.
            private var state: Int = 0

            override fun onPageScrollStateChanged(state: Int) {
                this.state = state
            }

            // A selection that arrives while the pager is settling, for example after a fling or a
            // smooth scroll, gets the tab sound and the icon jump; any other state only updates
            // the highlight. tabData is invoked here, so each page change uses the list current at
            // that moment rather than one captured at init.
            override fun onPageSelected(i: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.TAB_SWITCH)
                        setTabButtonSelection(context, tabViews, tabData(), i, true)
                    }
                    else -> setTabButtonSelection(context, tabViews, tabData(), i, false)
                }
            }

        })

        // Each listener captures its own index i, so the callback learns which tab was released.
        for ((i, view) in tabViews.withIndex()) {
            view.setOnTouchListener { v: View, event: MotionEvent ->
                when (event.action) {
                    // Consuming ACTION_DOWN is needed for the view to receive the matching
                    // ACTION_UP; because the listener returns true, the view's own touch handling
                    // does not run for that gesture.
                    MotionEvent.ACTION_DOWN -> true
                    MotionEvent.ACTION_UP -> {
                        onTabTouched?.invoke(v, i)
                        true
                    }
                    else -> false
                }
            }
        }
    }
}

fun updateTabButtons(
        context: Context?,
        tabViews: List<View>,
        tabData: List<TabData>
) {
    val dataCount = tabData.count()

    context?.let {
        for ((i, view) in tabViews.withIndex()) {
           
            // Views beyond the data count are hidden; for example, four views with two entries
            // show indices 0 and 1 and set 2 and 3 to GONE.
            if (i < dataCount) {
                // Set visibility
                view.visibility = View.VISIBLE

                // Set title text
                tabData.getOrNull(i)?.let {
                    it.titleKey?.let { 
                        view.findViewById<TextView>(R.id.tab_title)!!.setTextKey(it)
                    }
                }
                // Set tab button left and right background
                if (!it.resources.isMobileLandscape) {
                    // Backgrounds are chosen by position only outside mobile landscape. A single
                    // entry uses the single shape; with three entries, index 0 gets start, 1 gets
                    // middle and 2 gets end.
                    if (dataCount == 1) {
                        view.setBackgroundResource(R.drawable.tab_button_single)
                    } else if (i == 0) {
                        // Leftmost
                        view.setBackgroundResource(R.drawable.tab_button_start)
                    } else if (i == dataCount - 1) {
                        // Rightmost
                        view.setBackgroundResource(R.drawable.tab_button_end)
                    } else {
                        // Anything between
                        view.setBackgroundResource(R.drawable.tab_button_middle)
                    }
                }
            } else {
                view.visibility = View.GONE
            }
        }

        // Icons and title colours depend on each view's current activated state, so they are
        // refreshed after visibility and backgrounds.
        updateTabButtonIcons(tabViews, tabData)
    }
}

fun setTabButtonSelection(
        context: Context?,
        tabViews: List<View>,
        tabData: List<TabData>,
        selectionIndex: Int,
        jump: Boolean = false
) {

    context?.let {
        for ((i, view) in tabViews.withIndex()) {
            // An index outside the tab range leaves every tab deactivated.
            val isActive = i == selectionIndex
            view.isActivated = isActive
            if (isActive && jump) {
                val tabIconLeft = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)!!
                val tabIconRight = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)!!
                // Only the newly selected tab jumps, and only when the caller asks for it.
                jumpIcons(tabIconLeft, tabIconRight)
            }
        }

        // This must run after the loop, because updateTabButtonIcons reads the isActivated flags
        // set above.
        updateTabButtonIcons(tabViews, tabData)
    }
}

/**
 * Restyles each visible tab from its isActivated flag. Every findViewById here uses !!, so a tab
 * layout missing tab_icon_left, tab_icon_right, tab_icon or tab_title throws.
 */
private fun updateTabButtonIcons(
        tabViews: List<View>,
        tabData: List<TabData>
) {
    val dataCount = tabData.count()
    for ((i, view) in tabViews.withIndex()) {
        if (i < dataCount) {
            val isActive = view.isActivated
            // Active tabs get the normal icon keys, the shadow background behind the icons and a
            // black title; inactive ones get the disabled keys, no icon background and a gray60
            // title.
            if (isActive) {
                // Highlight icons
                tabData.getOrNull(i)?.leftIconKey?.let {
                    val leftIcon = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)!!
                    leftIcon.setSrcKey(it)
                }

                tabData.getOrNull(i)?.rightIconKey?.let {
                    val rightIcon = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)!!
                    rightIcon.setSrcKey(it)
                }

                // Active tab background
                view.findViewById<RelativeLayout>(R.id.tab_icon)!!.setBackgroundResource(R.drawable.tab_icon_shadows)

                view.findViewById<TextView>(R.id.tab_title)!!.setTextColor(ContextCompat.getColor(view.context, R.color.black))
            } else {
                tabData.getOrNull(i)?.leftIconDisabledKey?.let {
                    val left = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)!!
                    left.setSrcKey(it)
                }

                tabData.getOrNull(i)?.rightIconDisabledKey?.let {
                    val right = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)!!
                    right.setSrcKey(it)
                }

                // Inactive tab background
                val tabIcon: RelativeLayout = view.findViewById<RelativeLayout>(R.id.tab_icon)!!
                ViewCompat.setBackground(tabIcon, null)

                view.findViewById<TextView>(R.id.tab_title)!!.setTextColor(ContextCompat.getColor(view.context, R.color.gray60))
            }
        }
    }
}

/**
 * Starts a single icon's jump 20 ms after the call.
 */
fun jumpIcon(icon: ImageView, distance: Int = 13) {
    val animator = getUpAndDownAnimator(icon, distance)
    animator.startDelay = 20
    animator.start()
}

/**
 * Builds, without starting, a rise to -distance converted with dp followed by a return to zero,
 * both on translationY. The two PathInterpolatorCompat curves are cubic Bezier easings whose
 * endpoints are fixed at (0,0) and (1,1).
 */
private fun getUpAndDownAnimator(icon: ImageView, distance: Int): Animator {
    // The mindshake up animation
    val mindShakeUp = ObjectAnimator.ofFloat(icon, "translationY", (-distance).dp)
    mindShakeUp.interpolator = PathInterpolatorCompat.create(0.35f, 0.10f, 0.35f, 1.00f)
    mindShakeUp.duration = (jumpAnimationDuration * 0.60f).toLong()

    // The mindshake down animation
    val mindShakeDown = ObjectAnimator.ofFloat(icon, "translationY", 0f)
    mindShakeDown.interpolator = PathInterpolatorCompat.create(0.85f, 0.00f, 0.50f, 1.00f)
    mindShakeDown.duration = (jumpAnimationDuration * 0.40f).toLong()

    val set = AnimatorSet()
    set.playSequentially(mindShakeUp, mindShakeDown)

    return set
}

/**
 * The left and right jumps run in parallel inside one set with a 20 ms start delay, and the right
 * icon waits a further 40 ms. With the 200 ms duration, the left icon moves from about 20 to 220
 * ms and the right from 60 to 260 ms.
 */
fun jumpIcons(left: ImageView, right: ImageView, distance: Int = 13) {
    val set = AnimatorSet()

    // The mindshake up animation
    val mindShakeUpLeft = getUpAndDownAnimator(left, distance)
    val mindShakeUpRight = getUpAndDownAnimator(right, distance)
    mindShakeUpRight.startDelay = 40

    set.playTogether(mindShakeUpLeft, mindShakeUpRight)
    set.startDelay = 20
    set.start()
}

/**
 * Touch handler for standalone tabs: on release it plays the tab sound and jumps the icons found
 * under view. Down is consumed so that the release arrives; other actions return false.
 */
private fun onTabButtonTouch(view: View, touchedView: View,  event: MotionEvent): Boolean {
    when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            return true
        }
        MotionEvent.ACTION_UP -> {
            SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.TAB_SWITCH)

            // Jump
            val tabIconLeft = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)!!
            val tabIconRight = view.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)!!
            jumpIcons(tabIconLeft, tabIconRight)
            return true
        }
        else -> {
            // Do nothing
            return false
        }
    }
}

//
// Single tab view behavior
//
fun initSingleTabButton(
        tabView: View?,
        titleKey: String,
        leftIconKey: String,
        rightIconKey: String) {

    // Styles the button permanently in the active look, using the single shape and the
    // non-disabled icon keys; there is no selection state to switch.
    tabView?.let {
        // Tab not-active set background resources
        tabView.setBackgroundResource(R.drawable.tab_button_single)

        // Active tab background
        tabView.findViewById<RelativeLayout>(R.id.tab_icon)!!.setBackgroundResource(R.drawable.tab_icon_shadows)

        // Tabs icon (active)
        val tabIconLeft = tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left)!!
        tabIconLeft.setSrcKey(leftIconKey)

        val tabIconRight = tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)!!
        tabIconRight.setSrcKey(rightIconKey)

        val desc = tabView.findViewById<TextView>(R.id.tab_title)!!
        desc.setTextKey(titleKey)

        // A release plays the sound and the jump but invokes no caller callback.
        tabView.setOnTouchListener { v, e -> onTabButtonTouch(tabView, v, e)}
    }
}

fun initSingleSubPageTabButton(
        tabView: View?,
        titleKey: String,
        vararg replacements: Pair<String, String>
) {
    // Any view that is not a SubPageTabLayout, including null, is ignored.
    val tabView: SubPageTabLayout? = tabView as? SubPageTabLayout

    tabView?.let {
        // The title and its replacements are supplied as lambdas and assigned before
        // setupWithNoViewPager, so they are in place when setup runs. The replacements become a
        // map on every call, and a repeated key keeps its last value.
        it.getTitleKey = { titleKey }
        it.getTitleReplacements = { replacements.toMap() }
        it.setupWithNoViewPager()
    }
}
