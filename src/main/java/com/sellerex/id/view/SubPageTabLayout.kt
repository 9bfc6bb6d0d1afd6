/*
 * Material tab bar whose tabs use a custom title layout filled from remote text keys, with black
 * titles for the selected tab and gray titles for the others. addTab inflates each tab's view,
 * sets its title from getTitleKey and getTitleReplacements, and hooks up a click sound. A
 * SubPageTabLayoutTabSelectedListener recolors titles when the selection changes. The indicator is
 * gray when there is no pager or the pager has one page, and black otherwise.
 */
package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.ui.remoteassets.setTextKey

class SubPageTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null
    private val onTabSelectedListener = SubPageTabLayoutTabSelectedListener(this)
    /**
     * Given a tab position, returns the text key for that tab's title; null leaves the title as
     * inflated.
     */
    var getTitleKey: (Int) -> String? = { null }
    var getTitleReplacements: (Int) -> Map<String, String>? =
        { null }

    private fun setIndicatorColor() {
        val tabCount = viewPager?.adapter?.count
        // A pager without an adapter leaves tabCount null and so gets the black indicator.
        if (viewPager == null || (tabCount != null && tabCount == 1)) {
            setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.gray91))
        } else {
            setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    /**
     * Colors the tab title by whether the tab is selected.
     */
    internal fun setSelected(tab: TabLayout.Tab, isSelected: Boolean) {
        // The custom view must contain R.id.tab_title, or the !! throws.
        tab.customView?.let { tabButtonHolder ->
            tabButtonHolder.findViewById<TextView>(R.id.tab_title)!!
                .setTextColor(
                    ContextCompat.getColor(
                        tabButtonHolder.context,
                        if (isSelected) R.color.black
                        else R.color.gray40
                    )
                )
        }
    }

    override fun addTab(tab: TabLayout.Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)

        tab.setCustomView(R.layout.subpage_tab_button)
        tab.customView?.let { tabButtonHolder ->
            getTitleKey(position)?.let { key ->
                tabButtonHolder.findViewById<TextView>(R.id.tab_title)!!
                    .setTextKey(key, getTitleReplacements(position) ?: emptyMap())
            }
        }

        // Play the tab switch sound only when there is more than one tab
        val tabView = tab.view
        if (tabView is View) {
            // The view's own click sound is turned off; the listener plays the tab switch effect
            // instead, and only when tabCount, read at click time, is above one.
            tabView.isSoundEffectsEnabled = false
            tabView.setOnClickListener { view ->
                if (tabCount > 1) {
                    SupercellId.sharedServices.audioPlayer.playAudioEffect(
                        AudioPlayer.Effect.TAB_SWITCH
                    )
                }
                view.isSelected = true
            }
        }

        // Without a pager, the tab at position 0 counts as selected.
        val currentlySelected = viewPager?.currentItem ?: 0
        setSelected(tab, position == currentlySelected)
        setIndicatorColor()
    }

    fun setupWithNoViewPager() {
        viewPager = null
        // The one-argument super call comes back through the override below, which attaches the
        // listener, so the listener is removed afterwards.
        super.setupWithViewPager(null)
        removeOnTabSelectedListener(onTabSelectedListener)
        addTab(newTab())
    }

    override fun setupWithViewPager(viewPager: ViewPager?, setupViewPagerScrolling: Boolean) {
        this.viewPager = viewPager
        super.setupWithViewPager(viewPager, setupViewPagerScrolling)
        // Removing the listener first keeps repeated setups from registering it twice.
        removeOnTabSelectedListener(onTabSelectedListener)
        addOnTabSelectedListener(onTabSelectedListener)

        setIndicatorColor()
    }
}
