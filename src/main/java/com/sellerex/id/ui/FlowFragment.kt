/*
 * Builds a multi-page flow: the body holds a FlowPager filled by FlowPagerAdapter from the
 * `fragments` factories, and a separate HeadFragment shows up to three step titles above a
 * FlowPhaseIndicator. The body finds the header through its own fragmentManager under the
 * R.id.head container. Pager scroll and selection events are turned into a header progress index,
 * which is either taken from the visible page's headProgress or derived from the scroll position.
 * Pages are told through onTabWillBecomeSelected when they are selected, and page 0 is also told
 * again after view state is restored.
 */
package com.sellerex.id.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.R
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.dp
import com.sellerex.id.view.FlowPhaseIndicator
import androidx.viewpager.widget.ViewPager
import kotlin.math.max
import kotlin.math.roundToInt

abstract class FlowFragment: BaseFragment() {

    /**
     * Back stack entry that pairs a flow body with a HeadFragment and sizes the head area from the
     * space left after padding.
     */
    abstract class BackStackEntry: BackStack.Entry() {
        override fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            return HeadFragment::class.java
        }

        abstract override fun newHeadFragment(mainActivity: MainActivity): BaseFragment

        /**
         * The head width is the space left beyond 380dp, clamped to 100..180dp and offset by the
         * left padding. For example, 500dp available gives a difference of 120dp, which is kept as
         * is; 420dp available gives 40dp, which is raised to 100dp.
         */
        override fun headWidth(mainActivity: MainActivity, totalWidth: Int, paddingLeft: Int, paddingRight: Int): Int {
            val availableWidth = totalWidth - paddingLeft - paddingRight
            val widthDiff = availableWidth - 380.dp
            val minWidth = 100.dp
            val maxWidth = 180.dp
            return paddingLeft + when {
                widthDiff < minWidth -> minWidth
                widthDiff > maxWidth -> maxWidth
                else -> widthDiff
            }.roundToInt()
        }

        /**
         * The head height is the space left beyond 410dp, clamped to at least 70dp and at most 20%
         * of the available height. The minimum is tested first, so 70dp wins even when 20% is
         * smaller.
         */
        override fun headHeight(mainActivity: MainActivity, totalHeight: Int, paddingTop: Int, paddingBottom: Int): Int {
            val availableHeight = totalHeight - paddingTop - paddingBottom
            val heightDiff = availableHeight - 410.dp
            val minHeight = 70.dp
            val maxHeight = availableHeight * 0.20f
            return paddingTop + when {
                heightDiff < minHeight -> minHeight
                heightDiff > maxHeight -> maxHeight
                else -> heightDiff
            }.roundToInt()
        }

