/*
 * Keeps SubPageTabLayout title colors in step with the selection by passing selected and
 * unselected tabs to its setSelected; reselected tabs and null tabs change nothing.
 */
package com.sellerex.id.view

import com.google.android.material.tabs.TabLayout

internal class SubPageTabLayoutTabSelectedListener(
    private val tabLayout: SubPageTabLayout
) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let { tabLayout.setSelected(it, true) }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let { tabLayout.setSelected(it, false) }
    }
}
