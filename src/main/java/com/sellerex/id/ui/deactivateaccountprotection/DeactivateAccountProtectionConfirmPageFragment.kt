package com.sellerex.id.ui.deactivateaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import b0.p_2
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.api.ApiResultMapper
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.PromiseCallbacks
import com.sellerex.id.ui.getMainActivity
import com.sellerex.id.ui.remoteassets.setTextKeyWithModifiers
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.util.then
import kotlinx.android.synthetic.main.fragment_deactivate_account_protection_confirm_page.*

class DeactivateAccountProtectionConfirmPageFragment :
    DeactivateAccountProtectionFlowPageFragment(), DialogDismissListener {

    // Counts against the two progress labels in the head, so this page sits at the second step.
    override val headProgress: Int? = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_deactivate_account_protection_confirm_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity(this)?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView, so dialog dismissals never reach a
        // destroyed view.
        getMainActivity(this)?.registerDialogDismissListener(this)

        subtitleTextView.setTextKeyWithModifiers(
            "disable_account_protection_confirm_description",
            p_2.b(resources, R.color.black),
        )

        // Both buttons are disabled first so a second tap cannot start another request or back
        // action; dialogDismissed turns them back on.
        negative_button.setOnClickListener {
            positive_button.isEnabled = false
            negative_button.isEnabled = false

            SupercellId.clearPendingAccountProtectionDeactivate()

            getMainActivity(this)?.backAction()
        }
        positive_button.setOnClickListener {
            positive_button.isEnabled = false
            negative_button.isEnabled = false

            deactivateAccountProtectionConfirm()
        }
    }

    // Any dialog dismissal re-enables both buttons, not only the error popup.
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        positive_button.isEnabled = true
        negative_button.isEnabled = true
    }

    private fun deactivateAccountProtectionConfirm() {
        // Confirming needs the token from the email step; without it only the error popup shows
        // and the buttons stay off until a dialog is dismissed.
        val token = details?.emailAuthenticationToken ?: run {
            getMainActivity(this)?.showErrorMessagePopup("generic")
            return
        }

        SupercellId.sharedServices.accountApi.deactivateAccountProtection.confirm(token)
            .then(ApiResultMapper.confirmResultMapper)
            .subscribeUiWith(this,
                PromiseCallbacks.deactivateConfirmSuccess, PromiseCallbacks.deactivateConfirmFailure)
    }
}
