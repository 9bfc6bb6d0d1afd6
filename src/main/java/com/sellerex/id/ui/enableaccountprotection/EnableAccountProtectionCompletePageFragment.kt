package com.sellerex.id.ui.enableaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import compat.ResourceCompat
import com.sellerex.id.R
import com.sellerex.id.ui.getMainActivity
import com.sellerex.id.ui.remoteassets.setTextKeyWithModifiers
import kotlinx.android.synthetic.main.fragment_enable_account_protection_complete_page.view.*

internal class EnableAccountProtectionCompletePageFragment : EnableAccountProtectionFlowPageFragment() {
    override val headProgress: Int = 2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_enable_account_protection_complete_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().subtitleTextView.setTextKeyWithModifiers(
            "enable_account_protection_complete_description",
            ResourceCompat.getColor(resources, R.color.black)
        )
        requireView().positive_button.setOnClickListener {
            getMainActivity()?.apply {
                findViewById<Button>(R.id.positive_button).isEnabled = false
                getMainActivity()?.backAction()
            }
        }
    }
}
