/*
 * Shows a small popup dialog positioned next to a target rectangle. The wrapper layout nests a
 * content layout whose id comes from the arguments. The container stays invisible until after
 * layout; it is then sized, placed horizontally near the target's centre, placed vertically
 * according to which half of the window the target is in, and finally made visible. The dialog
 * closes with a scale-down animation on tap, or without that animation after an optional delay.
 */
package com.sellerex.id.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.dp
import kotlin.math.min
import kotlin.math.roundToInt

open class InfoDialogFragment : BaseDialogFragment() {

    /**
     * When true, a tap anywhere on the root view dismisses the dialog. Subclasses can turn this
     * off.
     */
    open val cancelOnClick: Boolean = true

    override fun getFadeOutDuration(): Long = 70L

    override fun dismissWithAnimation() {
        super.dismissWithAnimation()

        // The container shrinks to 70% over the same duration as the fade, so both finish
        // together.
        view!!.findViewById<FrameLayout?>(R.id.dialogContainer)?.animate()?.apply {
            duration = getFadeOutDuration()
            interpolator = BezierCurveKt.getBezierEaseOut()
            scaleX(0.7f)
            scaleY(0.7f)
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.SupercellIdInfoDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_info_dialog, container, false)
        // The layout whose id is stored under LAYOUT is inflated directly into the content frame.
        arguments?.getInt(LAYOUT)?.let {
            val dialogContainer = rootView.findViewById<FrameLayout>(R.id.info_dialog_content)
            inflater.inflate(it, dialogContainer, true)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (cancelOnClick) {
            view.isSoundEffectsEnabled = false
            view.setOnClickListener { dismissWithAnimation() }
        }

        // The delay applies only when the key was stored. The timed close calls dismiss(), so it
        // skips the scale animation.
        val autoDismissDelay = arguments?.takeIf { it.containsKey(AUTO_DISMISS_AFTER) }
            ?.getLong(AUTO_DISMISS_AFTER)
        autoDismissDelay?.let { view.postDelayed({ dismiss() }, it) }

        // Without a stored Rect, an empty rectangle at 0,0 is used, which places the dialog at the
        // left margin.
        val targetRect = arguments?.getParcelable(RECT) ?: Rect()
        val sideDialog = arguments?.getBoolean(SIDE) ?: false

        val dialogContainer = this.view!!.findViewById<FrameLayout>(R.id.dialogContainer)!!
        // this makes it so the container is not visible during the layout shift, to prevent its flicker.
        dialogContainer.alpha = 0f
        dialogContainer.afterLaidOut {
            // The width is 295dp, capped at the window width minus 40dp. A 320dp window gives
            // 280dp.
            val dialogWidth = min(view.measuredWidth - 40.dp, 295.dp)

            this.layoutParams = this.layoutParams.apply {
                width = dialogWidth.roundToInt()
            }

            val windowWidth = view.measuredWidth
            val windowHeight = view.measuredHeight

            val x = targetRect.centerX()
            // Near either edge (within 150dp), the dialog is pinned 30dp from that edge; otherwise
            // it is centred on the target. In a 360dp window with a 295dp dialog, a target at
            // x=200dp gives a translation of 52.5dp.
            this.translationX = when {
                x < 150.dp -> 30.dp
                x > windowWidth - 150.dp -> windowWidth - dialogWidth - 30.dp
                else -> x - dialogWidth / 2f
            }

            // True when the target's centre is in the lower half of the window, or when a side
            // dialog was requested.
            val condition = targetRect.centerY() > windowHeight - targetRect.centerY() || sideDialog

            // In that case the dialog is centred vertically on the target. Otherwise its bottom
            // edge sits 4dp below the target's centre.
            this.translationY = if (condition)
                targetRect.centerY() - this.measuredHeight / 2f
            else
                targetRect.centerY() - this.measuredHeight + 4.dp

            this.alpha = 1f
        }
    }

    companion object {
        const val RECT = "rect"
        const val LAYOUT = "layout"
        const val SIDE = "side"
        const val AUTO_DISMISS_AFTER = "autoDismissAfter"

        @JvmStatic
        fun newInstance(rect: Rect, layout: Int, sideDialog: Boolean = false, autoDismissAfter: Long? = null): InfoDialogFragment {
            val fragment = InfoDialogFragment()

            // A null autoDismissAfter leaves the key absent, which turns off the timed dismissal.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putParcelable(RECT, rect)
                putInt(LAYOUT, layout)
                putBoolean(SIDE, sideDialog)
                if (autoDismissAfter != null) {
                    putLong(AUTO_DISMISS_AFTER, autoDismissAfter)
                }
            }
            return fragment
        }
    }
}
