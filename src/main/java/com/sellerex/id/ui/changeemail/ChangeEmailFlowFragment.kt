/*
 * Runs a five-page flow for changing an account's email address and holds the pending change
 * details and an optional PIN that the pages share. onCreate takes the details from saved state
 * or, on first creation, from the arguments, and throws if neither has them. onSaveInstanceState
 * writes the details back, plus the PIN when one is set. Only on first creation, onActivityCreated
 * moves the pager to the page that matches the progress already recorded in the details. The
 * nested back-stack entry carries the details as a Parcelable and puts them into the body
 * fragment's arguments, where onCreate reads them.
 */
package com.sellerex.id.ui.changeemail

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdChangeEmailDetails
import com.sellerex.id.R
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.FlowPageFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable

class ChangeEmailFlowFragment : FlowFragment() {

    /**
     * Each entry builds a new page, and the list order sets the page indices. The resume jump in
     * onActivityCreated depends on these indices, so reordering the list would send a resumed flow
     * to the wrong page.
     */
    override val fragments: Array<() -> FlowPageFragment> = arrayOf(
        { ChangeEmailCurrentEmailEnterPinPageFragment() },
        { ChangeEmailEnterFutureEmailPageFragment() },
        { ChangeEmailFutureEmailEnterPinPageFragment() },
        { ChangeEmailConfirmPageFragment() },
        { ChangeEmailCompletePageFragment() }
    )

    /**
     * Assigned in onCreate before any page can read it. Pages replace it with updated copies, for
     * example one that carries a newly issued token.
     */
    lateinit var changeEmailDetails: IdChangeEmailDetails

    /**
     * Saved only while it is non-null, so it stays null after a fresh start.
     */
    var pin: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A recreated fragment keeps the pager position restored from saved state, so the jump
        // below runs only on first creation.
        if (savedInstanceState != null) {
            return
        }

        // Resume the flow at the page matching how far the pending change has progressed
        val details = (arguments?.getParcelable<Parcelable>(CHANGE_EMAIL_DETAILS) as? IdChangeEmailDetails) ?: return
        // Checked from the furthest step back, so the first non-null field wins. 3 is the confirm
        // page, 2 the new address's PIN, 1 the new address and 0 the current address's PIN.
        requireView().findViewById<FlowPager>(R.id.flowPager)!!.currentItem = when {
            details.futureEmailAuthenticationToken != null -> 3
            details.futureEmailState != null -> 2
            details.currentEmailAuthenticationToken != null -> 1
            else -> 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state comes before the arguments, so progress made on later pages, such as an
        // added token, survives recreation instead of going back to the original arguments.
        val restoredState = savedInstanceState ?: arguments
        changeEmailDetails = restoredState?.getParcelable(CHANGE_EMAIL_DETAILS) ?: throw IllegalArgumentException("Missing change email details")

        // The PIN is never taken from the arguments, only from saved state.
        pin = savedInstanceState?.getString(PIN)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(CHANGE_EMAIL_DETAILS, changeEmailDetails)

        val pin = pin
        if (pin != null) {
            outState.putString(PIN, pin)
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * Back-stack record for this flow; its only parcelled field is the details, which may be null.
     */
    data class BackStackEntry(
        val changeEmailDetails: IdChangeEmailDetails?
    ) : FlowFragment.BackStackEntry(), KParcelable {
        override val slideOnEnter: Boolean = false

        override val bodyFragmentClass: Class<out BaseFragment> = ChangeEmailFlowFragment::class.java

        /**
         * Reads the single field in the same order that writeToParcel writes it.
         */
        constructor(parcel: Parcel) : this(parcel.readParcelable<IdChangeEmailDetails>(IdChangeEmailDetails::class.java.classLoader))

        override fun newBodyFragment(mainActivity: MainActivity): BaseFragment {
            return super.newBodyFragment(mainActivity).apply {
                // Keeps any arguments the base implementation already set and adds the details to
                // them.
                arguments = (arguments ?: Bundle()).apply {
                    putParcelable(CHANGE_EMAIL_DETAILS, changeEmailDetails)
                }
            }
        }

        override fun newHeadFragment(mainActivity: MainActivity): BaseFragment {
            // Three header step labels; pages report their step through getHeadProgress.
            return FlowFragment.HeadFragment.newInstance(
                "change_email_progress_step_1",
                "change_email_progress_step_2",
                "change_email_progress_step_3"
            )
        }

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(changeEmailDetails, flags)
        }

        companion object {
            /**
             * Exposes CREATOR as a static field, which is where Android's Parcelable mechanism
             * looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val CHANGE_EMAIL_DETAILS = "changeEmailDetails"
        private const val PIN = "pin"
    }
}
