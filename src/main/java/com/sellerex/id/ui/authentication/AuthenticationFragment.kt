/*
 * Builds the sign-in start screen: a body with a login button, a register link and an FAQ button,
 * plus a head and a navigation bar. The activity places these through BackStackEntry, which names
 * the head, body and navigation fragment classes and works out the head height. Clicks go to the
 * analytics service and then push a new back-stack entry on the main activity, which is skipped
 * when the fragment has no activity. The register text loads asynchronously and is wrapped in
 * RegisterClickableSpan.
 */
package com.sellerex.id.ui.authentication

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.faq.FaqFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.util.KParcelable
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.dp
import com.sellerex.id.util.parcelableCreator
import com.sellerex.id.util.springEntry
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class AuthenticationFragment : BaseFragment() {
    private fun onLoginButtonClick(view: View) {
        SupercellId.sharedServices.analytics.trackClick(
            analyticsViewName,
            "login"
        )
        // mainActivity is null when the fragment is detached, in which case the click is tracked
        // but nothing is pushed.
        this.mainActivity?.let {
            it.push(it.loginFlowBackStackEntry())
        }
    }

    private fun onFaqButtonClick(view: View) {
        SupercellId.sharedServices.analytics.trackClick(analyticsViewName, "faq")
        this.mainActivity?.push(FaqFragment.BackStackEntry(false))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_authentication,
        container,
        false
    )

    override fun onResume() {
        super.onResume()
        SupercellId.trackScreenView(analyticsViewName)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout has no loginButton, unlike the toolbar FAQ button below,
        // which is optional.
        requireView().findViewById<Button>(R.id.loginButton)!!.setOnClickListener {
            onLoginButtonClick(
                it
            )
        }

        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the press background it would otherwise draw.
        requireView().findViewById<TextView>(R.id.register)!!.movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.register)!!.highlightColor = Color.TRANSPARENT

        // The text view is held weakly so the asynchronous lookup does not keep the view alive
        val reference = WeakReference(requireView().findViewById<TextView>(R.id.register))
        // The span covers the whole loaded string, so a tap anywhere on the text starts
        // registration; if the view is gone when the string arrives, nothing is set.
        SupercellId.sharedServices.localAssets.getString("start_register_description") { text ->
            reference.get()?.let { textView ->
                val spannableString = SpannableString(text)
                val registerCallback = RegisterClickableSpan(this)
                spannableString.setSpan(
                    registerCallback,
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView.text = spannableString
            }
        }

        // Safe call: a layout without the toolbar FAQ button simply gets no listener.
        requireView().findViewById<Button>(R.id.toolbar_faq_button)?.setOnClickListener {
            onFaqButtonClick(
                it
            )
        }
    }

    companion object {
        const val analyticsViewName = "authentication"
    }

    /**
     * The entry has no state, so writeToParcel writes nothing and CREATOR rebuilds a fresh
     * instance on restore.
     */
    class BackStackEntry : BackStack.Entry(), KParcelable {
        override val shouldDelayBodyAnimation: Boolean
            get() = true

        override val bodyFragmentClass: Class<out BaseFragment>
            get() = AuthenticationFragment::class.java

        override fun headFragmentClass(activity: MainActivity): Class<out BaseFragment> {
            return HeadFragment::class.java
        }

        override fun shouldHeadShowIconRain(activity: MainActivity): Boolean
            = true

        override fun headHeight(
            activity: MainActivity,
            headHeight: Int,
            activityTopPadding: Int,
            activityBottomPadding: Int
        ): Int = Companion.headHeight(headHeight, activityTopPadding, activityBottomPadding)

        override val slideOnEnter: Boolean = false

        /**
         * In mobile landscape the default navigation from the base entry is used; otherwise this
         * file's NavigationFragment with logo and FAQ button.
         */
        override fun navigationFragmentClass(activity: MainActivity): Class<out NavigationBaseFragment> {
            if (activity.resources.isMobileLandscape) {
                return super.navigationFragmentClass(activity)
            } else {
                return NavigationFragment::class.java
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        companion object {
            @JvmField
            val CREATOR = parcelableCreator { BackStackEntry() }

            /**
             * With density 1, headHeight 1000 and paddings 50/50 give base 900, titlePadding 660,
             * minHeight 482 and max 600, so the result is 50+600=650. With base 600: titlePadding
             * 360, min 332, max 400, result 410.
             */
            fun headHeight(
                headHeight: Int,
                activityTopPadding: Int,
                activityBottomPadding: Int
            ): Int {
                val minTitlePadding = 65.dp.roundToInt()
                val baseHeight = headHeight - activityTopPadding - activityBottomPadding
                val titlePadding = baseHeight - 240.dp.roundToInt()
                val minHeight = (baseHeight - minTitlePadding) / 2 + minTitlePadding
                val maxCharacterHeight = baseHeight * 2 / 3

                // Clamp the head between the minimum height and two thirds of the available height
                return activityTopPadding + when {
                    // The minimum is checked first, so when a small base height makes minHeight
                    // exceed two thirds of it, minHeight wins.
                    titlePadding < minHeight -> minHeight
                    titlePadding > maxCharacterHeight -> maxCharacterHeight
                    else -> titlePadding
                }
            }
        }
    }

    /**
     * Head shown above the body, with an icon rain as requested by the back-stack entry.
     */
    class HeadFragment : BaseFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View = inflater.inflate(
            R.layout.fragment_authentication_head,
            container,
            false
        )
    }

    class NavigationFragment : NavigationBaseFragment() {
        override fun getCloseButton(): View? {
            return requireView().findViewById<ImageButton>(R.id.navigation_close_button)
        }

        /**
         * The four views start invisible and each fades in over 100 ms once laid out, after a 400
         * ms delay (600 ms in mobile landscape). The close button springs in 100 ms later still,
         * so it arrives after the fade starts.
         */
        override fun animateEntry(view: View) {
            for (entryView in listOf<View>(
                requireView().findViewById<ImageView>(R.id.navigation_logo)!!,
                requireView().findViewById<View>(R.id.navigation_divider)!!,
                requireView().findViewById<Button>(R.id.faqButton)!!,
                requireView().findViewById<View>(R.id.faqButtonDivider)!!
            )) {
                entryView.alpha = 0.0F
                entryView.afterLaidOut {
                    val startDelay = if (resources.isMobileLandscape) 600L else 400L
                    // withLayer renders the view on a hardware layer only while the fade runs.
                    entryView.animate().alpha(1f).setStartDelay(startDelay).setDuration(100).withLayer()
                        .start()
                }
            }

            val closeButton = closeButton

            if (closeButton != null) {
                closeButton.springEntry(if (resources.isMobileLandscape) 700L else 500L)
            }
        }

        companion object {
            @JvmField
            val sharedElements = setOf(R.id.navigation_close_button)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View = inflater.inflate(
            R.layout.fragment_authentication_navigation,
            container,
            false
        )

        override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
        ) {
            // The !! calls throw if the navigation layout lacks any of these views, as in
            // animateEntry.
            requireView().findViewById<Button>(R.id.faqButton)!!.setOnClickListener {
                onFaqButtonClick(
                    it
                )
            }

            // Transition views are registered before super.onViewCreated runs; listOfNotNull drops
            // the close button or any view the layout does not have.
            setTransitionViews(
                listOfNotNull(
                    requireView().findViewById<ImageView>(R.id.navigation_logo),
                    closeButton,
                    requireView().findViewById<View>(R.id.navigation_divider),
                    requireView().findViewById<Button>(R.id.faqButton),
                    requireView().findViewById<View>(R.id.faqButtonDivider)
                )
            )
            super.onViewCreated(view, savedInstanceState)
        }

        private fun onFaqButtonClick(view: View) {
            SupercellId.sharedServices.analytics.trackClick(
                analyticsViewName,
                "faq"
            )
            this.mainActivity?.push(FaqFragment.BackStackEntry(false))
        }
    }
}
