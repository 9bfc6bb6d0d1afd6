/*
 * The login PIN page. The OK button is dimmed while the PIN is incomplete; cancel clears the
 * pending login and goes back; OK validates the PIN together with email and forcedLogin. A
 * successful validation stores the PIN, the bound flag and the system on the login flow fragment
 * and moves the flow on, while a failure shows an error popup. The page is a dialog dismiss
 * listener from the time its view is created until the view is destroyed, and each reported
 * dismissal re-enables its buttons.
 */
package com.sellerex.id.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdLoginValidateResponse
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.EmailUtil
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * The login flow's PIN page: the PIN mailed to the address is validated (ingame account
 * login.validate); the answer tells whether the account is already bound to a game account and
 * which, and the flow moves on to the confirm page.
 */
class LoginEnterPinPageFragment : LoginFlowPageFragment(), DialogDismissListener {

    companion object {
        const val analyticsViewName = "login_pin"
    }

    /**
     * Looked up on each access; requireView throws when there is no view.
     */
    private val pinEditText: PinEntryView get() = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!
    private val okButton: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_enter_pin_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.registerDialogDismissListener(this)
        // Dimmed, not disabled: OK stays tappable, and validate answers an incomplete PIN with the
        // "invalid_pin" popup.
        okButton.isDimmed = !pinEditText.isPinComplete
        pinEditText.setOnPinChangedListener { okButton.isDimmed = !it }
        view.findViewById<View>(R.id.cancelButton)!!.setOnClickListener {
            // Both buttons are disabled first, so a second tap cannot act while leaving.
            setButtonsEnabled(false)
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
            // Drops the pending login before the page goes back.
            SupercellId.clearPendingLogin()
            mainActivity?.backAction()
        }
        okButton.setOnClickListener {
            // Disabled while the request runs, so the PIN is not submitted twice.
            setButtonsEnabled(false)
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "submit")
            validate()
        }
    }

    private fun validate() {
        // An incomplete PIN never reaches the API.
        if (!pinEditText.isPinComplete) {
            mainActivity?.showErrorMessagePopup("invalid_pin")
            return
        }
        val pin = pinEditText.pin
        activity?.hideKeyboard()
        // email and forcedLogin come from the login flow page.
        SupercellId.sharedServices.ingameAccountApi.loginValidate(email, pin, forcedLogin).subscribeUiWith(this, { account ->
            val response = IdLoginValidateResponse(account)
            loginFlowFragment?.let { flow ->
                flow.pin = pin
                // All three values are stored on the flow before moveToNext, so the next page can
                // read them.
                flow.bound = response.isBound
                flow.system = response.system
                flow.moveToNext()
            }
            // Only the success branch re-enables the buttons here; after a failure the buttons
            // stay disabled until a dialog dismissal reaches dialogDismissed.
            setButtonsEnabled(true)
        }, { error ->
            mainActivity?.showErrorMessagePopup(error)
        })
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        // Safe calls, because an answer can arrive after the view is gone.
        view?.findViewById<View>(R.id.okButton)?.isEnabled = enabled
        view?.findViewById<View>(R.id.cancelButton)?.isEnabled = enabled
    }

    /**
     * Re-enables both buttons whenever a dismissal is reported to this listener.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) = setButtonsEnabled(true)

    /** The subtitle names the address the PIN went to; an earlier PIN is cleared. */
    override fun onTabWillBecomeSelected() {
        email?.let {
            view?.findViewById<TextView>(R.id.subtitleTextView)?.setTextKey("log_in_pin_description", "email address" to EmailUtil.toLineBreakHintsFormattedEmail(it))
        }
        // An empty string clears any PIN typed on an earlier visit.
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.pin = ""
    }

    override fun onTabSelected() {
        // The screen view is tracked each time the page is selected.
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the listener that onViewCreated registered, so the page gets no dismissals
        // once its view is gone.
        mainActivity?.unregisterDialogDismissListener(this)
    }
}
