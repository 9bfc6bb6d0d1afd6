/*
 * Last page of young-player registration: a single OK button that records the click and enters the
 * profile state through the main activity. Unlike the login-connected page, the click is recorded
 * before the main-activity check, so it is counted even when no activity is attached.
 */
package com.sellerex.id.ui.youngplayer.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.register.RegisterFlowPageFragment

class YoungPlayerRegisterDonePageFragment : RegisterFlowPageFragment() {

    companion object {
        const val analyticsViewName = "yp_register_done"

        @JvmStatic
        private fun onOkClicked(fragment: YoungPlayerRegisterDonePageFragment, view: View) {
            val supercellId = SupercellId
            supercellId.sharedServices.analytics.trackClick(analyticsViewName, "ok")
            // The button is disabled only when there is an activity to move to, just before the
            // profile state is entered, so repeated taps can't start the move again.
            fragment.mainActivity?.let { mainActivity ->
                fragment.requireView().findViewById<Button>(R.id.okButton)!!.isEnabled = false
                supercellId.enterProfileState(mainActivity)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_young_player_register_done_page, container, false)
    }

    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.okButton)!!.setOnClickListener { onOkClicked(this, it) }
    }

}
