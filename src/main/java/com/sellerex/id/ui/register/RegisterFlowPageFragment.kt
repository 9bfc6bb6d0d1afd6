package com.sellerex.id.ui.register

import com.sellerex.id.ui.FlowPageFragment

/** A page of the register flow; the email entered lives in the flow fragment. */
abstract class RegisterFlowPageFragment : FlowPageFragment() {

    val registerFlowFragment: RegisterFlowFragment?
        get() = parentFragment as? RegisterFlowFragment

    val email: String? get() = registerFlowFragment?.email
}
