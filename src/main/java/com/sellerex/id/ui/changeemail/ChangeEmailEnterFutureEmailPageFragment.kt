/*
 * Collects the new email address in the change-email flow and starts PIN authentication for it.
 * The buttons are disabled while a request is out. They are enabled again on success, or when any
 * MainActivity popup is dismissed, which is how an error popup hands control back. The dismiss
 * listener is registered in onViewCreated and removed in onDestroyView.
 */
package com.sellerex.id.ui.changeemail

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.util.subscribeUiWith

/**
 * The change-email flow's page for the new address, at index 1 (after the current address's PIN):
 * a PIN is mailed to the new address and the flow moves on to its PIN page.
 */
class ChangeEmailEnterFutureEmailPageFragment : ChangeEmailFlowPageFragment(), DialogDismissListener {

    /**
     * The field is looked up on every use, so any use without a view throws.
     */
    private val emailEditText: EditText get() = requireView().findViewById<EditText>(R.id.emailEditText)!!

    override fun getHeadProgress(): Int? = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_change_email_enter_email_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.registerDialogDismissListener(this)
        // Refills the field with the future address already in the flow's details, if any.
        changeEmailDetails?.futureEmail?.let { emailEditText.setText(it) }

        view.findViewById<View>(R.id.negative_button)!!.setOnClickListener {
            setButtonsEnabled(false)
            // Backing out clears the pending email change before navigating back.
            SupercellId.clearPendingEmailChange()
            mainActivity?.backAction()
        }
        view.findViewById<View>(R.id.positive_button)!!.setOnClickListener {
            setButtonsEnabled(false)
            startFutureEmailPinAuthentication()
        }
    }

    private fun startFutureEmailPinAuthentication() {
        val email = emailEditText.text.toString().trim()
        // An invalid address leaves both buttons disabled. Dismissing the error popup enables them
        // again through dialogDismissed.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mainActivity?.showErrorMessagePopup("invalid_email")
            return
        }
        activity?.hideKeyboard()
        // On success, the address and its PIN state are written into the flow's details before
        // moving to the next page. On error, the popup's dismissal enables the buttons again.
        SupercellId.sharedServices.accountApi.emailChange.startPinAuthenticationForFutureEmail(email).subscribeUiWith(this, { state ->
            changeEmailDetails = changeEmailDetails?.copy(futureEmail = email, futureEmailState = state)
            changeEmailFlowFragment?.moveToNext()
            setButtonsEnabled(true)
        }, { error ->
            mainActivity?.showErrorMessagePopup(error)
        })
    }

    /**
     * Uses view?, so a response that arrives after the view is destroyed changes nothing.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        view?.findViewById<View>(R.id.positive_button)?.isEnabled = enabled
        view?.findViewById<View>(R.id.negative_button)?.isEnabled = enabled
    }

    /**
     * Any dismissed MainActivity popup enables the buttons again, not only this page's own popups.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) = setButtonsEnabled(true)

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }
}
