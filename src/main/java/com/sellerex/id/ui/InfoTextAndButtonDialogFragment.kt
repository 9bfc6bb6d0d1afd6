/*
 * Shows a popup with a title, a text and one button, each given as a text key. newInstance stores
 * the three keys as arguments, and onViewCreated reads them back, springs the container in and
 * wires the button to dismissWithAnimation. onDismiss then tells the hosting MainActivity, which
 * passes the dialog on to its registered DialogDismissListeners.
 */
package com.sellerex.id.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setTextKeyBoldReplacements
import com.sellerex.id.util.FragmentUtilKt
import com.sellerex.id.view.WidthAdjustingMultilineButton
import androidx.dynamicanimation.animation.SpringAnimation

class InfoTextAndButtonDialogFragment : BaseDialogFragment() {

    companion object {

        private const val TITLE = "title"

        private const val BUTTON = "button"

        private const val TEXT = "text"

        /**
         * Each addArgument call wraps the result of the one inside it, so all three keys land in
         * one fragment's arguments under TITLE, TEXT and BUTTON.
         */
        @JvmStatic
        fun newInstance(titleKey: String, textKey: String, buttonKey: String): InfoTextAndButtonDialogFragment =
            FragmentUtilKt.addArgument(FragmentUtilKt.addArgument(FragmentUtilKt.addArgument(
                InfoTextAndButtonDialogFragment(), TITLE, titleKey), TEXT, textKey), BUTTON, buttonKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
        = inflater.inflate(R.layout.fragment_error_dialog, container, false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs after the base dismissal; when the host is not a MainActivity, no listener
        // hears of it.
        mainActivity?.infoDialogDismissed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = arguments?.getString(TITLE)
        val text = arguments?.getString(TEXT)
        val button = arguments?.getString(BUTTON)

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)!!.setOnClickListener {
            // The button is disabled first so that a second tap during the exit animation cannot
            // start another dismissal.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)!!.isEnabled = false
            dismissWithAnimation()
        }

        // Animate error container
        val errorContainer = requireView().findViewById<LinearLayout>(R.id.errorContainer)!!
        // The container starts at 80% of its size on both axes before the springs below bring it to full size.
        errorContainer.scaleX = 0.8f
        errorContainer.scaleY = 0.8f
        SpringAnimation(errorContainer, SpringAnimation.SCALE_X, 1f).let {
            it.spring.apply {
                // A damping ratio below 1 lets the scale overshoot past 1 and swing back before it
                // settles, which gives the bounce.
                setDampingRatio(0.3f)
                setStiffness(400f)
            }
            it.start()
        }
        SpringAnimation(errorContainer, SpringAnimation.SCALE_Y, 1f).let {
            it.spring.apply {
                setDampingRatio(0.3f)
                setStiffness(400f)
            }
            it.start()
        }

        // The texts are applied only when all three keys are present and non-empty; otherwise the
        // layout's own texts stay as they are.
        if (!title.isNullOrEmpty() && !text.isNullOrEmpty() && !button.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.errorTitleTextView)!!.setTextKey(title)
            requireView().findViewById<TextView>(R.id.errorTextTextView)!!.setTextKeyBoldReplacements(text)
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)!!.setTextKey(button)
        }
    }
}
