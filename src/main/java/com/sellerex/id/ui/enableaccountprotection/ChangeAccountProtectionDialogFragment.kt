package com.sellerex.id.ui.enableaccountprotection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.SpringAnimation
import com.sellerex.id.R
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.remoteassets.setTextKey
import kotlinx.android.synthetic.main.fragment_change_account_protection_dialog.view.*

internal typealias AccountProtectionDismissListener = (dialogFragment: ChangeAccountProtectionDialogFragment, result: AccountProtectionDecision) -> Unit

internal class ChangeAccountProtectionDialogFragment : BaseDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): ChangeAccountProtectionDialogFragment {
            return ChangeAccountProtectionDialogFragment()
        }
    }

    private var onDismissListener: AccountProtectionDismissListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_change_account_protection_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener {
            dismissWithAnimation()
        }

        view.title.setTextKey("account_protection_reset_dialog_heading")
        view.cancel_button.setOnClickListener {
            view.cancel_button.isEnabled = false
            onDismissListener?.invoke(this, AccountProtectionDecision.CANCEL)
            dismissWithAnimation()
        }
        view.reset_button.setOnClickListener {
            view.reset_button.isEnabled = false
            onDismissListener?.invoke(this, AccountProtectionDecision.RESET)
            dismissWithAnimation()
        }
        view.deactivate_button.setOnClickListener {
            view.deactivate_button.isEnabled = false
            onDismissListener?.invoke(this, AccountProtectionDecision.DEACTIVATE)
            dismissWithAnimation()
        }

        val container = view.dialog_container
        container.scaleX = 0.8f
        container.scaleY = 0.8f
        SpringAnimation(container, SpringAnimation.SCALE_X).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
        }.start()
        SpringAnimation(container, SpringAnimation.SCALE_Y).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
        }.start()
    }

    fun setOnDismissListener(listener: AccountProtectionDismissListener?) {
        this.onDismissListener = listener
    }
}
