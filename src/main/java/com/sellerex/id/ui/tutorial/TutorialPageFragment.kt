/*
 * Base for tutorial pager pages. Pressing the page's button logs a "continue" click under the
 * page's analytics label, if the arguments carry one, and then tells the parent fragment, when it
 * is a TutorialFragment, that the button was pressed. Selecting the tab logs a screen view under
 * the same label.
 */
package com.sellerex.id.ui.tutorial

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.ViewPagerPageFragment

internal abstract class TutorialPageFragment : ViewPagerPageFragment() {

    private fun onContinueClick(view: View) {
        analyticsLabel?.let {
            SupercellId.sharedServices.analytics.trackClick(it, "continue")
        }
        tutorialFragment?.onButtonPress()
    }

    private val tutorialFragment: TutorialFragment?
        get() = parentFragment as? TutorialFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.button)!!.setOnClickListener { onContinueClick(it) }
    }

    override fun onTabSelected() {
        analyticsLabel?.let {
            SupercellId.trackScreenView(it)
        }
    }

    /**
     * Read from the arguments once, on first use. When it is null, both the click and screen
     * tracking are skipped.
     */
    private val analyticsLabel: String? by lazy {
        arguments?.getString(Companion.ANALYTICS_LABEL)
    }

    companion object {
        const val ANALYTICS_LABEL = "analyticsLabel"
    }
}
