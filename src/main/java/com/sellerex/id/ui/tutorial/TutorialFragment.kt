/*
 * Runs a five-page tutorial in which a text pager drives a separate image pager, and tells the
 * hosting activity how to frame it. BackStackEntry chooses the gradient, head, navigation fragment
 * and entry slide from the screen orientation and whether this is the first page. The two
 * navigation fragments set which views take part in transitions: logo, skip button and divider on
 * the first page, back and close buttons on later ones. onViewCreated connects the text pager to
 * its adapter and tab indicator, then scrolls and scales the image pager from the text pager's
 * scroll events. Skip buttons and onButtonPress past the last page finish the tutorial through
 * completeTutorial.
 */
package com.sellerex.id.ui.tutorial

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.FlowPager
import androidx.viewpager.widget.RtlViewPager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.NoneHeadFragment
import com.sellerex.id.ui.NoneNavigationFragment
import com.sellerex.id.ui.backStackEntry
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.login.LoginPageTypes
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.dp
import com.sellerex.id.ui.isLandscape
import com.sellerex.id.util.parcelableCreator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.round

internal class TutorialFragment : BaseFragment() {
    /**
     * The only state is the first-page flag. writeToParcel stores it as an int (1 or 0) and the
     * Parcel constructor reads it back as nonzero, so the two must stay in step.
     */
    data class BackStackEntry(val isFirstPage: Boolean) : BackStack.Entry(), KParcelable {
        constructor(parcel: Parcel) : this(parcel.readInt() != 0)

        /**
         * In portrait the gradient always shows; in landscape only the first page shows it.
         */
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = !mainActivity.resources.isLandscape || isFirstPage
        override fun headFragmentClass(activity: MainActivity) = NoneHeadFragment::class.java
        /**
         * The head has zero width and height, which matches NoneHeadFragment as the head class.
         */
        override fun headWidth(activity: MainActivity, maxWidth: Int, gutter: Int, navigationGutter: Int) = 0
        override fun headHeight(activity: MainActivity, maxWidth: Int, gutter: Int, headGutter: Int) = 0
        override val bodyFragmentClass: Class<out BaseFragment> = TutorialFragment::class.java
        /**
         * The first page appears without a slide; every later entry slides in.
         */
        override val slideOnEnter: Boolean
            get() = !isFirstPage

        /**
         * Four cases: landscape first page has no navigation, landscape later pages get the
         * landscape back bar, portrait first page gets logo and skip, portrait later pages get
         * back and close.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> {
            return if (mainActivity.resources.isLandscape) {
                if (isFirstPage) {
                    NoneNavigationFragment::class.java
                } else {
                    LandscapeBackNavigationFragment::class.java
                }
            } else {
                if (isFirstPage) {
                    FirstPageNavigationFragment::class.java
                } else {
                    NavigationFragment::class.java
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isFirstPage) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = parcelableCreator(::BackStackEntry)
        }
    }

    class FirstPageNavigationFragment() : NavigationBaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_tutorial_navigation, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // NavigationFragment uses the same layout, so this variant reveals the logo and skip
            // button itself.
            requireView().findViewById<ImageView>(R.id.navigation_logo)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.skip_button)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    SupercellId.sharedServices.analytics.trackClick("tutorial", "skip")

                    // If the fragment is no longer attached to a MainActivity, the click is only
                    // tracked and the tutorial is not completed.
                    this@FirstPageNavigationFragment.mainActivity?.let { TutorialFragmentKt.completeTutorial(it) }
                }
            }

            setTransitionViews(
                listOf(requireView().findViewById<ImageView>(R.id.navigation_logo),
                requireView().findViewById<Button>(R.id.skip_button),
                requireView().findViewById<View>(R.id.navigation_divider)))

            super.onViewCreated(view, savedInstanceState)
        }

        /**
         * Each navigation view starts fully transparent and fades in once it has been laid out. A
         * missing view makes the `!!` throw.
         */
        override fun animateEntry(view: View) {
            val navigationViews = listOf(requireView().findViewById<ImageView>(R.id.navigation_logo)!!,
                requireView().findViewById<Button>(R.id.skip_button)!!,
                requireView().findViewById<View>(R.id.navigation_divider)!!)

            for (view in navigationViews) {
                view.alpha = 0f
                view.afterLaidOut { view.animate().alpha(1f) }
            }
        }

        companion object {
            @JvmField
            val sharedElements = setOf(R.id.navigation_logo)
        }
    }

    class NavigationFragment() : NavigationBaseFragment() {
        /**
         * Looked up on every call, so both getters throw through requireView if the view has not
         * been created yet.
         */
        override fun getBackButton(): View? = requireView().findViewById<ImageButton>(R.id.navigation_back_button)
        override fun getCloseButton(): View? = requireView().findViewById<ImageButton>(R.id.navigation_close_button)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_tutorial_navigation, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Kotlin reads these properties through the getBackButton and getCloseButton overrides
            // above.
            backButton?.visibility = View.VISIBLE
            closeButton?.visibility = View.VISIBLE

            setTransitionViews(
                listOf(backButton, closeButton, requireView().findViewById<View>(R.id.navigation_divider)))

            super.onViewCreated(view, savedInstanceState)
        }

