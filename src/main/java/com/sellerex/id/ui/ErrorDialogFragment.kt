/*
 * Shows an error dialog built from a NormalizedError stored as a parcelable argument.
 * onViewCreated records a screen view named after the error and fills the title, body and button
 * from the error's text keys. It then wires the OK button and starts a spring scale-in. The view
 * name is computed once and captured by the click handler, so the screen view and the "ok" click
 * are tracked under the same name.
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
import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.FragmentUtilKt
import com.sellerex.id.view.WidthAdjustingMultilineButton
import androidx.dynamicanimation.animation.SpringAnimation

open class ErrorDialogFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_error_dialog, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mainActivity?.infoDialogDismissed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val error = arguments?.getParcelable<NormalizedError>(ERROR)
        // For example, an ingameKey of "timeout" gives "error_timeout"; a missing error or key
        // gives "error_generic".
        val analyticsViewName = "error_${error?.ingameKey ?: "generic"}"

        SupercellId.trackScreenView(analyticsViewName)

        // With no error, the layout's default texts stay, but the button and the animation are
        // still set up.
        if (error != null) {
            val errorTitleTextView = requireView().findViewById<TextView>(R.id.errorTitleTextView)!!
            errorTitleTextView.setTextKey(error.titleKey)

            val errorTextTextView = requireView().findViewById<TextView>(R.id.errorTextTextView)!!
            // A non-null textReplacement becomes the one replacement value; otherwise setTextKey
            // gets none.
            val replacements = error.textReplacement?.run { arrayOf(this) } ?: emptyArray()
            errorTextTextView.setTextKey(error.textKey, *replacements)

            val errorOkButton = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)!!
            // A blank button key falls back to the generic button text
            val buttonKey = error.buttonKey.takeIf { !it.isBlank() } ?: "api_error_generic_btn"
            errorOkButton.setTextKey(buttonKey)
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)!!.setOnClickListener {
            // Disabled at once, so only one click is tracked and dismissWithAnimation is only
            // started once.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.errorOkButton)!!.isEnabled = false
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "ok")
            dismissWithAnimation()
        }

        val errorContainer = requireView().findViewById<LinearLayout>(R.id.errorContainer)!!

        // Spring-animate the container's scale in from 0.8
        errorContainer.scaleX = 0.8.toFloat()
        errorContainer.scaleY = 0.8.toFloat()

        SpringAnimation(errorContainer, SpringAnimation.SCALE_X, 1f).apply {
            with(spring) {
                // Same spring as the custom dialog: the scale overshoots 1 and settles.
                setDampingRatio(0.3f)
                setStiffness(400.0f)
            }
            start()
        }
        SpringAnimation(errorContainer, SpringAnimation.SCALE_Y, 1f).apply {
            with(spring) {
                setDampingRatio(0.3f)
                setStiffness(400.0f)
            }
            start()
        }
    }

    companion object {

        private const val ERROR = "error"

        @JvmStatic
        internal fun newInstance(error: NormalizedError) = FragmentUtilKt.addArgument(ErrorDialogFragment(), ERROR, error)
    }
}
