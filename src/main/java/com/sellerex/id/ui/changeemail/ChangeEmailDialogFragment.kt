/*
 * Popup asking whether to change the account email, built from the current address passed in
 * through newInstance. A tap on the root view or the negative button dismisses it. The positive
 * button starts PIN authentication for the current address and, on success, stores the pending
 * change and pushes the change-email flow onto mainActivity. onDismissListener hears the decision
 * before the dialog dismisses on either button path. The dialog container springs up from 80
 * percent scale when it opens.
 */
package com.sellerex.id.ui.changeemail

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.dynamicanimation.animation.SpringAnimation
import com.sellerex.id.IdChangeEmailDetails
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.Decision
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.EmailUtil
import com.sellerex.id.util.SpannablesKt.appendText
import com.sellerex.id.util.failUi
import com.sellerex.id.util.successUi
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ChangeEmailDialogFragment : BaseDialogFragment() {

    /**
     * The listener gets the dialog, the decision and the current address, plus the start result
     * for POSITIVE or null for NEGATIVE.
     */
    var onDismissListener: ((ChangeEmailDialogFragment, Decision, String, Any?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_email_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener {
            dismissWithAnimation()
        }

        arguments?.apply {
            // Without the address argument the method returns here, leaving only the root
            // tap-to-dismiss handler, with no texts, button handlers or animation.
            val currentEmail = getString(CURRENT_EMAIL_KEY) ?: return

            view.findViewById<TextView>(R.id.title)!!.setTextKey(
                    "account_settings_change_email_popup_title",
                    Pair("email address",
                            appendText(SpannableStringBuilder(),
                                    EmailUtil.toLineBreakHintsFormattedEmail(currentEmail),
                                    ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.gray40, null)), 33)))

            view.findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.setOnClickListener {
                // The tapped button is disabled so that repeated taps cannot call the listener
                // twice.
                it.isEnabled = false
                onDismissListener?.invoke(this@ChangeEmailDialogFragment, Decision.NEGATIVE, currentEmail, null)
                dismissWithAnimation()
            }

            view.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.setOnClickListener {
                it.isEnabled = false
                SupercellId.sharedServices.accountApi.emailChange
                        .startPinAuthenticationForCurrentEmail(currentEmail)
                        .successUi {
                            onDismissListener?.invoke(this@ChangeEmailDialogFragment, Decision.POSITIVE, currentEmail, it)
                            // The PIN went to the current address: the change flow goes on from its PIN page.
                            val details = IdChangeEmailDetails(currentEmail, it)
                            SupercellId.setPendingEmailChange(details)
                            mainActivity?.push(ChangeEmailFlowFragment.BackStackEntry(details))
                            dismissWithAnimation()
                        }
                        .failUi {
                            // On failure the dialog only dismisses itself, without calling
                            // onDismissListener or showing an error.
                            dismissWithAnimation()
                        }
            }

            val dialogContainer = view.findViewById<LinearLayout>(R.id.dialog_container)!!

            // Starting at 0.8 and springing to 1 with a damping ratio of 0.3, which is below 1,
            // overshoots and settles, giving a bounce; the stiffness of 400 sets how fast it
            // settles.
            dialogContainer.scaleX = 0.8f
            dialogContainer.scaleY = 0.8f

            // Spring the container back to full size on both axes
            SpringAnimation(dialogContainer, SpringAnimation.SCALE_X, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400.0f
                start()
            }

            SpringAnimation(dialogContainer, SpringAnimation.SCALE_Y, 1f).apply {
                spring.dampingRatio = 0.3f
                spring.stiffness = 400.0f
                start()
            }
        }
    }

    companion object {
        private const val CURRENT_EMAIL_KEY = "currentEmailKey"

        @JvmStatic
        fun newInstance(currentEmail: String): ChangeEmailDialogFragment {
            return ChangeEmailDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(CURRENT_EMAIL_KEY, currentEmail)
                }
            }
        }
    }
}
