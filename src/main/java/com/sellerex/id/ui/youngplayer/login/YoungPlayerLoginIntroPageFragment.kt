/*
 * First page of the young-player login flow: it shows a description with bold replacements and
 * offers continue or cancel. Continue moves the parent login flow to its next page. Cancel drops
 * the pending login and goes back through the main activity. Both handlers disable both buttons
 * first, so only one of the two actions can start from this page, and nothing in this class
 * enables them again.
 */
package com.sellerex.id.ui.youngplayer.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.login.LoginFlowPageFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKeyBoldReplacements
import com.sellerex.id.view.WidthAdjustingMultilineButton

class YoungPlayerLoginIntroPageFragment : LoginFlowPageFragment() {

    companion object {
        const val analyticsViewName = "yp_login_intro"

        @JvmStatic
        private fun onContinueClicked(fragment: YoungPlayerLoginIntroPageFragment, view: View) {
            // The other button is disabled too, so a quick tap on cancel can't start a second,
            // conflicting action.
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "continue")
            // When no parent login flow is attached, the click is still recorded but the page does
            // not move.
            fragment.loginFlowFragment?.moveToNext()
        }

        @JvmStatic
        private fun onCancelClicked(fragment: YoungPlayerLoginIntroPageFragment, view: View) {
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.isEnabled = false
            fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.isEnabled = false
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
            // The pending login is discarded before leaving. The back action then runs only if a
            // main activity is attached.
            SupercellId.clearPendingLogin()
            fragment.mainActivity?.backAction()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_young_player_login_intro_page, container, false)
    }

    /**
     * The screen view is recorded on tab selection, so it is recorded again each time this tab is
     * selected.
     */
    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.setOnClickListener { onCancelClicked(this, it) }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.setOnClickListener { onContinueClicked(this, it) }
        // The description key is resolved with bold replacements, not set as plain text.
        requireView().findViewById<TextView>(R.id.subtitleTextView)!!.setTextKeyBoldReplacements("young_player_log_in_intro_description")
    }
}
