/*
 * Shows the last page of the flow that turns off account protection, where the user either
 * confirms or backs out. A tap on either button disables both of them, and they are enabled again
 * only when the activity reports a dismissed dialog. The page listens for those reports from
 * onViewCreated until onDestroyView. Confirming sends the email authentication token from the
 * shared flow details to the account API. On success it clears the pending deactivation, reloads
 * the profile and goes back; on failure it shows an error popup. Cancelling clears the pending
 * deactivation and goes back without making any request.
 */
package com.sellerex.id.ui.deactivateaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKeyWithModifiers
import com.sellerex.id.util.subscribeUiWith
import com.sellerex.id.view.WidthAdjustingMultilineButton

class DeactivateAccountProtectionConfirmPageFragment :
    DeactivateAccountProtectionFlowPageFragment(), DialogDismissListener {

    /**
     * Progress 1 marks the second head step; the email PIN page reports 0.
     */
    override fun getHeadProgress(): Int? = 1

    /**
     * These lookups run on every access and call requireView, so they throw if used while the page
     * has no view.
     */
    private val positive_button: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!
    private val negative_button: WidthAdjustingMultilineButton get() = requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!
    private val subtitleTextView: TextView get() = requireView().findViewById<TextView>(R.id.subtitleTextView)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_deactivate_account_protection_confirm_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so dismissals no longer reach
        // dialogDismissed, whose requireView lookups would throw once the view is gone.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.registerDialogDismissListener(this)

        subtitleTextView.setTextKeyWithModifiers(
            "disable_account_protection_confirm_description",
            ResourcesCompat.getColor(resources, R.color.black, null),
        )

        negative_button.setOnClickListener {
            positive_button.isEnabled = false
            negative_button.isEnabled = false

            SupercellId.clearPendingAccountProtectionDeactivate()

            mainActivity?.backAction()
        }
        positive_button.setOnClickListener {
            positive_button.isEnabled = false
            negative_button.isEnabled = false

            deactivateAccountProtectionConfirm()
        }
    }

    /**
     * Re-enables both buttons whichever dialog was dismissed; after a tap this is the only place
     * in the page that turns them back on.
     */
    override fun dialogDismissed(dialog: BaseDialogFragment) {
        positive_button.isEnabled = true
        negative_button.isEnabled = true
    }

    private fun deactivateAccountProtectionConfirm() {
        // With no token from the PIN step there is nothing to confirm, so a generic error shows
        // and no request is sent; the buttons stay disabled until a dialog is dismissed.
        val token = details?.emailAuthenticationToken ?: run {
            mainActivity?.showErrorMessagePopup("generic")
            return
        }

        // The token is sent to the confirm call; only the error callback keeps the user on this
        // page.
        SupercellId.sharedServices.accountApi.deactivateAccountProtection.confirm(token)
            .subscribeUiWith(this, {
                // Protection is off: the pending deactivation is done, the profile reloads and
                // the flow closes.
                SupercellId.clearPendingAccountProtectionDeactivate()
                SupercellId.sharedServices.profile.getProfile()
                mainActivity?.backAction()
            }, { error ->
                mainActivity?.showErrorMessagePopup(error)
            })
    }
}
