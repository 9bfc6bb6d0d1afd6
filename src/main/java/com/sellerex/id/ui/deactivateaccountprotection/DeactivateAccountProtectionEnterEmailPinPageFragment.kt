package com.sellerex.id.ui.deactivateaccountprotection

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import b0.p_2
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.PinChangedListener
import com.sellerex.id.ui.PromiseCallbacks
import com.sellerex.id.ui.changeemail.PinViewPostRunnable
import com.sellerex.id.ui.getMainActivity
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.EmailUtil
import com.sellerex.id.util.appendText
import com.sellerex.id.util.setDimmed
import com.sellerex.id.util.subscribeUiWith
import kotlinx.android.synthetic.main.fragment_deactivate_account_protection_enter_email_pin_page.*

class DeactivateAccountProtectionEnterEmailPinPageFragment :
    DeactivateAccountProtectionFlowPageFragment(), DialogDismissListener {

    override val headProgress: Int? = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_deactivate_account_protection_enter_email_pin_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity(this)?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getMainActivity(this)?.registerDialogDismissListener(this)

        updateSubtitleTextView()

        negative_button.setOnClickListener {
            positive_button.isEnabled = false
            negative_button.isEnabled = false

            SupercellId.clearPendingAccountProtectionDeactivate()

            getMainActivity(this)?.backAction()
        }
        positive_button.setOnClickListener {
            positive_button.isEnabled = false
            negative_button.isEnabled = false

            verifyPin()
        }
        // verifyPin repeats the completeness check, so the dimmed look is not the only guard.
        positive_button.setDimmed(!pinEditText.isPinComplete())

        pinEditText.setOnPinChangedListener(PinChangedListener(this, 4))
        // Done or Enter consumes the action by returning requestFocus(); other actions return
        // false so default handling goes on. The event is null for plain IME actions.
        pinEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                getMainActivity(this)?.hideKeyboard()
                positive_button.requestFocus()
            } else {
                false
            }
        }
    }

    override fun dialogDismissed(dialog: BaseDialogFragment) {
        positive_button.isEnabled = true
        negative_button.isEnabled = true
    }

    override fun onResume() {
        super.onResume()

        // Deferred with post so it runs after the pending layout pass. The null check covers a
        // view that is already gone.
        pinEditText?.let {
            it.post(PinViewPostRunnable(it, 2))
        }
    }

    // Coming back to this tab refreshes the email text and clears the previous PIN, so an old
    // entry is never resent.
    override fun onTabWillBecomeSelected() {
        updateSubtitleTextView()
        pinEditText?.setPin("")
    }

    private fun updateSubtitleTextView() {
        // Without an email the subtitle keeps the text from the layout.
        val email = details?.email ?: return

        // Fills the "email address" placeholder with the email in black, with line-break hints so
        // long addresses wrap.
        subtitleTextView?.setTextKey(
            "disable_account_protection_enter_email_pin_description",
            Pair(
                "email address",
                SpannableStringBuilder().appendText(
                    EmailUtil.toLineBreakHintsFormattedEmail(email),
                    ForegroundColorSpan(p_2.b(resources, R.color.black)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ),
            )
        )
    }

    // Runs with both buttons already disabled, so each early return leaves them off until a dialog
    // dismissal re-enables them.
    private fun verifyPin() {
        val emailState = details?.emailState

        val pin = pinEditText.text.toString()

        if (emailState == null) {
            getMainActivity(this)?.showErrorMessagePopup("generic")
            return
        }

        // Checked before any request, so an incomplete PIN never reaches the API.
        if (!pinEditText.isPinComplete()) {
            getMainActivity(this)?.showErrorMessagePopup("invalid_pin")
            return
        }

        SupercellId.sharedServices.accountApi.deactivateAccountProtection.completePinAuthenticationForEmail(
            emailState, pin)
            .subscribeUiWith(this,
                PromiseCallbacks.deactivateEmailPinSuccess, PromiseCallbacks.deactivateEmailPinFailure)
    }
}
