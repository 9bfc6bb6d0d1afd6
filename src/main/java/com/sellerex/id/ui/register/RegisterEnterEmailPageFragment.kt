/*
 * Prefills the address and marketing choice from the register flow; on continue it trims and
 * checks the address, then asks the account API to create the account. Only on success are both
 * values stored in the flow and the pager moved on. Each click disables both buttons, and they are
 * enabled again after success or when a dialog is dismissed, through the listener registered in
 * onViewCreated and removed in onDestroyView. Cancel clears the pending registration and goes
 * back.
 */
package com.sellerex.id.ui.register

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.util.subscribeUiWith

/**
 * The register flow's email page, at index 1: the account is created for the address entered
 * (the server mails a PIN to it), and the flow moves on to the PIN page.
 */
class RegisterEnterEmailPageFragment : RegisterFlowPageFragment(), DialogDismissListener {
    companion object {
        const val analyticsViewName = "register_email"
    }

    /**
     * Looked up and asserted non-null on each access, so it may only be used while the view
     * exists.
     */
    private val emailEditText: EditText get() = requireView().findViewById<EditText>(R.id.emailEditText)!!
    private val acceptMarketingCheckBox: CheckBox get() = requireView().findViewById<CheckBox>(R.id.acceptMarketingCheckBox)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_register_enter_email_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in onDestroyView, giving one registration per view lifetime.
        mainActivity?.registerDialogDismissListener(this)
        // A null email leaves the field as the layout inflates it.
        email?.let { emailEditText.setText(it) }
        acceptMarketingCheckBox.isChecked = registerFlowFragment?.acceptMarketing ?: false

        view.findViewById<View>(R.id.cancelButton)!!.setOnClickListener {
            setButtonsEnabled(false)
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
            SupercellId.clearPendingRegistration()
            mainActivity?.backAction()
        }
        view.findViewById<View>(R.id.okButton)!!.setOnClickListener {
            // Disabling first keeps a second tap from sending another create request.
            setButtonsEnabled(false)
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "continue")
            create()
        }
    }

    private fun create() {
        val email = emailEditText.text.toString().trim()
        val acceptMarketing = acceptMarketingCheckBox.isChecked
        // Returning here leaves the buttons disabled; only dialogDismissed or a later success
        // enables them again.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mainActivity?.showErrorMessagePopup("invalid_email")
            return
        }
        activity?.hideKeyboard()
        // The error callback does not re-enable the buttons; dialogDismissed is what brings them
        // back.
        SupercellId.sharedServices.ingameAccountApi.create(email, acceptMarketing).subscribeUiWith(this, {
            // The flow gets the values only after the server accepted them, so later pages see the
            // address the account was created for.
            registerFlowFragment?.let { flow ->
                flow.email = email
                flow.acceptMarketing = acceptMarketing
                flow.moveToNext()
            }
            // Runs even when no flow parent was found.
            setButtonsEnabled(true)
        }, { error ->
            mainActivity?.showErrorMessagePopup(error)
        })
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        view?.findViewById<View>(R.id.okButton)?.isEnabled = enabled
        view?.findViewById<View>(R.id.cancelButton)?.isEnabled = enabled
    }

    override fun dialogDismissed(dialog: BaseDialogFragment) = setButtonsEnabled(true)

    /**
     * The screen view is tracked when the tab is selected, not when the view is created.
     */
    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }
}
