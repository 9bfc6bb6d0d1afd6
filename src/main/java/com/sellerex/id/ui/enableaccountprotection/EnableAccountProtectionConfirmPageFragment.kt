package com.sellerex.id.ui.enableaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import compat.ResourceCompat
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
import kotlinx.android.synthetic.main.fragment_enable_account_protection_confirm_page.view.*

internal class EnableAccountProtectionConfirmPageFragment : EnableAccountProtectionFlowPageFragment(),
    DialogDismissListener {
    override val headProgress: Int = 2

    private fun enableAccountProtectionConfirm() {
        val emailAuthenticationToken = details?.emailAuthenticationToken ?: return getMainActivity()?.showErrorMessagePopup("generic") ?: Unit
        val phoneAuthenticationToken = details?.phoneAuthenticationToken ?: return getMainActivity()?.showErrorMessagePopup("generic") ?: Unit
        val recoveryCodesToken = details?.recoveryCodesToken ?: return getMainActivity()?.showErrorMessagePopup("generic") ?: Unit
        val accountApi = SupercellId.sharedServices.accountApi

        accountApi.enableAccountProtection.confirm(emailAuthenticationToken, phoneAuthenticationToken, recoveryCodesToken)
            .then(ApiResultMapper.resultMapper)
            .subscribeUiWith(this, PromiseCallbacks.onConfirmed, PromiseCallbacks.onConfirmFailed)
    }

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
        getMainActivity()?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMainActivity()?.registerDialogDismissListener(this)
        requireView().subtitleTextView.setTextKeyWithModifiers(
            "enable_account_protection_confirm_description",
            ResourceCompat.getColor(resources, R.color.black)
        )
        requireView().negative_button.setOnClickListener {
            requireView().positive_button.isEnabled = false
            requireView().negative_button.isEnabled = false
            SupercellId.clearPendingAccountProtectionModification()
            getMainActivity()?.backAction()
        }
        requireView().positive_button.setOnClickListener {
            requireView().positive_button.isEnabled = false
            requireView().negative_button.isEnabled = false
            enableAccountProtectionConfirm()
        }
    }
}
