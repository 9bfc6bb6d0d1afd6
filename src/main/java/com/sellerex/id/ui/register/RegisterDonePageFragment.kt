package com.sellerex.id.ui.register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.mainActivity

class RegisterDonePageFragment : RegisterFlowPageFragment() {

    companion object {
        const val analyticsViewName = "register_done"

        @Suppress("UNUSED_PARAMETER")
        private fun onOkClick(fragment: RegisterDonePageFragment, v: View) = with (fragment) {
            SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "ok")

            mainActivity?.apply {
                // The clicked button itself is disabled, not one looked up through the activity.
                // Disabling it before entering the profile state keeps a repeated tap from
                // entering it twice.
                v.isEnabled = false
                SupercellId.enterProfileState(this)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_register_done_page, container, false)

    override fun onTabSelected() {
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Button>(R.id.okButton)!!.setOnClickListener { onOkClick(this, it) }
    }
}
