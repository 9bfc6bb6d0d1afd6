/*
 * Builds an expandable FAQ list from localization keys and describes how the FAQ screen is laid
 * out when it is on the back stack. onViewCreated reads a key prefix from the fragment arguments
 * and scans every local localization key for numbered headings that have a matching description.
 * It sorts those pairs by number and passes each one to addFaqItem, which inflates one row.
 * BackStackEntry supplies that prefix when it creates the fragment, and uses the showProfile flag
 * and the screen shape to choose the head and navigation fragments, head size and panel margin.
 * showProfile is the only value written to a Parcel.
 */
package com.sellerex.id.ui.faq

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackNavigationFragment
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.HeadFragments
import com.sellerex.id.ui.LandscapeBackNavigationDarkFragment
import com.sellerex.id.ui.LandscapeBackNavigationFragment
import com.sellerex.id.ui.LoggedInHeadFragment
import com.sellerex.id.ui.LoggedInNarrowHeadFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.NotLoggedInHeadFragment
import com.sellerex.id.ui.ProfileLandscapeHeadFragment
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.ui.isSmallScreen
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.ui.remoteassets.setTextKeyLinkSpanned
import com.sellerex.id.util.CallbackSpan
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.dp
import com.sellerex.id.util.initSingleSubPageTabButton
import com.sellerex.id.view.ExpandableFrameLayout
import android.widget.LinearLayout
import com.sellerex.id.ui.openUrl
import com.sellerex.id.util.FragmentUtilKt
import kotlin.math.roundToInt

class FaqFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_faq, container, false)
    }

    /**
     * These getters call findViewById on every read, so they can only be used once onCreateView
     * has returned the layout.
     */
    override val nestedScrollView: NestedScrollView get() = view!!.findViewById(R.id.faqScrollView)!!
    override val toolbar: View get() = view!!.findViewById(R.id.toolbar_wrapper)!!
    override val toolbarBackgroundFadeInScrollDistance: Float = 20.dp
    override val toolbarBackgrounds: List<View> get() = listOf(
            view!!.findViewById(R.id.toolbar_background)!!,
            view!!.findViewById(R.id.toolbar_shadow)!!
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSingleSubPageTabButton(this.view!!.findViewById(R.id.toolbar_tabs), "faq_topics_heading")

        // Without the argument the prefix falls back to an empty string, so the matching below
        // still runs.
        val faqPrefix = this@FaqFragment.arguments?.getString(FAQ_ITEM_PREFIX) ?: ""

        // Sorting by the parsed number orders items numerically, so item 10 follows item 9. After
        // sorting, index 0 marks the first row, and the link for each row is looked up by its
        // number; rows with no link string get a null callback.
        val localizationKeys = SupercellId.sharedServices.localAssets.allLocalizationKeys()
        // Each item needs a heading and a matching description key; the number gives the order
        localizationKeys.mapNotNull { key ->
            if (key.startsWith("${faqPrefix}_item_heading_")) {
                // Example: with prefix faq_topics_v2, the key faq_topics_v2_item_heading_3 gives
                // number 3 and description key faq_topics_v2_item_description_3.
                val number = key.substringAfter("${faqPrefix}_item_heading_").toInt()
                val descriptionKey = "${faqPrefix}_item_description_$number"
                // A heading without a matching description key is dropped, so no row appears with
                // an empty body.
                if (descriptionKey in localizationKeys) {
                    return@mapNotNull Triple(number, key, descriptionKey)
                }
            }
            return@mapNotNull null
        }.sortedBy { it.first }.forEachIndexed { i: Int, n ->
            addFaqItem(n.second,
                    n.third,
                    i == 0,
                    SupercellId.sharedServices.localAssets.instantString("${faqPrefix}_item_link_${n.first}")?.let { link ->
                        { (activity as? MainActivity)?.openUrl(link) }
                    })
        }
    }

    /**
     * Rows are appended to faq_content in call order, so the caller's sorted order becomes the
     * display order.
     */
    @Suppress("SameParameterValue")
    private fun addFaqItem(headingResId: String, descriptionResId: String, isFirst: Boolean, callback: (() -> Unit)? = null) {
        val faqContent = this.view!!.findViewById<LinearLayout>(R.id.faq_content)!!
        // Inflating with attachToRoot false still gives the row layout params from faq_content,
        // and the next line attaches it explicitly.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_faq_item, faqContent, false)
        faqContent.addView(view)
        val descriptionTextView = view.findViewById<TextView>(R.id.descriptionTextView)!!
        val descriptionContainer = view.findViewById<ExpandableFrameLayout>(R.id.descriptionContainer)!!

        // The separator is hidden on the first row so the list does not open with a divider.
        view.findViewById<View>(R.id.rowSeparator)!!.visibility = if (isFirst) View.GONE else View.VISIBLE

        with(view.findViewById<TextView>(R.id.titleTextView)!!) {
            setTextKey(headingResId)
        }

        // The link text gets a CallbackSpan running the callback. LinkMovementMethod is what
        // routes taps on the TextView to that span.
        if (callback != null) {
            descriptionTextView.movementMethod = LinkMovementMethod.getInstance()
            descriptionTextView.linksClickable = true
            descriptionTextView.setTextKeyLinkSpanned(descriptionResId, CallbackSpan(callback), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            descriptionTextView.setTextKey(descriptionResId)
        }

        // Tapping the title row expands or collapses the description container.
        view.findViewById<View>(R.id.titleRow)!!.setOnClickListener {
            descriptionContainer.toggle()
        }

        descriptionContainer.setOnStateChangeListener {
            // Keep the expanded item in sight
            if (it == ExpandableFrameLayout.State.EXPANDED) {
                // view.top is the row's offset inside faq_content, so the scroll brings the newly
                // expanded row's top into view.
                nestedScrollView.smoothScrollTo(0, view.top)
            }
        }
    }

    companion object {
        /**
         * Argument key under which the localization key prefix reaches the fragment.
         */
        private const val FAQ_ITEM_PREFIX: String = "faqItemPrefix"
    }

    /**
     * Back stack record for the FAQ screen. showProfile selects the layout variant, and the class
     * is parcelable so the entry can be saved and restored.
     */
    data class BackStackEntry(val showProfile: Boolean) : BackStack.Entry(), KParcelable {

        override val bodyFragmentClass: Class<out BaseFragment> = FaqFragment::class.java

        override fun newBodyFragment(mainActivity: MainActivity): BaseFragment {
            // Fixes the prefix to faq_topics_v2, so the list shows only keys starting with it.
            return FragmentUtilKt.addArgument(super.newBodyFragment(mainActivity), FAQ_ITEM_PREFIX, "faq_topics_v2")
        }

        /**
         * The blue gradient is shown in every case except mobile landscape with showProfile set.
         */
        override fun shouldHeadShowBlueGradient(mainActivity: MainActivity) = !mainActivity.resources.isMobileLandscape || !showProfile

        /**
         * Icon rain appears only in mobile landscape when showProfile is false.
         */
        override fun shouldHeadShowIconRain(mainActivity: MainActivity) = mainActivity.resources.isMobileLandscape && !showProfile

        /**
         * Only mobile landscape switches between light and dark back navigation, based on
         * showProfile; every other screen uses BackNavigationFragment.
         */
        override fun navigationFragmentClass(mainActivity: MainActivity): Class<out NavigationBaseFragment> = when {
            mainActivity.resources.isMobileLandscape -> {
                if (showProfile) {
                    LandscapeBackNavigationFragment::class.java
                } else {
                    LandscapeBackNavigationDarkFragment::class.java
                }
            }
            else -> BackNavigationFragment::class.java
        }

        /**
         * The cases are checked top to bottom. Landscape is tested first, so the small-screen
         * checks only apply in other orientations, and a non-landscape screen without showProfile
         * falls through to NotLoggedInHeadFragment.
         */
        override fun headFragmentClass(mainActivity: MainActivity): Class<out BaseFragment> {
            return when {
                mainActivity.resources.isMobileLandscape && showProfile -> ProfileLandscapeHeadFragment::class.java
                mainActivity.resources.isMobileLandscape && !showProfile -> AuthenticationFragment.HeadFragment::class.java
                mainActivity.resources.isSmallScreen && showProfile -> LoggedInNarrowHeadFragment::class.java
                !mainActivity.resources.isSmallScreen && showProfile -> LoggedInHeadFragment::class.java
                else -> NotLoggedInHeadFragment::class.java
            }
        }

        override fun headHeight(mainActivity: MainActivity, contentWidth: Int, contentHeight: Int, thickness: Int): Int {
            // Example: on a small screen with a narrowHeight of 120.4 and a contentHeight of 50,
            // the result is 120 + 50 = 170.
            return (if (mainActivity.resources.isSmallScreen) HeadFragments.narrowHeight.roundToInt() else HeadFragments.wideHeight.roundToInt()) + contentHeight
        }

        override fun headWidth(mainActivity: MainActivity, contentWidth: Int, contentHeight: Int, thickness: Int): Int {
            // With showProfile, the width comes from the profile landscape head's sizing;
            // otherwise the inherited width is used.
            return if (showProfile) ProfileLandscapeHeadFragment.Companion.headWidth(contentWidth, contentHeight, thickness) else super.headWidth(mainActivity, contentWidth, contentHeight, thickness)
        }

        override fun panelLeftMargin(mainActivity: MainActivity, contentWidth: Int, contentHeight: Int, thickness: Int): Int {
            // Without showProfile the panel has no left margin.
            return if (showProfile) ProfileLandscapeHeadFragment.Companion.panelLeftMargin(contentWidth, contentHeight, thickness) else 0
        }

        /**
         * Reads back the single int written by writeToParcel, where any non-zero value means true.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt() != 0)

        override val slideOnEnter: Boolean = true

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Boolean is stored as 1 or 0, and the parcel constructor must read it in the same
            // order.
            parcel.writeInt(if (showProfile) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                // Delegates to the parcel constructor so restored entries follow the same decoding
                // rule.
                override fun createFromParcel(source: Parcel) = BackStackEntry(source)

                override fun newArray(size: Int) = arrayOfNulls<BackStackEntry>(size)
            }
        }
    }
}
