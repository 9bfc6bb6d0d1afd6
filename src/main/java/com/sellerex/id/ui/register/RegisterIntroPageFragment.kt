/*
 * Shows the first registration page with a cancel button and a continue button. Either click
 * disables both buttons at once and logs the click. Cancel then drops the pending registration and
 * asks the activity to go back, while continue advances the enclosing flow to the email page.
 */
package com.sellerex.id.ui.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.view.WidthAdjustingMultilineButton

class RegisterIntroPageFragment : RegisterFlowPageFragment() {
    companion object {
        const val analyticsViewName = "register_intro"

        @Suppress("UNUSED_PARAMETER")
        private fun onIntroCancelClick(fragment: RegisterIntroPageFragment, v: View) = with (fragment) {
            // Both buttons go off together so one tap cannot be followed by the other action;
            // nothing in this file turns them back on.
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false

            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")

            SupercellId.clearPendingRegistration()
            mainActivity?.backAction()
        }

        private fun onContinueClick(fragment: RegisterIntroPageFragment) = with (fragment) {
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false

            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "continue")

            // If the page has no RegisterFlowFragment, the null-safe call does nothing and the
            // buttons stay disabled.
            registerFlowFragment?.moveToNext()
        }
    }

    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_register_intro_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each click is handled in the companion with this fragment passed in; cancel also
        // receives the clicked view, which it does not use.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.setOnClickListener { onIntroCancelClick(this, it) }
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.setOnClickListener { onContinueClick(this) }
    }
}
