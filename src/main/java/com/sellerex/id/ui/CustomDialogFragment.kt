/*
 * Shows a dialog whose body is any layout resource, passed by id, inside a shared frame with a
 * title, a text and one button. newInstance stores the layout id and three text keys as fragment
 * arguments. onCreateView inflates the shared layout and puts the custom layout inside it.
 * onViewCreated then runs the view-created callback, wires the button, starts a spring scale-in
 * and applies the texts. Both callbacks are plain fields, so they must be set before the view is
 * created to take effect.
 */
package com.sellerex.id.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setTextKeyBoldReplacements
import com.sellerex.id.util.FragmentUtilKt
import com.sellerex.id.view.WidthAdjustingMultilineButton
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

class CustomDialogFragment : BaseDialogFragment() {

    /**
     * Invoked at the very start of onViewCreated, before the button, animation and texts are set
     * up, with this fragment and its root view.
     */
    private var onViewCreatedListener: ((CustomDialogFragment, View) -> Unit)? = null
    private var onButtonClickListener: (() -> Unit)? = null

    fun setOnButtonClickListener(onButtonClickListener: (() -> Unit)?) {
        this.onButtonClickListener = onButtonClickListener
    }

    fun setOnViewCreatedListener(onViewCreatedListener: ((CustomDialogFragment, View) -> Unit)?) {
        this.onViewCreatedListener = onViewCreatedListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments

        // Without arguments no view is built and onCreateView returns null.
        return if (args != null) {
            val customId = args.getInt(CUSTOM_VIEW)
            val rootView = inflater.inflate(R.layout.fragment_custom_dialog, container, false)
            val customContainer = rootView.findViewById<FrameLayout>(R.id.custom_view)
            // attachToRoot is true, so the custom layout becomes a child of the custom_view frame
            // rather than being returned on its own.
            inflater.inflate(customId, customContainer, true)
            rootView
        } else {
            null
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the hosting activity, if there is one, that this dialog is gone.
        mainActivity?.infoDialogDismissed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreatedListener?.invoke(this, view)

        val args = arguments
        val title = args?.getString(TITLE)
        val text = args?.getString(TEXT)
        val button = args?.getString(BUTTON)

        requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.button).setOnClickListener {
            // Disabling on the first tap keeps repeated taps from calling the listener again while
            // the dismiss animation plays.
            requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.button).isEnabled = false
            onButtonClickListener?.invoke()
            dismissWithAnimation()
        }

        val container = requireView().requireViewById<LinearLayout>(R.id.container)

        // Spring-animate the container's scale in from 0.8
        container.scaleX = 0.8.toFloat()
        container.scaleY = 0.8.toFloat()

        SpringAnimation(container, DynamicAnimation.SCALE_X, 1f).apply {
            // A damping ratio of 0.3 is underdamped, so the scale overshoots past 1 and bounces
            // before it settles.
            spring.dampingRatio = 0.3f
            spring.stiffness = 400.0f
            start()
        }
        SpringAnimation(container, DynamicAnimation.SCALE_Y, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400.0f
            start()
        }

        // Texts are only applied when all three keys are present
        if (title.isNullOrEmpty() || text.isNullOrEmpty() || button.isNullOrEmpty()) {
            return
        }

        // Title and button take plain text keys; only the body text uses the bold-replacement
        // setter.
        requireView().requireViewById<TextView>(R.id.title).setTextKey(title)
        requireView().requireViewById<TextView>(R.id.text).setTextKeyBoldReplacements(text)
        requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.button).setTextKey(button)
    }


    companion object {

        private const val CUSTOM_VIEW = "custom_view"
        private const val TITLE = "title"
        private const val TEXT = "text"
        private const val BUTTON = "button"

        @JvmStatic
        fun newInstance(customView: Int, titleKey: String, textKey: String, buttonKey: String) = CustomDialogFragment().also {
            // Each value goes under a private key that onCreateView or onViewCreated reads back.
            FragmentUtilKt.addArgument(it, CUSTOM_VIEW, customView)
            FragmentUtilKt.addArgument(it, TITLE, titleKey)
            FragmentUtilKt.addArgument(it, TEXT, textKey)
            FragmentUtilKt.addArgument(it, BUTTON, buttonKey)
        }

    }
}
