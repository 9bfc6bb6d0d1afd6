/*
 * Reads and checks the address and the remember choice, asks the API to start a login, and on
 * success stores both values in the flow and advances. Both buttons are disabled on tap. They are
 * re-enabled on success or when a dialog is dismissed, through the listener registered and removed
 * with the view. A MainActivity extension shows the remember-me info popup anchored at the tapped
 * view's position on screen.
 */
package com.sellerex.id.ui.login

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText

import com.sellerex.id.IdPendingLogin
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.InfoDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.util.getFrameOnScreen
import com.sellerex.id.util.subscribeUiWith

/**
 * The login flow's email page: the server mails a PIN to the address entered (ingame account
 * login), and the flow moves on to the PIN page. "Remember me" keeps the account on this device.
 */
class LoginEnterEmailPageFragment : LoginFlowPageFragment(), DialogDismissListener {

    companion object {
        const val analyticsViewName = "login_email"
    }

    /**
     * These getters call requireView and so throw when no view exists. Use them only while the
     * page's view is alive.
     */
    private val emailEditText: EditText get() = requireView().findViewById<EditText>(R.id.emailEditText)!!
    private val rememberMeCheckBox: CheckBox get() = requireView().findViewById<CheckBox>(R.id.rememberMeCheckBox)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_enter_email_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.registerDialogDismissListener(this)
        // The page is prefilled from values the flow stored after an earlier successful request.
        email?.let { emailEditText.setText(it) }
        rememberMeCheckBox.isChecked = remember

        view.findViewById<View>(R.id.rememberMeInfoButton)!!.setOnClickListener {
            mainActivity?.showRememberMeInfoDialogPopup(it)
        }
        view.findViewById<View>(R.id.cancelButton)!!.setOnClickListener {
            setButtonsEnabled(false)
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
            SupercellId.clearPendingLogin()
            mainActivity?.backAction()
        }
        view.findViewById<View>(R.id.okButton)!!.setOnClickListener {
            setButtonsEnabled(false)
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "continue")
            login()
        }
    }

    private fun login() {
        val email = emailEditText.text.toString().trim()
        val remember = rememberMeCheckBox.isChecked
        // An invalid address stops here, without a request. The buttons stay disabled until a
        // dialog dismissal calls dialogDismissed.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mainActivity?.showErrorMessagePopup("invalid_email")
            return
        }
        activity?.hideKeyboard()
        SupercellId.sharedServices.ingameAccountApi.login(email, remember, forcedLogin).subscribeUiWith(this, {
            // The values reach the flow only after the server accepts, so the next page sees the
            // address that was actually sent. Without a flow, nothing is stored or advanced, but
            // the buttons still come back.
            loginFlowFragment?.let { flow ->
                flow.email = email
                flow.remember = remember
                flow.moveToNext()
            }
            setButtonsEnabled(true)
        }, { error ->
            mainActivity?.showErrorMessagePopup(error)
        })
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        // Safe calls make this a no-op once the view is gone, unlike the requireView getters.
        view?.findViewById<View>(R.id.okButton)?.isEnabled = enabled
        view?.findViewById<View>(R.id.cancelButton)?.isEnabled = enabled
    }

    // An error popup closed: the player may correct the address or cancel.
    override fun dialogDismissed(dialog: BaseDialogFragment) = setButtonsEnabled(true)

    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }
}

/**
 * Shows an info dialog with the remember-me layout, placed using the screen frame of the tapped
 * view.
 */
internal fun MainActivity.showRememberMeInfoDialogPopup(view: View) {
    this.showPopupDialog(InfoDialogFragment.newInstance(view.getFrameOnScreen(), R.layout.remember_me_info_dialog_content))
}
