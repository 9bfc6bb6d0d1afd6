/*
 * Hosts the four-page registration flow and holds the email and marketing choice that its pages
 * share. Both values come from saved state when present, else from the arguments, and
 * onSaveInstanceState writes them back. On first creation with a non-empty email argument, the
 * pager opens on the PIN page instead of the intro. BackStackEntry is the parcelable record that
 * recreates this flow, putting a pending registration's email and remember flag into the body
 * fragment's arguments.
 */
package com.sellerex.id.ui.register

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.R
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.FlowPageFragment
import com.sellerex.id.ui.MainActivity

class RegisterFlowFragment : FlowFragment() {
    companion object {
        private const val EMAIL = "email"
        private const val ACCEPT_MARKETING = "acceptMarketing"
    }

    var email: String? = null
    var acceptMarketing = false

    /**
     * Page order fixes the indices: intro 0, email 1, PIN 2, done 3; onActivityCreated relies on
     * index 2 being the PIN page.
     */
    override val fragments: Array<() -> FlowPageFragment> = arrayOf(
        { RegisterIntroPageFragment() },
        { RegisterEnterEmailPageFragment() },
        { RegisterEnterPinPageFragment() },
        { RegisterDonePageFragment() }
    )

    override fun onSaveInstanceState(outState: Bundle) = with (outState) {
        email?.let { putString(EMAIL, it) }
        putBoolean(ACCEPT_MARKETING, acceptMarketing)
        super.onSaveInstanceState(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) = with (this) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over arguments, so an email changed during the flow
        // survives recreation instead of reverting to the argument; with neither bundle, email is
        // null and acceptMarketing is false.
        val args = savedInstanceState ?: arguments

        email = args?.getString(EMAIL)
        acceptMarketing = args?.getBoolean(ACCEPT_MARKETING) == true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) = with (this) {
        super.onActivityCreated(savedInstanceState)

        // Only on first creation, so a restored flow is not forced back onto the PIN page.
        if (savedInstanceState == null) {
            // A non-empty email argument, as set by BackStackEntry from a pending registration,
            // skips the intro and email pages.
            val withPendingRegistration = arguments?.getString(EMAIL)
            if (!withPendingRegistration.isNullOrEmpty()) {
                requireView().findViewById<FlowPager>(R.id.flowPager)!!.currentItem = 2
            }
        }
    }

    data class BackStackEntry(
        val pendingRegistration: IdPendingRegistration? = null
    ) : FlowFragment.BackStackEntry() {

        /**
         * Reads the single parcelable that writeToParcel writes; the two must stay in step.
         */
        constructor(parcel: Parcel) : this(parcel.readParcelable<IdPendingRegistration>(IdPendingRegistration::class.java.classLoader))

        override fun newBodyFragment(activity: MainActivity): BaseFragment = super.newBodyFragment(activity).apply {
            pendingRegistration?.let {
                val args = arguments ?: Bundle()
                args.putString(EMAIL, it.email)
                // The registration's remember flag is stored under ACCEPT_MARKETING and becomes
                // acceptMarketing in onCreate.
                args.putBoolean(ACCEPT_MARKETING, it.remember)
                arguments = args
            }
        }

        override fun newHeadFragment(activity: MainActivity): BaseFragment = FlowFragment.HeadFragment.newInstance(
            "register_progress_step_1",
            "register_progress_step_2",
            "register_progress_step_3"
        )

        override val slideOnEnter = false

        override fun shouldHeadShowIconRain(activity: MainActivity): Boolean = true

        override val bodyFragmentClass = RegisterFlowFragment::class.java

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(pendingRegistration, flags)
        }

        /**
         * Android's Parcelable unparceling looks for a static CREATOR; naming the companion
         * CREATOR provides it.
         */
        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry(parcel)
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }
    }
}
