/*
 * Runs the first page of the account-protection flow, which starts PIN authentication by email. In
 * onViewCreated it picks reset wording when the cached profile already has account protection, and
 * otherwise only replaces the description. Continue resolves an email from details or the profile,
 * calls startPinAuthenticationForEmail, stores the returned state in details and advances the
 * flow. Cancel drops the pending change and goes back. Buttons disable themselves on tap and are
 * re-enabled by dialogDismissed while this page is registered as a dialog dismiss listener.
 */
package com.sellerex.id.ui.enableaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.IdEnableAccountProtectionDetails
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setTextKeyWithModifiers
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class EnableAccountProtectionIntroPageFragment : EnableAccountProtectionFlowPageFragment(), DialogDismissListener {
    /**
     * Reports -1 as this page's head progress, where the phone PIN page reports 1.
     */
    override fun getHeadProgress(): Int? = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enable_account_protection_intro_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.apply {
            registerDialogDismissListener(this@EnableAccountProtectionIntroPageFragment)
        }

        // Any non-null accountProtection counts as already protected; the data is read once here,
        // so a profile change while the page is open does not update the text.
        val emailAuthenticated = SupercellId.sharedServices.profile.state?.profile?.accountProtection != null

        if (emailAuthenticated) {
            val titleView = requireView().findViewById<TextView>(R.id.titleTextView)!!
            titleView.setTextKey("enable_account_protection_reset_heading")
            val subtitleView = requireView().findViewById<TextView>(R.id.subtitleTextView)!!
            // In this branch heading, description and both button labels are replaced; the else
            // branch keeps the layout's heading and labels.
            subtitleView.setTextKeyWithModifiers(
                    "enable_account_protection_reset_description",
                    ResourcesCompat.getColor(resources, R.color.black, null)
            )
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.setTextKey("enable_account_protection_reset_btn_cancel")
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.setTextKey("enable_account_protection_reset_btn_ok")
        } else {
            val subtitleView = requireView().findViewById<TextView>(R.id.subtitleTextView)!!
            subtitleView.setTextKeyWithModifiers(
                    "enable_account_protection_intro_description",
                    ResourcesCompat.getColor(resources, R.color.black, null)
            )
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false
            SupercellId.clearPendingAccountProtectionModification()
            mainActivity?.backAction()
        }

        // Continue disables both buttons before the request so a second tap cannot start another
        // authentication.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.setOnClickListener {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = false
            authenticateEmail()
        }
    }

    private fun authenticateEmail() {
        val email =
                details?.email ?:
                SupercellId.sharedServices.profile.state?.profile?.email?.also {
                    details = IdEnableAccountProtectionDetails(email = it)
                }
        // With no email from either source a generic error is shown and the buttons stay disabled
        // until a dialog dismissal.
        if (email == null) {
           mainActivity?.showErrorMessagePopup("generic")
           return
        }

        // On success the returned state is copied into details as emailState before advancing, so
        // later pages can read it.
        SupercellId.sharedServices.accountApi.enableAccountProtection
                .startPinAuthenticationForEmail(email)
                .subscribeUiWith(
                        this,
                        { state ->
                            details = details?.copy(emailState = state)
                            flowFragment?.goToNextPage(this)
                        },
                        { error -> mainActivity?.showErrorMessagePopup(error) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    /**
     * Re-enables the buttons disabled by the click handlers once the main activity reports a
     * dismissed dialog.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment){
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!.isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!.isEnabled = true
    }
}
