package com.sellerex.id.ui.login

import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.FlowPageFragment

/** A page of the login flow; the values entered so far live in the flow fragment. */
abstract class LoginFlowPageFragment : FlowPageFragment() {

    val loginFlowFragment: LoginFlowFragment?
        get() = parentFragment as? LoginFlowFragment

    val email: String? get() = loginFlowFragment?.email
    val pin: String get() = loginFlowFragment?.pin ?: ""
    val remember: Boolean get() = loginFlowFragment?.remember ?: false
    val forcedLogin: Boolean get() = loginFlowFragment?.forcedLogin ?: false
    val bound: Boolean get() = loginFlowFragment?.bound ?: false
    val system: IdConnectedSystem? get() = loginFlowFragment?.system
}