        override fun headFragmentTag(mainActivity: MainActivity): String {
            // The body tag and the head class are joined by a literal "$" character.
            return "$bodyFragmentTag$${headFragmentClass(mainActivity)}"
        }
    }

    /**
     * Factories for the pages, in pager order. FlowPagerAdapter builds each page from them.
     */
    abstract val fragments: Array<() -> FlowPageFragment>

    class HeadFragment : BaseFragment() {

        private var titleViews: List<TextView> = listOf()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val rootView = inflater.inflate(R.layout.fragment_flow_head, container, false)
            val title0 = arguments?.getString(TITLE0)
            val title1 = arguments?.getString(TITLE1)
            val title2 = arguments?.getString(TITLE2)

            // Without a third title the middle slot is dropped and the second title takes the last one
            if (title2 == null) {
                rootView.findViewById<TextView?>(R.id.flowProgressTitle1)?.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                }
            }

            titleViews = listOfNotNull(
                rootView.findViewById<TextView?>(R.id.flowProgressTitle0),
                rootView.findViewById<TextView?>(R.id.flowProgressTitle1),
                rootView.findViewById<TextView?>(R.id.flowProgressTitle2)
            )

            // Keys are paired with the surviving views by index, so a missing view or a null key
            // simply leaves that slot unset.
            listOf(title0, title1, title2).forEachIndexed { index, key ->
                key?.let { titleViews.getOrNull(index)?.setTextKey(it) }
            }

            return rootView
        }

        override fun onDestroyView() {
            super.onDestroyView()

            // The list is cleared so that setProgress called after the view is gone does not touch
            // the destroyed views.
            titleViews = listOf()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Any touch on the header drops focus from the focused input. Returning false lets the
            // event continue to other handlers.
            view.setOnTouchListener { _, _ ->
                activity?.currentFocus?.clearFocus()
                false
            }
        }

        // Highlights only the title at `position` and moves the indicator to position/(titles-1).
        // With three titles, position 1 gives 0.5. The `view!!` means this must be called only
        // while the view exists.
        fun setProgress(position: Int) {
            val maxProgress = max(1f, titleViews.size.toFloat() - 1)
            titleViews.forEachIndexed { index, textView ->
                textView.alpha = if (position == index) 1f else 0.5f
            }

            view!!.findViewById<FlowPhaseIndicator?>(R.id.flowProgressBar)?.setProgress(position / maxProgress)
        }

        // Maps a pager position to a title index; page 1 corresponds to title 0. With clamping and
        // three titles, 2.6 becomes offset 1.6 and rounds to 2, while 0.4 becomes 0. Without
        // clamping, 0.4 becomes -0.6, which rounds to -1, so no title is highlighted.
        fun getProgress(position: Float): Int {
            val maxProgress = max(1f, titleViews.size.toFloat() - 1)
            val progress = if (arguments?.getBoolean(CLAMP_POSITION) == true) {
                val offset = position - 1f
                when {
                    offset < 0f -> 0f
                    offset <= maxProgress -> offset
                    else -> maxProgress
                }
            } else {
                position - 1f
            }
            return progress.roundToInt()
        }

        companion object {
            private const val TITLE0 = "title0"
            private const val TITLE1 = "title1"
            private const val TITLE2 = "title2"
            private const val CLAMP_POSITION = "clampPosition"

            @JvmStatic
            fun newInstance(title0: String, title1: String, title2: String?, clampPosition: Boolean = true): HeadFragment {
                val fragment = HeadFragment()
                fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                    putString(TITLE0, title0)
                    putString(TITLE1, title1)
                    putString(TITLE2, title2)
                    putBoolean(CLAMP_POSITION, clampPosition)
                }
                return fragment
            }
        }

    }

    protected val headFragment: HeadFragment?
        get() {
            // Returns null when no HeadFragment sits in the R.id.head container, so every caller
            // goes through `?.`.
            return fragmentManager?.fragments?.filter { it.id == R.id.head }?.filterIsInstance<HeadFragment>()?.firstOrNull()
        }

    fun hideKeyboardUnless(condition: ((View) -> Boolean)? = null) {
        val currentFocus = activity?.currentFocus

        // The keyboard is hidden when nothing has focus, when no condition is given, or when the
        // condition rejects the focused view.
        if (currentFocus == null || condition?.invoke(currentFocus) != true) {
            activity?.hideKeyboard()
        }
    }

    open fun moveToNext() {
        // Advances the pager by one page. The view must already exist.
        view!!.findViewById<FlowPager?>(R.id.flowPager)?.let { it.currentItem += 1 }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_flow, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter is kept in this local because the listener below reads its pageRefs.
        val adapter = FlowPagerAdapter(childFragmentManager, fragments)

        view!!.findViewById<FlowPager>(R.id.flowPager)!!.adapter = adapter
        view!!.findViewById<FlowPager>(R.id.flowPager)!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // A positive offset means the next page is coming into view, so that page's
                // headProgress is the one consulted.
                val direction = when {
                    positionOffset == 0f -> 0
                    positionOffset > 0f -> 1
                    else -> -1
                }

                // pageRefs contains weak references of fragments inside FlowPager
                val fragment = adapter.pageRefs.get(position + direction)?.get()

                // if the page fragment provides its own headProgress, the header shows that progress
                val progress = when (val headProgress = fragment?.headProgress) {
                    // For example, position 1 with an offset of 0.7 gives getProgress(1.7), which
                    // is index 1.
                    null -> headFragment?.getProgress(position + positionOffset) ?: 0
                    else -> headProgress
                }

                headFragment?.setProgress(progress)
            }

            override fun onPageSelected(position: Int) {
                adapter.pageRefs.get(position)?.get()?.onTabWillBecomeSelected()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across configuration changes.
        retainInstance = true
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // On the first page the header and page 0 are set up here, because that page is not
        // reached through a page change.
        if (view!!.findViewById<FlowPager>(R.id.flowPager)!!.currentItem == 0) {
            headFragment?.setProgress(0)
            (view!!.findViewById<FlowPager>(R.id.flowPager)!!.adapter as? FlowPagerAdapter)?.getItem(0)?.let { (it as? FlowPageFragment)?.onTabWillBecomeSelected() }
        }
    }

    override fun onDestroy() {
        // No condition is given, so the keyboard is always hidden when the flow is destroyed.
        hideKeyboardUnless()
        super.onDestroy()
    }
}
