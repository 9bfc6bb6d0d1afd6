/*
 * Runs the first page of the account-protection deactivation flow. It shows a description and two
 * buttons, and both buttons disable themselves when tapped. The positive button starts PIN
 * authentication for the email held in `details`, stores the returned state, and advances the
 * flow. The negative button clears the pending deactivation and goes back. The page registers
 * itself as a dialog-dismiss listener in onViewCreated and unregisters in onDestroyView, so any
 * dialog closing while the view exists re-enables both buttons.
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

internal class DeactivateAccountProtectionIntroPageFragment : DeactivateAccountProtectionFlowPageFragment(), DialogDismissListener {
    override fun getHeadProgress(): Int? = -1

    /**
     * These getters look the button up again on every access, and `!!` throws if the inflated
     * layout lacks the id.
     */
    private val View.positive_button: View get() = findViewById<View>(R.id.positive_button)!!
    private val View.negative_button: View get() = findViewById<View>(R.id.negative_button)!!

    private fun authenticateEmail() {
        // With no details or no email, the page shows the "generic" popup and sends no request;
        // `?: Unit` keeps the return value Unit when mainActivity is null, and the buttons stay
        // disabled until dialogDismissed runs.
        val email = details?.email ?: return mainActivity?.showErrorMessagePopup("generic") ?: Unit
        SupercellId.sharedServices.accountApi.deactivateAccountProtection.startPinAuthenticationForEmail(email)
            .subscribeUiWith(this, { state ->
                details = details?.copy(emailState = state)
                flowFragment?.moveToNext()
            }, { error ->
                mainActivity?.showErrorMessagePopup(error)
            })
    }

    /**
     * The dismissed fragment is not checked, so whichever dialog closes, both buttons become
     * tappable again for a retry.
     */
    override fun dialogDismissed(fragment: BaseDialogFragment) {
        requireView().positive_button.isEnabled = true
        requireView().negative_button.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_deactivate_account_protection_intro_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // This undoes the registration in onViewCreated; a later dismissal would otherwise call
        // requireView on a destroyed view and throw.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.registerDialogDismissListener(this)
        requireView().findViewById<TextView>(R.id.subtitleTextView)!!.setTextKeyWithModifiers(
            "disable_account_protection_intro_description",
            ResourcesCompat.getColor(resources, R.color.black, null)
        )
        // Both buttons are disabled first so a second tap cannot fire while the page is leaving.
        requireView().negative_button.setOnClickListener {
            requireView().positive_button.isEnabled = false
            requireView().negative_button.isEnabled = false
            SupercellId.clearPendingAccountProtectionDeactivate()
            mainActivity?.backAction()
        }
        requireView().positive_button.setOnClickListener {
            requireView().positive_button.isEnabled = false
            requireView().negative_button.isEnabled = false
            authenticateEmail()
        }
    }
}
