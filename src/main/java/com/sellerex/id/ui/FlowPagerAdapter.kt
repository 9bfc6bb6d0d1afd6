package com.sellerex.id.ui

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.lang.ref.WeakReference

/**
 * The pages of a FlowFragment, each made by its factory; pageRefs holds the pages the pager has
 * instantiated, so the flow can reach the page at a position.
 */
class FlowPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: Array<() -> FlowPageFragment>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    val pageRefs = SparseArray<WeakReference<FlowPageFragment>>()

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position)
        (page as? FlowPageFragment)?.let { pageRefs.put(position, WeakReference(it)) }
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        pageRefs.remove(position)
        super.destroyItem(container, position, page)
    }
}
