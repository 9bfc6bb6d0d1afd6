/*
 * Runs the account-protection page where the user enters the PIN sent to their phone. Each time
 * the tab is about to show, it refreshes the subtitle with the formatted phone number and fills in
 * any code the flow fragment has received. Confirm sends the stored phone state and the typed PIN
 * to completePinAuthenticationForPhone; on success the returned token goes into details and the
 * flow moves to the next page. Both buttons disable themselves when tapped and are re-enabled in
 * dialogDismissed, which this page receives after registering with the main activity in
 * onViewCreated and until onDestroyView unregisters it.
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
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.PhoneNumberUtil
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class EnableAccountProtectionEnterPhonePinPageFragment
    : EnableAccountProtectionFlowPageFragment(), DialogDismissListener {
    override fun getHeadProgress(): Int? = 1

    // Runs on every selection, not just at creation, so values set by earlier pages replace stale
    // ones; with no received code the field is reset to "".
    override fun onTabWillBecomeSelected() {
        updateSubtitleTextView()
        setPin(flowFragment?.receivedPhonePinCode ?: "")
    }

    // Returns without change when details has no phone or the subtitle view is absent; otherwise
    // the formatted number is wrapped in a black span and passed as the "phone number" argument of
    // the text key.
    private fun updateSubtitleTextView() {
        val phone = details?.phone ?: return
        val subtitleView = requireView().findViewById<TextView>(R.id.subtitleTextView) ?: return
        subtitleView.setTextKey(
            "enable_account_protection_enter_phone_pin_description",
            Pair("phone number", SpannablesKt.appendText(SpannableStringBuilder(),
                PhoneNumberUtil.INSTANCE.formatPhoneNumber(phone),
                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enable_account_protection_enter_phone_pin_page, container, false)
    }

    override fun onResume() {
        super.onResume()

        // The focus request is posted to the view's queue, so it runs after onResume returns
        // instead of during it.
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.apply {
            post { requestFocus() }
        }
    }

    // Undoes the disabling done by both click handlers, so the page can be used again after a
    // dialog such as an error popup is dismissed.
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.apply {
            registerDialogDismissListener(this@EnableAccountProtectionEnterPhonePinPageFragment)
        }

        updateSubtitleTextView()

        // Cancel disables both buttons to block repeat taps, drops the pending protection change
        // and navigates back.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false
            SupercellId.clearPendingAccountProtectionModification()
            mainActivity?.backAction()
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false
            verifyPin()
        }

        // Sets the starting dimmed state from the current PIN; the listener below keeps it in
        // step. Dimming does not disable the button, so a tap with an incomplete PIN still reaches
        // verifyPin.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!
            .isDimmed = !requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete
        requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.apply {
            setOnPinChangedListener { isPinComplete ->
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isDimmed = !isPinComplete
            }
            // Done or Enter hides the keyboard and moves focus to the confirm button
            setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    mainActivity?.hideKeyboard()
                    // Returns whether the button took focus as the handled flag; other actions
                    // return false so default editor handling goes on.
                    return@setOnEditorActionListener requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.requestFocus()
                }
                false
            }
        }
    }

    private fun verifyPin() {
        // Uses phoneState, not the phone string shown in the subtitle, because that is what the
        // API call takes.
        val phone = details?.phoneState
        val pin = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.text.toString()
        // Both early returns leave the buttons disabled until a dialog dismissal re-enables them.
        if (phone == null) {
            mainActivity?.showErrorMessagePopup("generic")
            return
        }

        if (!requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete) {
            mainActivity?.showErrorMessagePopup("invalid_pin")
            return
        }

        // If details is null the copy leaves it null, yet the flow still advances.
        SupercellId.sharedServices.accountApi.enableAccountProtection
            .completePinAuthenticationForPhone(phone, pin)
            .subscribeUiWith(
                this,
                { token ->
                    details = details?.copy(phoneAuthenticationToken = token)
                    flowFragment?.goToNextPage(this)
                },
                { error -> mainActivity?.showErrorMessagePopup(error) })
    }

    // Matches the registration in onViewCreated so dismissals stop reaching a page without a view.
    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    // requireView throws IllegalStateException when the fragment has no view, so this must only be
    // called between onCreateView and onDestroyView.
    fun setPin(pinCode: String) {
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.pin = pinCode
    }
}
