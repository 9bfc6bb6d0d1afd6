/*
 * Hooks into ViewPump inflation and configures each view inflated through it from custom XML
 * attributes. intercept lets the chain inflate the view first. onViewCreated then reads the View
 * styleable to apply inset padding, a touch listener, a drop shadow and an inner shadow. For an
 * ImageView it reads a second styleable and installs a PathDrawable picked by name. Each
 * TypedArray is recycled in a finally block before the next one is obtained, and the same view
 * instance is handed back.
 */
package com.sellerex.id.util

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.sellerex.id.R
import com.sellerex.id.drawable.DropShadowDrawable
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.drawable.addDropShadow
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

class ViewInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        // Inflation runs first so the view and its attributes exist before anything is applied;
        // the inflated view may be null, and onViewCreated checks for that before every use.
        val response = chain.proceed(chain.request())

        val view = response.view
        val context = response.context
        val attrs = response.attrs

        // onViewCreated returns the view it was given, so the rebuilt result carries the same
        // instance, now configured.
        val outView = onViewCreated(view, context, attrs)

        val builder = response.toBuilder()
        builder.view(outView)
        return builder.build()
    }

    private fun onViewCreated(view: View?, context: Context, attrs: AttributeSet?): View? {
        // Resolves the View styleable against the inflation attributes with no default style
        // attribute or resource; a TypedArray must be recycled after use, hence the finally block.
        val style = context.theme.obtainStyledAttributes(
                attrs, R.styleable.View, 0, 0)
        try {

            // Gravity.NO_GRAVITY (0) marks the attribute as unset; any other gravity value turns
            // on inset padding below.
            val insetSystemWindow = style.getInteger(
                    R.styleable.View_insetSystemWindow, Gravity.NO_GRAVITY)

            val forceInsetSystemWindow = style.getBoolean(
                    R.styleable.View_forceInsetSystemWindow, false)

            val insetSystemWindowUsingParent = style.getResourceId(
                    R.styleable.View_insetSystemWindowUsingParent, 0)

            val dropShadow = style.getBoolean(
                    R.styleable.View_dropShadow, false)

            val dropShadowColor = style.getColor(
                    R.styleable.View_dropShadowColor, 0x14000000)

            val dropShadowCornerRadius = style.getDimension(
                    R.styleable.View_dropShadowCornerRadius, DropShadowDrawable.DEFAULT_CORNER_RADIUS)

            val dropShadowBlur = style.getDimension(
                    R.styleable.View_dropShadowBlur, DropShadowDrawable.DEFAULT_BLUR)

            val dropShadowDy = style.getDimension(
                    R.styleable.View_dropShadowDY, DropShadowDrawable.DEFAULT_D_Y)

            val innerShadow = style.getBoolean(
                    R.styleable.View_innerShadow, false)


            if (insetSystemWindow != Gravity.NO_GRAVITY && view != null) {
                view.setPaddingInsetUpdater(insetSystemWindow,
                        forceInsetSystemWindow, insetSystemWindowUsingParent)
            }

            // -1 is the unset default, so any value of zero or more enables touch handling; for
            // example, with animateOnPress unset and audioEffect 0, setTouchListener(-1, 0) is
            // called and the view's system sound effects are turned off.
            val audioEffect = style.getInteger(R.styleable.View_audioEffect, -1)
            val animateOnPress = style.getInteger(R.styleable.View_animateOnPress, -1)

            if (animateOnPress >= 0 || audioEffect >= 0) {

                if (view != null) {
                    view.setTouchListener(animateOnPress, audioEffect)
                }

                if (audioEffect >= 0 && view != null) {
                    view.isSoundEffectsEnabled = false
                }
            }

            // Color, blur, vertical offset and corner radius fall back to 0x14000000 and the
            // DropShadowDrawable defaults when XML omits them.
            if (dropShadow && view != null) {
                view.addDropShadow(
                        dropShadowColor,
                        dropShadowBlur,
                        dropShadowDy,
                        dropShadowCornerRadius)
            }

            if (innerShadow && view != null) {
                view.setupBackgroundInnerShadow(0.0f, 1.0f, 1.0f, 0.1f, 8.0f)
            }

        } finally {
            style.recycle()
        }

        // Runs only after the first TypedArray is recycled; subclasses of ImageView also match,
        // and the smart cast allows setImageDrawable below.
        if (view is ImageView) {
            val style2 = context.theme.obtainStyledAttributes(
                attrs, R.styleable.ImageView, 0, 0)
            try {

                val cls = style2.getString(R.styleable.ImageView_srcPathDrawable)

                // An unknown name or a missing attribute yields null and leaves the current
                // drawable alone; a match replaces any drawable the inflater already set.
                val pathDrawable: PathDrawable? = if (cls != null) when (cls) {
                    "info_dialog_triangle_bottom" -> PathDrawable.Companion.newInfoDialogTriangleBottom(context)
                    "back_arrow" -> PathDrawable.Companion.newBackArrow(context)
                    "eye_icon" -> PathDrawable.Companion.newEyeIcon(context)
                    "add_friends_plus_sign" -> PathDrawable.Companion.newAddFriendsPlusSign(context)
                    "info_dialog_triangle" -> PathDrawable.Companion.newInfoDialogTriangle(context)
                    "external_link" -> PathDrawable.Companion.newExternalLink(context)
                    "cross_profile_selector" -> PathDrawable.Companion.newCrossProfileSelector(context)
                    "arrow" -> PathDrawable.Companion.newArrow(context)
                    "cross" -> PathDrawable.Companion.newCross(context)
                    "checkmarkcircle" -> PathDrawable.Companion.newCheckmarkCircle(context)
                    "cancel_upload_icon" -> PathDrawable.Companion.newCancelUploadIcon(context)
                    "camera_viewfinder" -> PathDrawable.Companion.newCameraViewfinder(context)
                    "info_dialog_triangle_top" -> PathDrawable.Companion.newInfoDialogTriangleTop(context)
                    "info_button_i" -> PathDrawable.Companion.newInfoButtonI(context)
                    "checkmarkcircle_border" -> PathDrawable.Companion.newCheckmarkCircleBorder(context)
                    else -> null
                } else null

                if (pathDrawable != null) {
                    view.setImageDrawable(pathDrawable)
                }


            } finally {
                style2.recycle()
            }
        }

        return view
    }
}
