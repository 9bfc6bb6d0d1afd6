/*
 * Runs the email-and-PIN login as a pager of five pages, built in order from the factories below;
 * the pages read and write the shared fields here through LoginFlowPageFragment. onCreate seeds
 * email, remember and forcedLogin from the back stack entry, and onActivityCreated may then move
 * the pager straight to the PIN page. BackStackEntry carries the pending login and the forced flag
 * through a Parcel.
 */
package com.sellerex.id.ui.login

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdPendingLogin
import com.sellerex.id.R
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.FlowPageFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.backStackEntry

/**
 * Log in with email and PIN: intro, email (the server mails a PIN), PIN (validated), confirm
 * (load or connect the game account), game connected. The pages share the values kept here.
 */
class LoginFlowFragment : FlowFragment() {

    /**
     * Array order is the page index: index 2, the PIN page, is where onActivityCreated jumps.
     */
    override val fragments: Array<() -> FlowPageFragment> = arrayOf(
        { LoginIntroPageFragment() },
        { LoginEnterEmailPageFragment() },
        { LoginEnterPinPageFragment() },
        { LoginConfirmPageFragment() },
        { LoginGameConnectedPageFragment() }
    )

    var email: String? = null
    /**
     * Never null: pages read an empty string until it is set, and also when they have no login
     * flow parent.
     */
    var pin: String = ""
    var remember = false
    var forcedLogin = false
    var bound = false
    var system: IdConnectedSystem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an entry the fields keep their defaults; without details, email stays null and
        // remember false.
        backStackEntry<BackStackEntry>()?.let {
            email = it.details?.email
            remember = it.details?.remember ?: false
            forcedLogin = it.forcedLogin
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A login whose PIN was already mailed opens on the PIN page.
        if (savedInstanceState == null && backStackEntry<BackStackEntry>()?.details?.loginRequestSent == true && email != null) {
            // The jump happens only on first creation, so a restored pager keeps its page, and
            // only when an email is known; 2 is LoginEnterPinPageFragment's index.
            requireView().findViewById<FlowPager>(R.id.flowPager)!!.currentItem = 2
        }
    }

    data class BackStackEntry(
        val details: IdPendingLogin? = null,
        val forcedLogin: Boolean = false
    ) : FlowFragment.BackStackEntry() {

        /**
         * Reads in writeToParcel's order: details first, then forcedLogin as an int where nonzero
         * means true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<IdPendingLogin>(IdPendingLogin::class.java.classLoader),
            parcel.readInt() != 0
        )

        override val bodyFragmentClass: Class<out BaseFragment> = LoginFlowFragment::class.java

        override val slideOnEnter = false

        override fun newHeadFragment(mainActivity: MainActivity): BaseFragment = FlowFragment.HeadFragment.newInstance(
            "log_in_progress_step_1",
            "log_in_progress_step_2",
            "log_in_progress_step_3"
        )

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(details, flags)
            parcel.writeInt(if (forcedLogin) 1 else 0)
        }

        /**
         * Named CREATOR so that Parcel finds it as the class's static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel) = BackStackEntry(parcel)
            override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
        }
    }
}
