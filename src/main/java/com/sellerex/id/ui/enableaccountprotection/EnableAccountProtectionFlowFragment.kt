/*
 * Hosts the enable-account-protection pager flow: seven page factories in order, a shared details
 * object, and an SMS listener for the phone PIN. onCreate reads details from the saved state or
 * the arguments, and onSaveInstanceState writes them back. Pages call goToNextPage with
 * themselves, and the flow advances only when the caller is still the shown page. retrieveSms
 * registers one receiver on the application context the first time it runs, restarts the Play
 * services retriever on every call, and onDestroy unregisters the receiver. BackStackEntry carries
 * the details through a parcel and puts them into the body fragment's arguments, where onCreate
 * finds them on first creation.
 */
package com.sellerex.id.ui.enableaccountprotection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.viewpager.widget.FlowPager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.sellerex.id.IdEnableAccountProtectionDetails
import com.sellerex.id.R
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.FlowPageFragment
import com.sellerex.id.ui.FlowPagerAdapter
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.deactivateaccountprotection.DeactivateAccountProtectionFlowFragment
import com.sellerex.id.util.KParcelable

/**
 * Enable (or reset) account protection: intro, email PIN, recovery codes, phone, phone PIN,
 * confirm and complete. The pages share [details]; the head shows email, phone and confirm.
 */
class EnableAccountProtectionFlowFragment : FlowFragment() {

    /**
     * Lambdas rather than page instances: each call builds a new page fragment, and the array
     * order is the page order.
     */
    override val fragments: Array<() -> FlowPageFragment> = arrayOf(
        { EnableAccountProtectionIntroPageFragment() },
        { EnableAccountProtectionEnterEmailPinPageFragment() },
        { EnableAccountProtectionRecoveryCodesPageFragment() },
        { EnableAccountProtectionEnterPhonePageFragment() },
        { EnableAccountProtectionEnterPhonePinPageFragment() },
        { EnableAccountProtectionConfirmPageFragment() },
        { EnableAccountProtectionCompletePageFragment() }
    )

    /**
     * Non-null once onCreate has run; pages read and replace it through
     * EnableAccountProtectionFlowPageFragment.details.
     */
    var details: IdEnableAccountProtectionDetails? = null

    /** The PIN read from the SMS that retrieveSms waits for; the phone PIN page fills it in. */
    var receivedPhonePinCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over the arguments, so a details change made by a page survives
        // recreation; with neither bundle holding them the fragment fails at once with
        // IllegalArgumentException.
        details = (savedInstanceState ?: arguments)?.getParcelable(DETAILS)
            ?: throw IllegalArgumentException("Missing enable account protection details")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key onCreate reads back.
        outState.putParcelable(DETAILS, details)
        super.onSaveInstanceState(outState)
    }

    /** Moves on from [page] when it is still the page shown (a late answer moves nothing). */
    fun goToNextPage(page: FlowPageFragment) {
        // Before the view exists or after it is gone there is no pager, and the call does nothing.
        val pager = view?.findViewById<FlowPager>(R.id.flowPager) ?: return
        // Identity check against the weak reference held for the current index: a page whose
        // request finished after the player moved on, or whose reference was cleared, does not
        // advance the flow.
        if ((pager.adapter as? FlowPagerAdapter)?.pageRefs?.get(pager.currentItem)?.get() === page) {
            moveToNext()
        }
    }

    private var smsReceiver: BroadcastReceiver? = null

    /**
     * Starts listening for the SMS with the phone PIN (Play services' SMS retriever); its PIN is
     * filled in on the phone PIN page. Without Play services the player types the PIN.
     */
    fun retrieveSms() {
        // Cleared on every call so a PIN from an earlier SMS is not offered for the new request.
        receivedPhonePinCode = null
        // Without a context, nothing is registered or started.
        val context = context?.applicationContext ?: return
        // At most one receiver is registered however often retrieveSms runs; repeat calls only
        // restart the retriever.
        if (smsReceiver == null) {
            smsReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
                    // Any status other than SUCCESS, such as a timeout, is ignored, and the player
                    // can still type the PIN.
                    if (status?.statusCode != CommonStatusCodes.SUCCESS) return
                    // Uses the deactivate flow's parser; a broadcast with no message text, or a
                    // message the parser finds no PIN in, is dropped.
                    val pin = DeactivateAccountProtectionFlowFragment.parsePinCode(
                        intent.extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return) ?: return
                    receivedPhonePinCode = pin
                    // Every phone PIN page the adapter still references gets the PIN, not only the
                    // shown one; receivedPhonePinCode keeps it for a page created later.
                    val pages = (view?.findViewById<FlowPager>(R.id.flowPager)?.adapter as? FlowPagerAdapter)?.pageRefs
                    (0 until (pages?.size() ?: 0)).mapNotNull { pages?.valueAt(it)?.get() as? EnableAccountProtectionEnterPhonePinPageFragment }
                        .forEach { it.setPin(pin) }
                }
            }.also {
                // Play services sends the SMS from outside the app (guarded by its permission).
                val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
                // Context.RECEIVER_EXPORTED only exists from API 33. The receiver must be exported
                // because the broadcast comes from Play services, not from this app.
                if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(it, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
                else context.registerReceiver(it, filter, SmsRetriever.SEND_PERMISSION, null)
            }
        }
        // Called on every retrieveSms, so each new PIN request starts a fresh listening window.
        SmsRetriever.getClient(context).startSmsRetriever()
    }

    override fun onDestroy() {
        // Unregisters from the same application context the receiver was registered on; clearing
        // the field lets a later retrieveSms register again.
        smsReceiver?.let { context?.applicationContext?.unregisterReceiver(it) }
        smsReceiver = null
        super.onDestroy()
    }

    data class BackStackEntry(
        val details: IdEnableAccountProtectionDetails?
    ) : FlowFragment.BackStackEntry(), KParcelable {
        override val slideOnEnter: Boolean = false
        override val bodyFragmentClass: Class<out BaseFragment> = EnableAccountProtectionFlowFragment::class.java

        /**
         * Reads details exactly as writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<IdEnableAccountProtectionDetails>(IdEnableAccountProtectionDetails::class.java.classLoader)
        )

        override fun shouldHeadShowIconRain(mainActivity: MainActivity): Boolean = true

        /**
         * The three keys are the head's progress steps: email, phone and confirm.
         */
        override fun newHeadFragment(mainActivity: MainActivity): BaseFragment {
            return FlowFragment.HeadFragment.newInstance(
                "enable_account_protection_progress_step_1",
                "enable_account_protection_progress_step_2",
                "enable_account_protection_progress_step_3"
            )
        }

        override fun newBodyFragment(mainActivity: MainActivity): BaseFragment {
            // Keeps any arguments the superclass already set and adds details under the key
            // onCreate reads.
            return super.newBodyFragment(mainActivity).apply {
                arguments = (arguments ?: Bundle()).apply {
                    putParcelable(DETAILS, details)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(details, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry = BackStackEntry(source)

                override fun newArray(size: Int): Array<BackStackEntry?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        private const val DETAILS = "details"
    }
}
