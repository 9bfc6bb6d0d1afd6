/*
 * Hosts the deactivation flow as three pages in a pager and owns the details object the pages
 * share. The details come from the fragment arguments on first creation and from saved state after
 * recreation; if they are missing, onCreate throws. On a fresh start the pager jumps to the first
 * page whose input is still missing. BackStackEntry builds the head and body fragments for the
 * flow and carries the details through a Parcel. The companion also extracts a six-digit code from
 * a text.
 */
package com.sellerex.id.ui.deactivateaccountprotection

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.sellerex.id.IdDeactivateAccountProtectionDetails
import com.sellerex.id.R
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.FlowPageFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.KParcelable

class DeactivateAccountProtectionFlowFragment : FlowFragment() {

    /**
     * Order matters: onActivityCreated jumps by index, 0 intro, 1 email PIN, 2 confirm.
     */
    override val fragments: Array<() -> FlowPageFragment> = arrayOf(
        { DeactivateAccountProtectionIntroPageFragment() },
        { DeactivateAccountProtectionEnterEmailPinPageFragment() },
        { DeactivateAccountProtectionConfirmPageFragment() }
    )

    /**
     * Set in onCreate and written to saved state in onSaveInstanceState.
     */
    var details: IdDeactivateAccountProtectionDetails? = null

    val TAG: String = "DeactivateAccountProtectionFlowFragment"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If saved instance state is available, avoid overriding the view pager's state
        if (savedInstanceState != null) {
            // After recreation the pager restores its own page, so the jump below would move the
            // user away from it.
            return
        }

        // Reads the arguments rather than the field. For example, a token present gives page 2
        // whatever the email state is; only an email state gives 1; neither gives 0.
        val details = arguments?.getParcelable<IdDeactivateAccountProtectionDetails>(DETAILS) ?: return

        // Open the step matching the details already available
        view!!.findViewById<FlowPager>(R.id.flowPager)!!.setCurrentItem(
            if (details.emailAuthenticationToken != null) 2 else if (details.emailState != null) 1 else 0
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over arguments; if neither holds details, the flow cannot
        // start and this throws.
        details = (savedInstanceState ?: arguments)?.getParcelable(DETAILS)
            ?: throw IllegalArgumentException("Missing deactivate account protection details")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(DETAILS, details)
        super.onSaveInstanceState(outState)
    }

    data class BackStackEntry(
        val details: IdDeactivateAccountProtectionDetails?,
    ) : FlowFragment.BackStackEntry(), KParcelable {
        override val slideOnEnter: Boolean = false
        override val bodyFragmentClass: Class<out BaseFragment> = DeactivateAccountProtectionFlowFragment::class.java

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        override fun newHeadFragment(mainActivity: MainActivity): BaseFragment {
            // The head gets two step labels and a null third, indexed by the progress values 0 and
            // 1 that the PIN and confirm pages report.
            return FlowFragment.HeadFragment.newInstance(
                "disable_account_protection_progress_step_1",
                "disable_account_protection_progress_step_2",
                null
            )
        }

        override fun newBodyFragment(mainActivity: MainActivity): BaseFragment {
            return super.newBodyFragment(mainActivity).apply {
                // Keeps any arguments the base call already set and adds the details under the key
                // that onCreate and onActivityCreated read.
                arguments = (arguments
                    ?: Bundle()).apply {
                    putParcelable(DETAILS, details)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The details are the only field written, and the Parcel constructor below reads them
            // back in the same order.
            dest.writeParcelable(details, flags)
        }

        constructor(parcel: Parcel) : this(
            parcel.readParcelable(IdDeactivateAccountProtectionDetails::class.java.classLoader)
        )

        companion object {
            @JvmField
            val CREATOR : Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry(source)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * The word boundaries require exactly six digits standing alone: "code 123456." matches
         * 123456, while "1234567" has no match.
         */
        private val pinCodeRegex = Regex("\\b\\d{6}\\b")

        private const val DETAILS = "details"

        fun parsePinCode(sms : String): String? {
            // Returns only the first match, or null when the text contains none.
            return pinCodeRegex.find(sms)?.value
        }
    }
}