        companion object {
            @JvmField
            val sharedElements = setOf(R.id.navigation_back_button, R.id.navigation_close_button)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no entry is found, the result is null and the later-page branch below runs.
        val backStackEntry = backStackEntry<BackStackEntry>()

        if (backStackEntry?.isFirstPage == true) {
            requireView().findViewById<ImageView>(R.id.toolbar_logo)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.toolbar_skip_button)?.apply {
                visibility = View.VISIBLE

                setOnClickListener {
                    SupercellId.sharedServices.analytics.trackClick("tutorial", "skip")

                    this@TutorialFragment.mainActivity?.let { TutorialFragmentKt.completeTutorial(it) }
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.toolbar_logo_end)?.visibility = View.VISIBLE
        }

        // The child fragment manager makes the page fragments belong to this fragment.
        val adapter = TutorialPagerAdapter(childFragmentManager)
        requireView().findViewById<RtlViewPager>(R.id.pager)!!.adapter = adapter
        // Passing true for autoRefresh makes the tab dots rebuild whenever the adapter's data
        // changes.
        requireView().findViewById<TabLayout>(R.id.indicator)!!.setupWithViewPager(requireView().findViewById<RtlViewPager>(R.id.pager), true)

        requireView().findViewById<RtlViewPager>(R.id.pager)?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the image pager in step with the text pager, shrinking and lowering images away from the centre
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val imagePager = requireView().findViewById<FlowPager>(R.id.imagePager)
                imagePager?.apply {
                    // This is the full vertical shift, reached when an image is half a page from
                    // the centre.
                    val translationLimit = (-20).dp
                    // Under RTL the position is negated, so scrollX and the nearest-page number
                    // become negative.
                    val layoutDirection = if (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL) -1 else 1
                    val pageWithOffset = (position + positionOffset) * layoutDirection
                    val nearestPage = round(pageWithOffset)
                    // Example: position 1 with offset 0.25 in LTR gives 1.25, nearest page 1,
                    // progress 0.5, scale 0.85 and a shift of -10dp. At offset 0.5 the progress
                    // reaches 1 and the scale reaches 0.7, the same as an off-centre image, so
                    // nothing jumps when the nearest page changes.
                    val offsetFromPageProgress = abs(pageWithOffset - nearestPage) / 0.5f
                    val centerScale = 1f - (0.3f * offsetFromPageProgress)
                    // The image pager is scrolled directly by pixels, so it follows the text pager
                    // exactly rather than changing page on its own.
                    scrollX = (width * pageWithOffset).toInt()
                    for (i in 0 until childCount) {
                        getChildAt(i).apply {
                            // Child index is compared with the nearest page number; abs removes
                            // the RTL sign.
                            if (i == abs(nearestPage.toInt())) {
                                findViewById<ImageView>(R.id.image)?.scaleX = centerScale
                                findViewById<ImageView>(R.id.image)?.scaleY = centerScale
                                findViewById<ImageView>(R.id.image)?.translationY = translationLimit * offsetFromPageProgress
                            } else {
                                findViewById<ImageView>(R.id.image)?.scaleX = 0.7f
                                findViewById<ImageView>(R.id.image)?.scaleY = 0.7f
                                findViewById<ImageView>(R.id.image)?.translationY = translationLimit * 1f
                            }
                        }
                    }
                }
            }
        })
        // With five pages the limit is 4, so every image page stays created and the loop above can
        // reach all of them. max keeps the limit at least 1.
        requireView().findViewById<FlowPager>(R.id.imagePager)?.offscreenPageLimit = max(1, adapter.count - 1)

        requireView().findViewById<FlowPager>(R.id.imagePager)?.adapter = TutorialImagePagerAdapter(childFragmentManager)
    }

    /**
     * Each page is built from a factory in LoginPageTypes. FragmentPagerAdapter calls getItem only
     * when it cannot find an existing fragment for that position.
     */
    class TutorialPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragments = arrayOf(
            LoginPageTypes.tutorialPage1,
            LoginPageTypes.tutorialPage2,
            LoginPageTypes.tutorialPage3,
            LoginPageTypes.tutorialPage4,
            LoginPageTypes.tutorialPage5
        )

        override fun getCount() = fragments.size
        override fun getItem(position: Int): Fragment {
            return fragments[position]()
        }
    }

    /**
     * Holds the same number of entries as the text adapter, so each text page has a matching image
     * page.
     */
    class TutorialImagePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragments = arrayOf(
            LoginPageTypes.tutorialImage1,
            LoginPageTypes.tutorialImage2,
            LoginPageTypes.tutorialImage3,
            LoginPageTypes.tutorialImage4,
            LoginPageTypes.tutorialImage5
        )

        override fun getCount() = fragments.size
        override fun getItem(position: Int): Fragment {
            return fragments[position]()
        }
    }

    /**
     * Example: on page 4 of 5, nextPosition 5 is not below the count, so the tutorial completes
     * and the image pager stays where it is. On earlier pages both pagers move forward together.
     */
    fun onButtonPress() {
        val pager = requireView().findViewById<RtlViewPager>(R.id.pager)
        pager?.apply {
            val nextPosition = currentItem + 1
            if (nextPosition < (adapter?.count ?: 0)) {
                setCurrentItem(nextPosition, true)
            } else {
                this@TutorialFragment.mainActivity?.let { TutorialFragmentKt.completeTutorial(it) }
            }
            requireView().findViewById<FlowPager>(R.id.imagePager)?.apply {
                if (nextPosition < (adapter?.count ?: 0)) {
                    setCurrentItem(nextPosition, true)
                }
            }
        }
    }
}
