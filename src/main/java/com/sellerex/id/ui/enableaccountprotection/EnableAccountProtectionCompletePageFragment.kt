/*
 * Shows the last page of the enable-protection flow, with a description whose modifiers use black.
 * Its single button disables itself and calls backAction to leave.
 */
package com.sellerex.id.ui.enableaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.R
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKeyWithModifiers
import android.widget.TextView

internal class EnableAccountProtectionCompletePageFragment : EnableAccountProtectionFlowPageFragment() {
    override fun getHeadProgress(): Int? = 2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_enable_account_protection_complete_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.subtitleTextView)!!.setTextKeyWithModifiers(
            "enable_account_protection_complete_description",
            ResourcesCompat.getColor(resources, R.color.black, null)
        )
        requireView().findViewById<Button>(R.id.positive_button)!!.setOnClickListener {
            // If mainActivity is null nothing happens and the button stays enabled; `it` is still
            // the clicked view inside `apply`, so only that button is disabled before backAction.
            mainActivity?.apply {
                it.isEnabled = false
                backAction()
            }
        }
    }
}
