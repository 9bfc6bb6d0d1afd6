/*
 * Runs the PIN step of registration: the user enters a PIN for the flow's email. A complete PIN is
 * confirmed through the in-game account API, and the tokens it returns are then bound before the
 * flow advances. Submit and cancel both disable the two buttons first. Only dialogDismissed turns
 * them back on, and the fragment receives it by registering with the main activity between
 * onViewCreated and onDestroyView. Errors from either network step go to the activity's error
 * popup, and each time the page is about to show, the subtitle is rebuilt and the PIN field is
 * cleared.
 */
package com.sellerex.id.ui.register

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.EmailUtil
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class RegisterEnterPinPageFragment : RegisterFlowPageFragment(), DialogDismissListener {
    companion object {
        const val analyticsViewName = "register_pin"

        @Suppress("UNUSED_PARAMETER")
        private fun onCancelClick(fragment: RegisterEnterPinPageFragment, v: View) = with (fragment) {
            // Both buttons go off before anything else so a second tap cannot cancel twice or mix
            // with a submit; nothing on this path turns them back on.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false

            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")

            SupercellId.clearPendingRegistration()
            mainActivity?.backAction()
        }

        private fun onSubmitClick(fragment: RegisterEnterPinPageFragment) = with (fragment) {
            // These stay disabled until dialogDismissed runs; on the success path through
            // createConfirm and bindAccount nothing re-enables them while the flow moves on.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false

            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "submit")

            createConfirm()
        }

        /**
         * Treats the IME Done action or an Enter key as the end of input: it hides the keyboard
         * and moves focus to the OK button without submitting, returning whether the focus request
         * succeeded so true marks the event handled; any other action returns false so the view's
         * default handling runs.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onEditorAction(
            fragment: RegisterEnterPinPageFragment,
            v: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean =
            if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                fragment.mainActivity?.hideKeyboard()
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.requestFocus()
            } else {
                false
            }
    }

    /**
     * Binds the account for the flow's email with the two given strings, then on success moves the
     * flow to the next page, which is the done page in RegisterFlowFragment's order, or on failure
     * shows the error in the activity's popup.
     */
    fun bindAccount(token: String, provider: String) {
        SupercellId
            .bindAccount(token, provider, email, true)
            .subscribeUiWith(this, {
                registerFlowFragment?.moveToNext()
            }, { error ->
                mainActivity?.showErrorMessagePopup(error)
            })
    }

    /**
     * Sends email and PIN to createConfirm only when the entry view reports the PIN complete; the
     * response's scidToken and bindToken strings become bindAccount's two arguments, in that
     * order. An incomplete PIN makes no request and shows the invalid_pin popup instead.
     */
    private fun createConfirm() = with (this) {
        val email = email
        val pin = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.text.toString()

        if (requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete) {
            SupercellId.sharedServices.ingameAccountApi
                .createConfirm(email, pin)
                .subscribeUiWith(this, { account ->
                    bindAccount(account.getString("scidToken"), account.getString("bindToken"))
                }, { error ->
                    mainActivity?.showErrorMessagePopup(error)
                })
        } else {
            mainActivity?.showErrorMessagePopup("invalid_pin")
        }
    }

    /**
     * Formats the email with EmailUtil's line-break hints and colours it green, then inserts it as
     * the "email address" value of the register_pin_description text key. It does nothing when
     * email is null or the subtitle view is missing.
     */
    private fun updateSubtitleTextView() = with (this) {
        email?.let { requireView().findViewById<TextView>(R.id.subtitleTextView)?.let { v ->
            val infoEmailStyleSpan = ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.text_green, null))
            val infoEmail = EmailUtil.toLineBreakHintsFormattedEmail(it)
            val infoEmailStyled = SpannablesKt.appendText(SpannableStringBuilder(), infoEmail, infoEmailStyleSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            v.setTextKey("register_pin_description", "email address" to infoEmailStyled)
        } }
    }

    /**
     * The subtitle is rebuilt here so it follows the current email rather than the value seen in
     * onViewCreated, and the PIN is reset so an earlier entry is not carried over.
     */
    override fun onTabWillBecomeSelected() {
        updateSubtitleTextView()
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.pin = ""
    }

    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_register_enter_pin_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the registration in onViewCreated so the activity stops calling
        // dialogDismissed on this fragment once its view is gone, where requireView would throw.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onResume() {
        super.onResume()

        // Focus the PIN entry and show the keyboard once the view has been laid out
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.let { pinEntryView ->
            pinEntryView.post {
                pinEntryView.requestFocus()
                // The as? cast leaves the manager null, and the keyboard unshown, if the service
                // is not an InputMethodManager.
                val inputMethodManager = pinEntryView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputMethodManager?.showSoftInput(pinEntryView, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.registerDialogDismissListener(this)
        updateSubtitleTextView()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.setOnClickListener { onCancelClick(this, it) }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.setOnClickListener { onSubmitClick(this) }
        // The OK button starts dimmed unless the PIN is already complete, and the listener on the
        // next line keeps it dimmed exactly while the PIN is incomplete; isEnabled is not changed
        // here, and an incomplete PIN is handled in createConfirm.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isDimmed = !requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete
        requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setOnPinChangedListener { requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isDimmed = !it }
        requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setOnEditorActionListener { v, actionId, event -> onEditorAction(this, v, actionId, event) }
    }

    /**
     * Runs for any dialog the activity reports dismissed while this fragment is registered, not
     * only error popups, and turns both buttons back on.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) = with(this) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = true
    }
}
