/*
 * First page of the email change flow, where the user types the PIN sent to the current address.
 * The code is exchanged, together with currentEmailState from changeEmailDetails, for an
 * authentication token through completePinAuthenticationForCurrentEmail. On success the token is
 * copied into changeEmailDetails, where the confirm page reads it, and the flow moves to the next
 * page. Button disabling, re-enabling in dialogDismissed and the cancel path work as on the
 * confirm page. The PIN field takes focus and opens the soft keyboard on every resume, and it is
 * cleared whenever the tab is about to be shown.
 */
package com.sellerex.id.ui.changeemail

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.EmailUtil
import com.sellerex.id.util.SpannablesKt.appendText
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class ChangeEmailCurrentEmailEnterPinPageFragment : ChangeEmailFlowPageFragment(), DialogDismissListener {

    /**
     * Like the buttons, the field is looked up through requireView on every access and throws when
     * there is no view.
     */
    private val pinEditText: PinEntryView get() = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!
    private val positive_button: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!
    private val negative_button: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!
    private val subtitleTextView: TextView? get() = view?.findViewById<TextView>(R.id.subtitleTextView)

    override fun getHeadProgress(): Int? = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_email_enter_pin_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.registerDialogDismissListener(this)

        updateSubtitleTextView()

        negative_button.setTextKey("account_settings_change_email_verify_current_email_button_negative")
        negative_button.setOnClickListener {
            onNegativeButtonClicked(this)
        }
        positive_button.setTextKey("account_settings_change_email_verify_current_email_button_positive")
        positive_button.setOnClickListener {
            onPositiveButtonClicked(this)
        }

        // The positive button's dimmed state starts out matching whether the PIN is complete, and
        // updateNextButtonEnabledState keeps it in step on each PIN change; isEnabled is left
        // alone here.
        positive_button.isDimmed = !pinEditText.isPinComplete
        pinEditText.setOnPinChangedListener { updateNextButtonEnabledState() }
        // Done or Enter hides the keyboard and moves focus to the positive button without
        // submitting, so the user still has to tap it.
        pinEditText.setOnEditorActionListener { _, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER) {
                mainActivity?.hideKeyboard()
                // The listener returns whether the focus request succeeded, which tells the field
                // whether the action was consumed.
                return@setOnEditorActionListener positive_button.requestFocus()

            } else {
                // Any other action returns false, so the field's default handling still runs.
                return@setOnEditorActionListener false
            }
        }
    }

    override fun dialogDismissed(dialog: BaseDialogFragment) {
        positive_button.isEnabled = true
        negative_button.isEnabled = true
    }

    override fun onTabWillBecomeSelected() {
        updateSubtitleTextView()

        // This goes through view?. rather than pinEditText, because pinEditText would throw when
        // the tab is selected with no view.
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.pin = ""
    }

    override fun onResume() {
        super.onResume()

        // The work is posted so it runs after the current layout pass, once the field can take
        // focus and receive the keyboard.
        pinEditText.let { pinView ->
            pinView.post {
                // A failed cast gives null, and then the field still takes focus but no keyboard
                // is requested.
                val imm = pinView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                pinView.requestFocus()
                imm?.showSoftInput(pinView, 0)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mainActivity?.unregisterDialogDismissListener(this)
    }

    private fun updateSubtitleTextView() {
        val currentEmail = changeEmailDetails?.currentEmail ?: return

        subtitleTextView?.setTextKey("account_settings_change_email_verify_current_email_subtitle",
                Pair("email address",
                        appendText(SpannableStringBuilder(),
                                EmailUtil.toLineBreakHintsFormattedEmail(currentEmail),
                                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)), 33)))
    }

    /**
     * The checks run in order: a missing currentEmailState shows "generic", and an incomplete PIN
     * then shows "invalid_pin", each returning before any request.
     */
    private fun verifyPin() {
        val currentEmailState = changeEmailDetails?.currentEmailState
        val pin = pinEditText.text.toString()

        if (currentEmailState == null) {
            mainActivity?.showErrorMessagePopup("generic")
            return
        }

        // This check is needed because the button is only dimmed, not disabled, while the PIN is
        // incomplete.
        if (!pinEditText.isPinComplete) {
            mainActivity?.showErrorMessagePopup("invalid_pin")
            return
        }

        SupercellId.sharedServices.accountApi.emailChange
                .completePinAuthenticationForCurrentEmail(currentEmailState, pin)
                .subscribeUiWith(this, { token ->
                    changeEmailDetails = changeEmailDetails?.copy(currentEmailAuthenticationToken = token)
                    changeEmailFlowFragment?.moveToNext()
                }, { error ->
                    mainActivity?.showErrorMessagePopup(error)
                })
    }

    private fun updateNextButtonEnabledState() {
        positive_button.isDimmed = !pinEditText.isPinComplete
    }

    companion object {
        @JvmStatic
        private fun onNegativeButtonClicked(fragment: ChangeEmailCurrentEmailEnterPinPageFragment) {
            // The buttons are disabled before going back so repeated taps cannot trigger a second
            // back action.
            fragment.positive_button.isEnabled = false
            fragment.negative_button.isEnabled = false

            SupercellId.clearPendingEmailChange()
            fragment.mainActivity?.backAction()
        }

        @JvmStatic
        private fun onPositiveButtonClicked(fragment: ChangeEmailCurrentEmailEnterPinPageFragment) {
            fragment.positive_button.isEnabled = false
            fragment.negative_button.isEnabled = false
            fragment.verifyPin()
        }
    }
}
