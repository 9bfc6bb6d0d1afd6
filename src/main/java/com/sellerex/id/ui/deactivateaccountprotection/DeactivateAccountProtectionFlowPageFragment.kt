package com.sellerex.id.ui.deactivateaccountprotection

import com.sellerex.id.IdDeactivateAccountProtectionDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.FlowPageFragment

/** A page of the deactivate-account-protection flow; the details live in the flow fragment. */
abstract class DeactivateAccountProtectionFlowPageFragment : FlowPageFragment() {

    val flowFragment: DeactivateAccountProtectionFlowFragment?
        get() = parentFragment as? DeactivateAccountProtectionFlowFragment

    /** A change is kept as the account's pending deactivation too. */
    var details: IdDeactivateAccountProtectionDetails?
        get() = flowFragment?.details
        set(value) {
            value ?: return
            SupercellId.setPendingAccountProtectionDeactivate(value)
            flowFragment?.details = value
        }
}
