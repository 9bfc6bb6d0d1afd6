/*
 * Runs the confirmation page of the enable-protection flow. The positive button requires three
 * tokens from `details` and sends them to enableAccountProtection.confirm. On success it clears
 * the pending modification, reloads the profile and moves the flow on; on error it shows a popup.
 * The negative button clears the pending modification and goes back. As on the deactivation intro
 * page, the page registers as a dialog-dismiss listener while its view exists, and any dismissal
 * re-enables both buttons.
 */
package com.sellerex.id.ui.enableaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKeyWithModifiers
import com.sellerex.id.util.subscribeUiWith
import android.widget.TextView

internal class EnableAccountProtectionConfirmPageFragment : EnableAccountProtectionFlowPageFragment(),
    DialogDismissListener {
    override fun getHeadProgress(): Int? = 2

    private val View.positive_button: View get() = findViewById<View>(R.id.positive_button)!!
    private val View.negative_button: View get() = findViewById<View>(R.id.negative_button)!!

    private fun enableAccountProtectionConfirm() {
        // The tokens are checked in order: email, phone, then recovery codes. The first null one
        // shows the "generic" popup and returns before any request, and the buttons stay disabled
        // until a dialog dismissal re-enables them.
        val emailAuthenticationToken = details?.emailAuthenticationToken ?: return mainActivity?.showErrorMessagePopup("generic") ?: Unit
        val phoneAuthenticationToken = details?.phoneAuthenticationToken ?: return mainActivity?.showErrorMessagePopup("generic") ?: Unit
        val recoveryCodesToken = details?.recoveryCodesToken ?: return mainActivity?.showErrorMessagePopup("generic") ?: Unit
        val accountApi = SupercellId.sharedServices.accountApi

        accountApi.enableAccountProtection.confirm(emailAuthenticationToken, phoneAuthenticationToken, recoveryCodesToken)
            .subscribeUiWith(this, {
                // Protection is on: the pending change is done and the profile reloads.
                SupercellId.clearPendingAccountProtectionModification()
                // The return value of getProfile is not used here; the call only triggers the
                // reload.
                SupercellId.sharedServices.profile.getProfile()
                flowFragment?.goToNextPage(this)
            }, { error ->
                mainActivity?.showErrorMessagePopup(error)
            })
    }

    /**
     * Any dismissed dialog re-enables the buttons, including an error popup after a failed
     * confirm, so the user can try again.
     */
    override fun dialogDismissed(fragment: BaseDialogFragment) {
        requireView().positive_button.isEnabled = true
        requireView().negative_button.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_enable_account_protection_confirm_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // This matches the registration in onViewCreated, so no dismissal reaches this page after
        // its view is gone.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.registerDialogDismissListener(this)
        requireView().findViewById<TextView>(R.id.subtitleTextView)!!.setTextKeyWithModifiers(
            "enable_account_protection_confirm_description",
            ResourcesCompat.getColor(resources, R.color.black, null)
        )
        requireView().negative_button.setOnClickListener {
            requireView().positive_button.isEnabled = false
            requireView().negative_button.isEnabled = false
            // Cancelling clears the pending modification just as success does, so leaving this
            // page either way leaves nothing pending.
            SupercellId.clearPendingAccountProtectionModification()
            mainActivity?.backAction()
        }
        requireView().positive_button.setOnClickListener {
            requireView().positive_button.isEnabled = false
            requireView().negative_button.isEnabled = false
            enableAccountProtectionConfirm()
        }
    }
}
