/*
 * This page collects the PIN sent to the user's email while account protection is being enabled.
 * When the user confirms, it submits that PIN together with a request for recovery codes. Recovery
 * codes come through one cached Deferred that both tab selection and PIN verification read, so a
 * request started on tab selection is reused at submission. Both buttons are disabled on click and
 * re-enabled in dialogDismissed, which the fragment registers for in onViewCreated and unregisters
 * from in onDestroyView. The shared `details` value supplies the email for the subtitle and the
 * email state for verification, and it receives the codes and the authentication token.
 */
package com.sellerex.id.ui.enableaccountprotection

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
import com.sellerex.id.IdEnableAccountProtectionDetails
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.both
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.successUiWith
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.coroutines.Deferred
import org.json.JSONObject

internal class EnableAccountProtectionEnterEmailPinPageFragment : EnableAccountProtectionFlowPageFragment(), DialogDismissListener {
    /**
     * Null until recoveryCodesPromise is first read; only that getter assigns it.
     */
    private var recoveryCodesDeferred: Deferred<JSONObject>? = null

    /**
     * Recovery codes are requested on first access, and the same Deferred is shared by tab
     * selection and verifyPin; a failed request is replaced by a new one on the next access.
     */
    private val recoveryCodesPromise: Deferred<JSONObject>
        get() = recoveryCodesDeferred?.takeIf { !it.isCancelled }
            ?: SupercellId.sharedServices.accountApi.enableAccountProtection.generateRecoveryCodes()
                .also { recoveryCodesDeferred = it }

    /** The generated codes and the token that confirms them. */
    private fun IdEnableAccountProtectionDetails.withRecoveryCodes(json: JSONObject) = copy(
        recoveryCodes = json.getJSONArray("recoveryCodes").let { codes -> List(codes.length()) { codes.getString(it) } },
        recoveryCodesToken = json.getString("recoveryCodesToken")
    )

    override fun getHeadProgress(): Int? = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?
            = inflater.inflate(R.layout.fragment_enable_account_protection_enter_email_pin_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // dialogDismissed calls requireView, which throws once the view is destroyed, so the
        // listener is removed here to pair with the registration in onViewCreated.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun dialogDismissed(dialog: BaseDialogFragment) {
        // Undoes the disabling done by both click handlers, so the user can act again after a
        // dialog closes.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = true
    }

    /**
     * Reacts to the keyboard's Done action or an Enter key event by hiding the keyboard and moving
     * focus to the positive button. It returns whether focus moved and does not submit the PIN
     * itself. Any other action returns false so default handling continues.
     */
    private fun onPinEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val isActionOK = actionId == EditorInfo.IME_ACTION_DONE
        val isEnter = event?.keyCode == KeyEvent.KEYCODE_ENTER

        if (isActionOK || isEnter) {
            mainActivity?.hideKeyboard()
            return requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.requestFocus()
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.registerDialogDismissListener(this)

        updateSubtitleTextView()

        val negativeButton = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!
        negativeButton.setOnClickListener(::onNegativeButtonClicked)

        val pinEditText = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!
        val positiveButton = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!
        positiveButton.setOnClickListener(::onPositiveButtonClicked)
        // Dimming only reflects whether the PIN is complete; isEnabled is untouched, so verifyPin
        // still checks completeness itself.
        positiveButton.isDimmed = !pinEditText.isPinComplete

        pinEditText.setOnPinChangedListener { isPinComplete -> positiveButton.isDimmed = !isPinComplete }
        pinEditText.setOnEditorActionListener(::onPinEditorAction)
    }

    override fun onResume() {
        super.onResume()

        val pinEditText = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!
        // Focus is requested in a posted runnable so it runs on a later pass of the message loop,
        // after resume finishes.
        pinEditText?.post { pinEditText.requestFocus() }
    }

    private fun onNegativeButtonClicked(v: View) {
        // Disabling both buttons keeps a second tap from acting while the back navigation runs.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false
        SupercellId.clearPendingAccountProtectionModification()
        mainActivity?.backAction()
    }

    private fun onPositiveButtonClicked(v: View) {
        // Both buttons stay disabled until dialogDismissed re-enables them, including after
        // verifyPin's early-return popups.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false
        verifyPin()
    }

    override fun onTabWillBecomeSelected() {
        updateSubtitleTextView()
        // Clearing the PIN means every entry to this tab starts with an empty field.
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.pin = ""

        // Only success is handled here; a failure is handled in verifyPin, which requests the
        // codes again.
        recoveryCodesPromise.successUiWith(this) { codes ->
            details = details?.withRecoveryCodes(codes)
        }
    }

    private fun updateSubtitleTextView() {
        // A local snapshot lets the null check and the later reads use one value.
        val details = details
        val email = details?.email

        // Without an email the subtitle keeps whatever text it already has.
        if (email == null) {
            return
        }

        val formattedEmail = EmailUtil.toLineBreakHintsFormattedEmail(email)
        val subtitleTextView = requireView().findViewById<TextView>(R.id.subtitleTextView)

        if (subtitleTextView != null) {
            val text = SpannablesKt.appendText(SpannableStringBuilder(),
                    formattedEmail,
                    ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The formatted email, coloured black, fills the "email address" placeholder of the
            // localized description.
            subtitleTextView.setTextKey("enable_account_protection_enter_email_pin_description", "email address" to text)
        }
    }

    private fun verifyPin() {
        val emailState = details?.emailState
        val pinEditText = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!
        val pin = pinEditText.text.toString()

        // Email state is checked before PIN completeness, so a missing state shows "generic" even
        // when the PIN is incomplete.
        if (emailState == null) {
            mainActivity?.showErrorMessagePopup("generic")
            return
        }

        if (!pinEditText.isPinComplete) {
            mainActivity?.showErrorMessagePopup("invalid_pin")
            return
        }

        // Complete email authentication and get the recovery codes in parallel
        val completePinAuthenticationPromise =
                SupercellId.sharedServices.accountApi.enableAccountProtection.completePinAuthenticationForEmail(emailState, pin)
        // In the resulting pair, first is the authentication token and second is the recovery-code
        // JSON, following the argument order.
        val completePinAuthenticationAndGetRecoveryCodesPromise =
                both(completePinAuthenticationPromise, recoveryCodesPromise)

        completePinAuthenticationAndGetRecoveryCodesPromise.subscribeUiWith(this, { pair ->
            details = details?.withRecoveryCodes(pair.second)?.copy(emailAuthenticationToken = pair.first)
            handlePageResult(true)
        }, {
            // The buttons stay disabled on this path until dialogDismissed enables them.
            mainActivity?.showErrorMessagePopup("generic")
        })
    }
}
