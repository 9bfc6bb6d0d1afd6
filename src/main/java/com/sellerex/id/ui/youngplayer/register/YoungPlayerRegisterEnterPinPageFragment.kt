/*
 * PIN entry page of young-player registration. It confirms the typed PIN for the registration
 * flow's email through the in-game account API, and then binds the account before moving the flow
 * on. Submit and cancel both disable the two buttons. The fragment registers as a dialog-dismiss
 * listener when its view is created and unregisters when the view is destroyed, so dismissing a
 * dialog in between enables both buttons again. A successful confirm gives two tokens that go to
 * bindAccount, and a successful bind moves the registration flow to its next page.
 */
package com.sellerex.id.ui.youngplayer.register

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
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
import com.sellerex.id.ui.register.RegisterFlowPageFragment
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.EmailUtil
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.isDimmed
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class YoungPlayerRegisterEnterPinPageFragment : RegisterFlowPageFragment(), DialogDismissListener {

    companion object {
        const val analyticsViewName = "yp_register_pin"

        @JvmStatic
        private fun onCancelClicked(fragment: YoungPlayerRegisterEnterPinPageFragment, view: View) {
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
            // The pending registration is discarded before going back, and the back action runs
            // only if a main activity is attached.
            SupercellId.clearPendingRegistration()
            fragment.mainActivity?.backAction()
        }

        @JvmStatic
        private fun onSubmitClicked(fragment: YoungPlayerRegisterEnterPinPageFragment, view: View) {
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "submit")
            // Both buttons stay disabled until dialogDismissed enables them again.
            fragment.createConfirm()
        }

        // Done or Enter hides the keyboard and moves focus to the submit button
        @JvmStatic
        private fun onPinEditorAction(fragment: YoungPlayerRegisterEnterPinPageFragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // This handles either the IME Done action or a hardware Enter key. The result of
            // requestFocus becomes the handled flag, so if the button can't take focus, the
            // editor's default handling still runs.
            return if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                fragment.mainActivity?.hideKeyboard()
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.requestFocus()
            } else false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_young_player_register_enter_pin_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onResume() {
        super.onResume()
        // post puts the focus request behind the work already queued on the UI thread, so it runs
        // after the view has finished resuming.
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.let { pinEditText -> pinEditText.post { pinEditText.requestFocus() } }
    }

    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onTabWillBecomeSelected() {
        // Before the tab is shown again, the subtitle is rebuilt with the current email and any
        // earlier PIN is wiped, so an old entry is never submitted.
        updateSubtitleTextView()
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.pin = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregistration in onDestroyView, so dismiss callbacks never reach a
        // destroyed view.
        mainActivity?.registerDialogDismissListener(this)

        updateSubtitleTextView()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.setOnClickListener { onCancelClicked(this, it) }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.setOnClickListener { onSubmitClicked(this, it) }

        // The submit button stays dimmed until the PIN is complete, and this is checked again on
        // every PIN change.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isDimmed = !requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete
        requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setOnPinChangedListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isDimmed = !requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete
        }
        requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setOnEditorActionListener { textView, actionId, event -> onPinEditorAction(this, textView, actionId, event) }
        requireView().findViewById<TextView>(R.id.privacyTextView)!!.movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.privacyTextView)!!.setLinksClickable(true)
        // Each link tap in the privacy text is recorded, with the link itself as the click name.
        requireView().findViewById<TextView>(R.id.privacyTextView)!!.setTextKey("young_player_register_pin_privacy_text") { link ->
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, link)
        }
    }

    override fun dialogDismissed(dialog: BaseDialogFragment) {
        // Whatever dialog was dismissed, both buttons are enabled again so the user can retry or
        // cancel.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = true
    }

    private fun createConfirm() {
        val email = this.email
        // An incomplete PIN shows the "invalid_pin" error and sends no request.
        val pin = requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.text.toString()

        if (!requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.isPinComplete) {
            mainActivity?.showErrorMessagePopup("invalid_pin")
            return
        }

        // On success, the response's "scidToken" and "bindToken" strings are passed to bindAccount
        // as its two arguments. On failure, the error is shown as a popup. subscribeUiWith ties
        // both callbacks to this fragment.
        SupercellId.sharedServices.ingameAccountApi.createConfirm(email, pin).subscribeUiWith(this,
                { account -> bindAccount(account.getString("scidToken"), account.getString("bindToken")) },
                { error -> mainActivity?.showErrorMessagePopup(error) })
    }

    private fun updateSubtitleTextView() {
        // When email is null, the subtitle is left as it is. Otherwise the email gets line-break
        // hints and the text_green colour, and it fills the "email address" placeholder of the
        // description.
        email?.let { email ->
            requireView().findViewById<TextView>(R.id.subtitleTextView)?.let { textView ->
                val emailLabel = SpannablesKt.appendText(SpannableStringBuilder(), EmailUtil.toLineBreakHintsFormattedEmail(email),
                        ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.text_green, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView.setTextKey("young_player_register_pin_description_v2", "email address" to emailLabel)
            }
        }
    }

    /**
     * Second step after createConfirm: binds with the flow's email and a true flag. Success moves
     * the registration flow to its next page, and failure shows the error as a popup.
     */
    fun bindAccount(pin: String, antiAbuseToken: String) {
        SupercellId.bindAccount(pin, antiAbuseToken, email, true).subscribeUiWith(this,
                { registerFlowFragment?.moveToNext() },
                { error -> mainActivity?.showErrorMessagePopup(error) })
    }
}
