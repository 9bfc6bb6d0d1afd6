package com.sellerex.id.ui.enableaccountprotection

import com.sellerex.id.IdEnableAccountProtectionDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.FlowPageFragment

/** A page of the enable-account-protection flow; the details live in the flow fragment. */
abstract class EnableAccountProtectionFlowPageFragment : FlowPageFragment() {

    val flowFragment: EnableAccountProtectionFlowFragment?
        get() = parentFragment as? EnableAccountProtectionFlowFragment

    /** A change is kept as the account's pending protection change too. */
    var details: IdEnableAccountProtectionDetails?
        get() = flowFragment?.details
        set(value) {
            value ?: return
            SupercellId.setPendingAccountProtectionModification(value)
            flowFragment?.details = value
        }

    /** A page whose step succeeded hands the flow on to the next page. */
    fun handlePageResult(success: Boolean) {
        if (success) flowFragment?.goToNextPage(this)
    }
}
