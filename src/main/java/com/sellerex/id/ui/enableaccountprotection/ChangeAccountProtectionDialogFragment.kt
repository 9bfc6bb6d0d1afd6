/*
 * Shows the dialog for changing account protection, with cancel, reset and deactivate choices.
 * Each button disables itself, reports its AccountProtectionDecision to the listener set through
 * setOnDismissListener, and then dismisses with animation. Deactivate also pushes the deactivation
 * flow for the shared email. Tapping the root view dismisses without reporting any decision. When
 * the view is created, the dialog container springs from 80% to full scale.
 */
package com.sellerex.id.ui.enableaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.dynamicanimation.animation.SpringAnimation
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.IdDeactivateAccountProtectionDetails
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.deactivateaccountprotection.DeactivateAccountProtectionFlowFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * The callback receives the dialog itself together with the button the user chose.
 */
internal typealias AccountProtectionDismissListener = (dialogFragment: ChangeAccountProtectionDialogFragment, result: AccountProtectionDecision) -> Unit

internal class ChangeAccountProtectionDialogFragment : BaseDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): ChangeAccountProtectionDialogFragment {
            return ChangeAccountProtectionDialogFragment()
        }
    }

    /**
     * This stays null until setOnDismissListener is called; `?.invoke` lets the buttons work with
     * no listener.
     */
    private var onDismissListener: AccountProtectionDismissListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_change_account_protection_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A root tap closes the dialog without calling onDismissListener, so the listener hears
        // nothing in that case.
        view.setOnClickListener {
            dismissWithAnimation()
        }

        view.findViewById<TextView>(R.id.title)!!.setTextKey("account_protection_reset_dialog_heading")
        val cancelButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.cancel_button)!!
        cancelButton.setOnClickListener {
            // Each button disables itself before reporting, so a repeat tap during the dismiss
            // animation cannot report twice.
            cancelButton.isEnabled = false
            onDismissListener?.invoke(this, AccountProtectionDecision.CANCEL)
            dismissWithAnimation()
        }
        val resetButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.reset_button)!!
        resetButton.setOnClickListener {
            resetButton.isEnabled = false
            onDismissListener?.invoke(this, AccountProtectionDecision.RESET)
            dismissWithAnimation()
        }
        val deactivateButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.deactivate_button)!!
        deactivateButton.setOnClickListener {
            deactivateButton.isEnabled = false
            onDismissListener?.invoke(this, AccountProtectionDecision.DEACTIVATE)
            // The deactivate flow starts from the account's email (its intro page sends the PIN).
            SupercellId.sharedServices.email?.let { email ->
                mainActivity?.push(DeactivateAccountProtectionFlowFragment.BackStackEntry(IdDeactivateAccountProtectionDetails(email)))
            }
            // If the shared email is null no page is pushed, but DEACTIVATE has already been
            // reported and the dialog still closes.
            dismissWithAnimation()
        }

        val container = view.findViewById<LinearLayout>(R.id.dialog_container)!!
        // The container starts at 0.8 scale; with a damping ratio of 0.3, which is below 1, the
        // springs overshoot past 1 before settling at full size.
        container.scaleX = 0.8f
        container.scaleY = 0.8f
        SpringAnimation(container, SpringAnimation.SCALE_X, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
        }.start()
        // The Y spring uses the same settings as X so the dialog scales evenly on both axes.
        SpringAnimation(container, SpringAnimation.SCALE_Y, 1f).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
        }.start()
    }

    /**
     * Passing null removes the current listener.
     */
    fun setOnDismissListener(listener: AccountProtectionDismissListener?) {
        this.onDismissListener = listener
    }
}
