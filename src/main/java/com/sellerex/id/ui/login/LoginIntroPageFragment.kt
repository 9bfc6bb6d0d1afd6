/*
 * Shows the first page of the login flow. Its subtitle depends on whether a game account token is
 * configured and the login is not forced. Cancel drops the pending login and navigates back, and
 * continue advances the flow to the next page. Either tap disables both buttons, so only one of
 * the two actions runs for a given view.
 */
package com.sellerex.id.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKey

class LoginIntroPageFragment: LoginFlowPageFragment() {

    companion object {
        const val analyticsViewName = "login_intro"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_login_intro_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-empty token with no forced login selects "log_in_intro_description". An empty
        // token or a forced login selects "log_in_intro_description_load_only".
        subtitleTextView?.setTextKey(if (SupercellId.sharedServices.configuration.gameAccountToken.isNotEmpty() && !forcedLogin) {
            "log_in_intro_description"
        } else {
            "log_in_intro_description_load_only"
        })

        // The pending login is cleared even when no main activity is attached; only the back
        // navigation depends on the activity.
        cancelButton?.setOnClickListener {
            okButton?.isEnabled = false
            cancelButton?.isEnabled = false
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "cancel")
            SupercellId.clearPendingLogin()
            mainActivity?.backAction()
        }

        // The page does not re-enable the buttons after this tap, including when there is no login
        // flow fragment to move.
        okButton?.setOnClickListener {
            okButton?.isEnabled = false
            cancelButton?.isEnabled = false
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "continue")
            loginFlowFragment?.moveToNext()
        }
    }

    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    // The layout's views (the page's own view, or null once it is gone).
    private val okButton: Button? get() = view?.findViewById(R.id.okButton)
    private val cancelButton: Button? get() = view?.findViewById(R.id.cancelButton)
    private val subtitleTextView: TextView? get() = view?.findViewById(R.id.subtitleTextView)
}
