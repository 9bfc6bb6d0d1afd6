/*
 * Collects and checks the phone number used to turn on account protection, and sends it to the
 * account API before moving the flow to the next page. Each time the tab is selected, it asks
 * Google Play services for a phone number hint and writes the chosen number into the field. Every
 * edit, hint or region choice runs validatePhoneNumber, which keeps the region button, checkmark,
 * confirm-button dimming and the cached number in step. Confirming disables both buttons and calls
 * login, which checks the cached state and then starts PIN authentication for the phone. The
 * buttons become usable again only when a dialog reports being dismissed.
 */
package com.sellerex.id.ui.enableaccountprotection

import android.app.PendingIntent
import android.util.Log
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.i18n.phonenumbers.Phonenumber
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.InfoDialogFragment
import com.sellerex.id.ui.RegionListDialogFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.util.DrawableUtil
import com.sellerex.id.util.PhoneNumberUtil
import com.sellerex.id.util.getFrameOnScreen
import com.sellerex.id.util.isDimmed
import com.sellerex.id.util.smoothScrollTo
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * One page of the account-protection flow; companion helpers take the fragment explicitly and act
 * on its views and state.
 */
internal class EnableAccountProtectionEnterPhonePageFragment : EnableAccountProtectionFlowPageFragment(), DialogDismissListener,
        RegionListDialogFragment.RegionListener {

    override fun getHeadProgress(): Int? = 1

    val TAG = "EnableAccountProtectionEnterPhonePageFragment"

    /**
     * Starts as "US" but is replaced in onViewCreated through onRegionSelected before the user can
     * type anything.
     */
    private var regionCode: String = "US"
    /**
     * Recomputed on every read from libphonenumber, so it always follows regionCode; for example,
     * "US" gives 1 and "GB" gives 44.
     */
    private val countryCode get() = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode)
    /**
     * This flag, phoneNumberIsValid and phoneNumber are written together at the end of
     * validatePhoneNumber and read by login.
     */
    private var regionIsSupported: Boolean = true

    private var phoneNumberIsValid: Boolean = false
    private var phoneNumber: Phonenumber.PhoneNumber? = null

    /**
     * Registered as the fragment is constructed, because the Activity Result API needs
     * registration before the fragment is started.
     */
    private val phoneNumberHintIntentResultLauncher: androidx.activity.result.ActivityResultLauncher<IntentSenderRequest> =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result -> onPhoneHintResult(this, result) }

    companion object {
        private fun handlePhoneHintFailure(fragment: EnableAccountProtectionEnterPhonePageFragment, e: Exception) {
            Log.d(fragment.TAG, "Phone Number Hint failed", e)
        }

        /**
         * A failed launch is only logged; the user can still type the number by hand.
         */
        private fun launchPendingIntent(fragment: EnableAccountProtectionEnterPhonePageFragment, intent: PendingIntent) {
            try {
                fragment.phoneNumberHintIntentResultLauncher.launch(IntentSenderRequest.Builder(intent.intentSender).build())
            } catch (e: Exception) {
                Log.d(fragment.TAG, "Launching the PendingIntent failed", e)
            }
        }

        /**
         * getPhoneNumberFromIntent throws when no number was picked, and that lands in the catch.
         * setText also fires the field's TextWatcher, so the full international number from the
         * hint can switch the region and be rewritten without its country code.
         */
        private fun onPhoneHintResult(fragment: EnableAccountProtectionEnterPhonePageFragment, activityResult: ActivityResult) {
            try {
                val context = fragment.requireContext()
                val phoneNumberHintIntentResult = activityResult.data
                val phoneNumber = Identity.getSignInClient(context).getPhoneNumberFromIntent(phoneNumberHintIntentResult)
                fragment.requireView().findViewById<EditText>(R.id.phoneEditText)?.run {
                    setText(phoneNumber)
                    fragment.validatePhoneNumber()
                }
            } catch (e: Exception) {
                Log.d(fragment.TAG, "Phone Number Hint failed", e)
            }
        }

        /**
         * Disabling both buttons blocks a second tap while the back action runs.
         */
        private fun onNegativeButtonClicked(fragment: EnableAccountProtectionEnterPhonePageFragment, view: View?) {
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false
            SupercellId.clearPendingAccountProtectionModification()
            fragment.mainActivity?.backAction()
        }

        /**
         * Buttons stay disabled until dialogDismissed re-enables them, or the page moves on after
         * a successful request.
         */
        private fun onConfirmClicked(fragment: EnableAccountProtectionEnterPhonePageFragment, view: View?) {
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false
            fragment.login()
        }

        /**
         * Any earlier "regionListDialog" is removed in the same transaction, so only one list is
         * shown. The click sound is played here because the button's own sound effects are turned
         * off in onViewCreated.
         */
        private fun onRegionButtonClicked(view: View, fragment: EnableAccountProtectionEnterPhonePageFragment, countryCode: String?, allowedCountries: View?) {
            val regionButtonWidth = view.width
            val regionButtonHeight = view.height
            val fragmentManager = fragment.childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            fragment.childFragmentManager.findFragmentByTag("regionListDialog")?.run { transaction.remove(this) }
            SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.BUTTON_01)
            RegionListDialogFragment.newInstance(countryCode, fragment.regionCode, regionButtonWidth, regionButtonHeight).show(transaction, "regionListDialog")
        }

        /**
         * The info popup is positioned from the on-screen frame of the tapped info button.
         */
        private fun onInfoButtonClicked(fragment: EnableAccountProtectionEnterPhonePageFragment, view: View) {
            val mainActivity = fragment.mainActivity ?: return
            mainActivity.showPopupDialog(InfoDialogFragment.newInstance(view.getFrameOnScreen(), R.layout.fragment_enable_account_protection_enter_phone_page_info_dialog_content))
        }

        /**
         * Done or Enter hides the keyboard and moves focus to the confirm button. The event counts
         * as handled only if that focus request succeeds; other actions return false and keep
         * their default handling.
         */
        private fun handleEditorAction(fragment: EnableAccountProtectionEnterPhonePageFragment, view: TextView, id: Int, event: KeyEvent?): Boolean {
            val isEnterPressed = id == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER
            if (isEnterPressed) {
                fragment.mainActivity?.hideKeyboard()
                return fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.requestFocus()
            }
            return false
        }

        /**
         * Gaining focus scrolls the field into view. Losing focus posts the hide request, so it
         * runs after focus has settled on the next view. The predicate passed there matches
         * EditText views.
         */
        private fun onPhoneFieldFocusChanged(fragment: EnableAccountProtectionEnterPhonePageFragment, view: View, focused: Boolean) {
            if (focused) {
                val scrollView = fragment.requireView().findViewById<ScrollView>(R.id.scroll_view)!!
                scrollView.smoothScrollTo(view)
            } else {
                view.post {
                    onKeyboardHideRequested(fragment)
                }
            }
        }

        private fun onKeyboardHideRequested(fragment: EnableAccountProtectionEnterPhonePageFragment) {
            fragment.flowFragment?.hideKeyboardUnless { it is EditText }
        }
    }

    /**
     * Runs asynchronously and returns without effect if there is no context or Play services is
     * not ready. Success launches the hint picker, and failure is only logged.
     */
    private fun requestPhoneNumber() {
        val ctx = context ?: return

        val googleApi = GoogleApiAvailability.getInstance()
        if (googleApi.isGooglePlayServicesAvailable(ctx) != ConnectionResult.SUCCESS) {
            Log.w(TAG, "Google Play services not available")
            return
        }

        Identity.getSignInClient(ctx).getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest.builder().build())
                .addOnSuccessListener { launchPendingIntent(this, it) }
                .addOnFailureListener { handlePhoneHintFailure(this, it) }
    }

    /**
     * Shows the dialing prefix, for example "+44" for "GB". The flag is cut from the shared
     * regionFlags.png atlas by region code.
     */
    private fun updateRegionButton() {
        requireView().findViewById<TextView>(R.id.region_code)?.run {
            text = "+${countryCode}"
        }

        // The atlas may arrive after the page's view is gone; then there is no button to update.
        SupercellId.sharedServices.localAssets.getDrawable("regionFlags.png") { drawable, _ ->
            view?.findViewById<ImageView>(R.id.region_image)?.run {
                setImageDrawable(DrawableUtil.INSTANCE.getFlagDrawable(regionCode, drawable, resources))
            }
        }
    }

    /**
     * Parses the field against the current region. The number counts as valid only if it is valid
     * and its region is supported.
     */
    fun validatePhoneNumber() {
        val phoneString = requireView().findViewById<EditText>(R.id.phoneEditText)!!.text.toString()

        val number = PhoneNumberUtil.INSTANCE.parsePhoneNumber(phoneString, regionCode)

        val phoneRegionIsSupported = PhoneNumberUtil.INSTANCE.hasSupportedRegionCode(number)
        val phoneIsValid = PhoneNumberUtil.INSTANCE.isValidNumber(number) && phoneRegionIsSupported

        // Visibility is checked before it is updated below, so the checkmark pops in only when the
        // number turns valid, not on every keystroke.
        if (requireView().findViewById<ImageView>(R.id.validImageView)!!.visibility == View.GONE && phoneIsValid) {
            requireView().findViewById<ImageView>(R.id.validImageView)!!.run {
                scaleX = 0f
                scaleY = 0f
                animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(BezierCurveKt.getBezierOvershootCheckmark()).start()
            }
        }

        // An unsupported region is never adopted, so the region button keeps the last supported
        // choice.
        val newRegionCode = if (phoneRegionIsSupported) PhoneNumberUtil.INSTANCE.getRegionCode(number) else null
        if (newRegionCode != null && newRegionCode != regionCode) {
            regionCode = newRegionCode
            updateRegionButton()
        }

        if (phoneIsValid) {
            val phoneWithoutCountryCode = PhoneNumberUtil.INSTANCE.formatPhoneNumberWithoutCountryCode(number)

            // setText fires the TextWatcher again and runs this method recursively. The nested
            // call finds the text already in formatted form and stops. The caret is moved to the
            // end so typing continues after the digits.
            if (phoneWithoutCountryCode != phoneString) {
                requireView().findViewById<EditText>(R.id.phoneEditText)!!.setText(phoneWithoutCountryCode)
                requireView().findViewById<EditText>(R.id.phoneEditText)!!.setSelection(phoneWithoutCountryCode.length)
            }
        }

        requireView().findViewById<ImageView>(R.id.validImageView)!!.visibility = if (phoneIsValid) View.VISIBLE else View.GONE
        // The confirm button is dimmed rather than disabled, so it stays clickable and login
        // reports why the number is rejected.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isDimmed = !phoneIsValid
        regionIsSupported = phoneRegionIsSupported
        phoneNumberIsValid = phoneIsValid
        phoneNumber = number
    }

    private fun login() {
        // A number that is null, or whose raw input is null or blank, counts as missing data.
        val number = phoneNumber?.takeUnless { it.rawInput.isNullOrBlank() } ?: run {
            mainActivity?.showErrorMessagePopup("missing_required_data")
            return
        }

        // An unsupported region is reported before validity. An invalid number can still be sent
        // if the utility says the backend should judge it.
        if (!regionIsSupported) {
            mainActivity?.showErrorMessagePopup("region_not_supported")
            return
        } else if (!phoneNumberIsValid && !PhoneNumberUtil.INSTANCE.shouldSendToBackendWhenNotValid(number)) {
            mainActivity?.showErrorMessagePopup("invalid_phone_number")
            return
        }

        val ean = PhoneNumberUtil.INSTANCE.formatEAN(number)

        // SMS retrieval starts before the request that sends the PIN. On success the details are
        // copied with the EAN-formatted phone and returned state, and the flow advances.
        flowFragment?.retrieveSms()
        SupercellId.sharedServices.accountApi.enableAccountProtection.startPinAuthenticationForPhone(ean)
                .subscribeUiWith(this, { state ->
                    details = details?.copy(phone = ean, phoneState = state)
                    flowFragment?.goToNextPage(this)
                }, { error -> mainActivity?.showErrorMessagePopup(error) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_enable_account_protection_enter_phone_page, container, false)

    /**
     * Runs on every selection, so the hint picker can appear again each time the user returns to
     * this tab.
     */
    override fun onTabWillBecomeSelected() {
        requestPhoneNumber()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister call in onDestroyView, so this page gets dismiss callbacks
        // only while its view exists.
        mainActivity?.registerDialogDismissListener(this)

        // The starting region is the device's current region if known, else the first listed
        // region, else "US".
        val currentRegion = PhoneNumberUtil.INSTANCE.currentRegion(context)
        val allowedRegionCode = currentRegion ?: PhoneNumberUtil.INSTANCE.regions.firstOrNull() ?: "US"
        onRegionSelected(allowedRegionCode)

        requireView().findViewById<Button>(R.id.phoneRegionButton)!!.run {
            // The dialog is sized from the page's root view, not from the clicked button
            setOnClickListener { onRegionButtonClicked(view, this@EnableAccountProtectionEnterPhonePageFragment, currentRegion, it) }
            isSoundEffectsEnabled = false
        }

        // A phone kept in details, for example after coming back from a later page, refills the
        // field. It is validated once by hand because the TextWatcher is attached only afterwards.
        val phone = details?.phone
        requireView().findViewById<EditText>(R.id.phoneEditText)!!.run {
            setText(phone)
            validatePhoneNumber()
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    validatePhoneNumber()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
            setOnFocusChangeListener { v, hasFocus -> onPhoneFieldFocusChanged(this@EnableAccountProtectionEnterPhonePageFragment, v, hasFocus) }
            setOnEditorActionListener { view, id, event -> handleEditorAction(this@EnableAccountProtectionEnterPhonePageFragment, view, id, event) }
        }

        requireView().findViewById<ImageButton>(R.id.phoneInfoButton)!!.setOnClickListener { onInfoButtonClicked(this@EnableAccountProtectionEnterPhonePageFragment, it) }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.setOnClickListener { onNegativeButtonClicked(this@EnableAccountProtectionEnterPhonePageFragment, it) }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.setOnClickListener { onConfirmClicked(this@EnableAccountProtectionEnterPhonePageFragment, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    /**
     * Runs for any dialog the main activity reports, including error popups, and is the only place
     * the two buttons are re-enabled.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = true
    }

    /**
     * If the typed number parses to a different region, the field is cleared; for example, "+44…"
     * with "US" picked parses as "GB", so the text is dropped. Validation then runs again for the
     * new region.
     */
    override fun onRegionSelected(regionCode: String) {
        this.regionCode = regionCode
        updateRegionButton()

        val number = PhoneNumberUtil.INSTANCE.parsePhoneNumber(requireView().findViewById<EditText>(R.id.phoneEditText)!!.text.toString(), regionCode)
        if (number != null && PhoneNumberUtil.INSTANCE.getRegionCode(number) != regionCode) {
            requireView().findViewById<EditText>(R.id.phoneEditText)!!.setText("")
        }

        validatePhoneNumber()
    }
}
