/*
 * Final confirmation page of the email change flow. It shows the new address in the subtitle and
 * the current address in bold in the info text, then confirms the change with the two
 * authentication tokens held in changeEmailDetails. Both buttons disable themselves on click, and
 * only dialogDismissed turns them back on, so the fragment registers with mainActivity as a
 * DialogDismissListener while its view exists. A successful confirm clears the pending change,
 * reloads the profile and advances the flow, while a failure is shown in an error popup.
 */
package com.sellerex.id.ui.changeemail

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiError
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.CustomTypefaceSpan
import com.sellerex.id.util.EmailUtil
import com.sellerex.id.util.SpannablesKt.appendText
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class ChangeEmailConfirmPageFragment : ChangeEmailFlowPageFragment(), DialogDismissListener {
    /**
     * This page reports head progress 2, while the current-address PIN page reports 0.
     */
    override fun getHeadProgress(): Int? = 2

    /**
     * Each access looks the button up again through requireView, so touching it before
     * onCreateView or after onDestroyView throws; the nullable text views below return null
     * instead.
     */
    private val positive_button: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!
    private val negative_button: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!
    private val subtitleTextView: TextView? get() = view?.findViewById<TextView>(R.id.subtitleTextView)
    private val infoTextView: TextView? get() = view?.findViewById<TextView>(R.id.infoTextView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_email_confirm_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is paired with the unregister in onDestroyView, and without it nothing here would
        // turn the buttons back on after a click.
        mainActivity?.registerDialogDismissListener(this)

        updateTitleAndSubtitleTextViews()

        negative_button.setOnClickListener {
            onNegativeButtonClicked(this)
        }

        positive_button.setOnClickListener {
            onPositiveButtonClicked(this)
        }
    }

    /**
     * The dialog argument is ignored, so the close of any dialog that mainActivity reports
     * re-enables both buttons.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        positive_button.isEnabled = true
        negative_button.isEnabled = true
    }

    /**
     * Earlier pages can fill changeEmailDetails after this view was built, for example the PIN
     * page copying in its token, so the texts are rebuilt each time the tab is about to show.
     */
    override fun onTabWillBecomeSelected() {
        updateTitleAndSubtitleTextViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mainActivity?.unregisterDialogDismissListener(this)
    }

    private fun updateTitleAndSubtitleTextViews() {
        // If either address is missing the method returns before touching any view, and the texts
        // keep their previous content.
        val currentEmail = changeEmailDetails?.currentEmail ?: return
        val futureEmail = changeEmailDetails?.futureEmail ?: return

        // The new address is wrapped in a black colour span and substituted for the "email
        // address" placeholder of the localized string.
        subtitleTextView?.setTextKey("account_settings_change_email_confirm_subtitle",
                Pair("email address",
                        appendText(SpannableStringBuilder(),
                                EmailUtil.toLineBreakHintsFormattedEmail(futureEmail),
                                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)), 33)))

        // The current address gets a bold font span instead, and the !! throws if the font
        // resource cannot be loaded.
        infoTextView?.setTextKey("account_settings_change_email_confirm_info",
                Pair("email address",
                        appendText(SpannableStringBuilder(),
                                EmailUtil.toLineBreakHintsFormattedEmail(currentEmail),
                                CustomTypefaceSpan(ResourcesCompat.getFont(requireContext(), R.font.supercell_text_android_bd)!!), 33)))
    }

    /**
     * Both tokens come from earlier pages, and a missing one throws ApiError("generic") out of
     * this call before any request is made.
     */
    private fun changeEmailConfirm() {
        val currentEmailAuthenticationToken = changeEmailDetails?.currentEmailAuthenticationToken
                ?: throw ApiError("generic")
        val futureEmailAuthenticationToken = changeEmailDetails?.futureEmailAuthenticationToken
                ?: throw ApiError("generic")

        SupercellId.sharedServices.accountApi.emailChange.confirm(
                currentEmailAuthenticationToken,
                futureEmailAuthenticationToken).subscribeUiWith(this, {
            // The account's email changed: the pending change is done and the profile reloads.
            SupercellId.clearPendingEmailChange()
            // A fresh profile is requested so the new address is fetched, and its result is not
            // used here.
            SupercellId.sharedServices.profile.getProfile()
            changeEmailFlowFragment?.moveToNext()
        }, { error ->
            mainActivity?.showErrorMessagePopup(error)
        })
    }

    companion object {
        @JvmStatic
        private fun onNegativeButtonClicked(fragment: ChangeEmailConfirmPageFragment) {
            // Both buttons are disabled first so that a second tap cannot start another request or
            // back action while one is pending.
            fragment.positive_button.isEnabled = false
            fragment.negative_button.isEnabled = false

            // Cancelling drops the stored pending change before navigating back.
            SupercellId.clearPendingEmailChange()
            fragment.mainActivity?.backAction()
        }

        @JvmStatic
        private fun onPositiveButtonClicked(fragment: ChangeEmailConfirmPageFragment) {
            fragment.positive_button.isEnabled = false
            fragment.negative_button.isEnabled = false
            fragment.changeEmailConfirm()
        }
    }
}
