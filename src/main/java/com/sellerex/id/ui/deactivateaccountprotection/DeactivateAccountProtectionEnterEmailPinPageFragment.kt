/*
 * Shows the step where the user enters the PIN for their email before protection is turned off.
 * The subtitle names the email held in the shared flow details. The positive button stays dimmed
 * until the PIN entry reports a complete PIN, and the keyboard's done or enter key moves focus to
 * that button. Tapping it disables both buttons and exchanges the email state and PIN for an email
 * authentication token. The token is stored back into the details before the flow moves to the
 * next page. A dismissed activity dialog enables the buttons again, and cancelling clears the
 * pending deactivation and goes back.
 */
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
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class DeactivateAccountProtectionEnterEmailPinPageFragment :
    DeactivateAccountProtectionFlowPageFragment(), DialogDismissListener {

    /**
     * Progress 0 marks the first head step; the confirm page reports 1.
     */
    override fun getHeadProgress(): Int? = 0

    private val pinEditText: PinEntryView get() = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!
    private val positive_button: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!
    private val negative_button: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!
    /**
     * Unlike the other lookups this one is nullable, so updateSubtitleTextView does nothing if
     * called while the page has no view.
     */
    private val subtitleTextView: TextView? get() = view?.findViewById<TextView>(R.id.subtitleTextView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_deactivate_account_protection_enter_email_pin_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.registerDialogDismissListener(this)

        updateSubtitleTextView()

        negative_button.setOnClickListener {
            positive_button.isEnabled = false
            negative_button.isEnabled = false

            SupercellId.clearPendingAccountProtectionDeactivate()

            mainActivity?.backAction()
        }
        positive_button.setOnClickListener {
            positive_button.isEnabled = false
            negative_button.isEnabled = false

            verifyPin()
        }
        // Sets the starting dim state from the current PIN, since the listener below reacts only
        // to later changes.
        positive_button.isDimmed = !pinEditText.isPinComplete

        pinEditText.setOnPinChangedListener { complete -> positive_button.isDimmed = !complete }
        // Returning the result of requestFocus marks the action handled only if focus moved; any
        // other action returns false so the default handling still runs.
        pinEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                mainActivity?.hideKeyboard()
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

        pinEditText.let {
            // Posting defers the focus request until the current work on the main thread has
            // finished, rather than requesting focus during resume itself.
            it.post { it.requestFocus() }
        }
    }

    /**
     * Each time this page is about to be shown, the subtitle picks up the current email and any
     * earlier PIN is cleared.
     */
    override fun onTabWillBecomeSelected() {
        updateSubtitleTextView()
        pinEditText.pin = ""
    }

    private fun updateSubtitleTextView() {
        // With no email in the details, the subtitle keeps whatever text it already had.
        val email = details?.email ?: return

        // The email fills the "email address" placeholder of the text key after EmailUtil
        // formatting, coloured black with an exclusive span so text inserted at its edges does not
        // take the colour.
        subtitleTextView?.setTextKey(
            "disable_account_protection_enter_email_pin_description",
            Pair(
                "email address",
                SpannablesKt.appendText(SpannableStringBuilder(),
                    EmailUtil.toLineBreakHintsFormattedEmail(email),
                    ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                ),
            )
        )
    }

    private fun verifyPin() {
        val emailState = details?.emailState

        val pin = pinEditText.text.toString()

        // The email state is checked before PIN completeness, so a missing state gives the generic
        // error even when the PIN is only partly entered.
        if (emailState == null) {
            mainActivity?.showErrorMessagePopup("generic")
            return
        }

        if (!pinEditText.isPinComplete) {
            mainActivity?.showErrorMessagePopup("invalid_pin")
            return
        }

        // On success the token is copied into a new details object, which later pages read, and
        // the flow advances to the confirm page.
        SupercellId.sharedServices.accountApi.deactivateAccountProtection.completePinAuthenticationForEmail(
            emailState, pin)
            .subscribeUiWith(this, { token ->
                details = details?.copy(emailAuthenticationToken = token)
                flowFragment?.moveToNext()
            }, { error ->
                mainActivity?.showErrorMessagePopup(error)
            })
    }
}
