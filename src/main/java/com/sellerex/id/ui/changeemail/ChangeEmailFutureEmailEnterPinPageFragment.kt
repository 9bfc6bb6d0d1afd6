/*
 * Lets the user enter the PIN sent to the new address during an email change. The subtitle shows
 * that address, taken from the shared details. The positive button stays dimmed until the PIN is
 * complete; pressing it disables both buttons and sends the PIN along with the stored future-email
 * state. On success, the returned token is copied into the details and the flow moves to the next
 * page. The negative button clears the pending change and goes back. The page listens for dialog
 * dismissals while its view exists, so both buttons are enabled again once an error popup closes.
 */
package com.sellerex.id.ui.changeemail

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.EmailUtil
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ChangeEmailFutureEmailEnterPinPageFragment : ChangeEmailFlowPageFragment(), DialogDismissListener {

    /**
     * Reports header step 1 of the three labels the flow's head shows.
     */
    override fun getHeadProgress(): Int? = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_email_enter_pin_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so a later dismissal never calls requireView
        // on a destroyed view, which would throw.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onResume() {
        super.onResume()

        val pinView = requireView().findViewById<PinEntryView>(R.id.pinEditText) ?: return
        // Posted so that focus is requested after the current resume pass, not during it.
        pinView.post { pinView.requestFocus() }
    }

    /**
     * Refreshes the subtitle because the new address may have changed on the previous page since
     * the view was created, and clears any PIN left over from an earlier visit.
     */
    override fun onTabWillBecomeSelected() {
        updateSubtitleTextView()

        val pinView = requireView().findViewById<PinEntryView>(R.id.pinEditText) ?: return
        pinView.pin = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.registerDialogDismissListener(this)

        updateSubtitleTextView()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.run {
            setTextKey("account_settings_change_email_verify_future_email_button_negative")
            setOnClickListener {
                // Both buttons are disabled to block double taps; dialogDismissed enables them
                // again.
                this.isEnabled = false
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false

                SupercellId.clearPendingEmailChange()
                mainActivity?.backAction()
            }
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.run {
            setTextKey("account_settings_change_email_verify_future_email_button_positive")
            setOnClickListener {
                this.isEnabled = false
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false

                verifyPin()
            }
            // The initial dim state follows the current PIN, so a restored complete PIN shows the
            // button undimmed.
            isDimmed = (!requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete)
        }

        requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.run {
            setOnPinChangedListener {
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isDimmed = !isPinComplete
            }
            // Done or Enter hides the keyboard and moves focus to the positive button without
            // submitting; the handler returns the result of that focus request. Any other action
            // returns false and falls through to default handling.
            setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                    mainActivity?.hideKeyboard()
                    requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.requestFocus()
                } else false
            }
        }
    }

    private fun updateSubtitleTextView() {
        // Without a new address the subtitle keeps its current text.
        val email = changeEmailDetails?.futureEmail ?: return
        // The address is formatted with line-break hints and coloured black, then filled into the
        // "email address" placeholder.
        requireView().findViewById<TextView>(R.id.subtitleTextView)?.setTextKey("account_settings_change_email_verify_future_email_subtitle", "email address" to SpannablesKt.appendText(SpannableStringBuilder(), EmailUtil.toLineBreakHintsFormattedEmail(email), ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
    }

    private fun verifyPin() {
        val futureEmailState = changeEmailDetails?.futureEmailState
        val pin = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.text.toString()

        // Without the state from the earlier request, no call can be made; a generic popup
        // appears, and closing it enables the buttons again.
        if (futureEmailState == null) {
            mainActivity?.showErrorMessagePopup("generic")
            return
        }

        // Dimming does not disable the button, so an incomplete PIN can still reach this point and
        // is rejected here without making a request.
        if (!requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete) {
            mainActivity?.showErrorMessagePopup("invalid_pin")
        } else {
            // The request is tied to this fragment. Its token goes with the details to the confirm
            // page; an error shows its popup.
            SupercellId.sharedServices.accountApi.emailChange.completePinAuthenticationForFutureEmail(futureEmailState, pin).subscribeUiWith(this@ChangeEmailFutureEmailEnterPinPageFragment, { token ->
                changeEmailDetails = changeEmailDetails?.copy(futureEmailAuthenticationToken = token)
                // Moves on only after the details hold the token, so the next page can read it.
                changeEmailFlowFragment?.moveToNext()
            }, { error ->
                mainActivity?.showErrorMessagePopup(error)
            })
        }
    }

    /**
     * Runs for every dismissed dialog, not just this page's own popups, and enables both buttons
     * regardless.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = true
    }
}
