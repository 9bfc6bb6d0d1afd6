package com.sellerex.id.ui.deactivateaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import compat.ResourceCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.PromiseCallbacks
import com.sellerex.id.ui.getMainActivity
import com.sellerex.id.ui.remoteassets.setTextKeyWithModifiers
import com.sellerex.id.util.subscribeUiWith
import kotlinx.android.synthetic.main.fragment_deactivate_account_protection_intro_page.view.*

internal class DeactivateAccountProtectionIntroPageFragment : DeactivateAccountProtectionFlowPageFragment(), DialogDismissListener {
    override val headProgress: Int = -1

    private fun authenticateEmail() {
        val emailAuthenticationToken = details?.email ?: return getMainActivity()?.showErrorMessagePopup("generic") ?: Unit
        SupercellId.sharedServices.accountApi.deactivateAccountProtection.startPinAuthenticationForEmail(emailAuthenticationToken)
            .subscribeUiWith(this, PromiseCallbacks.onSuccess, PromiseCallbacks.onFailure)
    }

    override fun dialogDismissed(fragment: BaseDialogFragment) {
        requireView().positive_button.isEnabled = true
        requireView().negative_button.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_deactivate_account_protection_intro_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity()?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMainActivity()?.registerDialogDismissListener(this)
        requireView().subtitleTextView.setTextKeyWithModifiers(
            "disable_account_protection_intro_description",
            ResourceCompat.getColor(resources, R.color.black)
        )
        requireView().negative_button.setOnClickListener {
            requireView().positive_button.isEnabled = false
            requireView().negative_button.isEnabled = false
            SupercellId.clearPendingAccountProtectionDeactivate()
            getMainActivity()?.backAction()
        }
        requireView().positive_button.setOnClickListener {
            requireView().positive_button.isEnabled = false
            requireView().negative_button.isEnabled = false
            authenticateEmail()
        }
    }
}
