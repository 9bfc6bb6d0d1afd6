/*
 * Shows a confirm dialog whose title, body text, button labels, icon and destructive styling all
 * come from its arguments bundle, bound to a fixed layout through remote-asset key setters.
 * onViewCreated reads those arguments, wires the cancel button and root view, and plays a spring
 * pop-in on the container. Back press, root-view taps and the cancel button all go through the
 * cancelHandled guard, so onCancelListener runs and dismissWithAnimation starts at most once per
 * created view.
 */
package com.sellerex.id.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import com.sellerex.id.R
import com.sellerex.id.ui.remoteassets.setSrcKeys
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.view.WidthAdjustingMultilineButton
import androidx.dynamicanimation.animation.SpringAnimation

open class BaseConfirmDialogFragment : BaseDialogFragment() {
    /**
     * Receives the fragment itself and is invoked before dismissWithAnimation by whichever cancel
     * path wins the guard.
     */
    var onCancelListener: ((BaseConfirmDialogFragment) -> Unit)? = null

    /**
     * Shared guard for the three cancel paths; it is reset in onViewCreated so a recreated view
     * can cancel again.
     */
    private var cancelHandled = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            object : Dialog(requireActivity(), theme) {
                override fun onBackPressed() {
                    onBackgroundClicked(this@BaseConfirmDialogFragment)
                }
            }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_confirm_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        cancelHandled = false
        // A click on the root view cancels the dialog
        view.setOnClickListener {
            onBackgroundClicked(this)
        }

        // A missing arguments bundle or missing key both give false, so the default button styling
        // stays.
        val destructive = arguments?.getBoolean(DESTRUCTIVE_KEY) ?: false
        if (destructive) {
            val resources = resources
            // The destructive background replaces the ok button's default drawable; only the ok
            // button changes.
            ViewCompat.setBackground(requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.okButton),
                    ResourcesCompat.getDrawable(resources, R.drawable.button_destructive_bg, null))
            // Shadow radius 1, x offset 0, y offset from the integer resource, colored black.
            requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.okButton)?.setShadowLayer(
                    1f, 0f, resources.getInteger(R.integer.primary_button_shadowDy).toFloat(), ResourcesCompat.getColor(resources, R.color.black, null))
        }

        val iconKeys = arguments?.getStringArrayList(ICON_KEYS)
        // Without icon keys the icon keeps the visibility set in the layout.
        if (iconKeys != null) {
            requireView().requireViewById<ImageView>(R.id.dialogIcon).setSrcKeys(iconKeys)
            requireView().requireViewById<ImageView>(R.id.dialogIcon).visibility = View.VISIBLE
        }

        val stringKeys = arguments?.getStringArrayList(TITLE_REPLACEMENT_STRING_KEY)
        // Only the first two entries are used, forming one replacement pair; a list shorter than
        // two throws IndexOutOfBoundsException.
        val replacement = if (stringKeys != null) Pair(stringKeys[0], stringKeys[1]) else null
        val titleKey = arguments?.getString(TITLE_KEY)
        if (titleKey != null) {
            // The title setter takes replacements as pairs in a vararg, so a null pair becomes an
            // empty spread.
            requireView().requireViewById<TextView>(R.id.dialogTitleTextView).setTextKey(
                titleKey,
                *(if (replacement == null) emptyArray() else arrayOf(replacement))
            )
        }

        val textStringKeys = arguments?.getStringArrayList(TEXT_REPLACEMENT_STRING_KEY)
        // Unlike the title, the body setter takes a map, built here from the first two entries.
        val textReplacement = if (textStringKeys != null) mapOf(Pair(textStringKeys[0], textStringKeys[1])) else null
        val textKey = arguments?.getString(TEXT_KEY)
        if (textKey != null) {
            requireView().requireViewById<TextView>(R.id.dialogTextTextView).setTextKey(
                    textKey,
                    textReplacement ?: emptyMap()
            )
        }
        // Visibility is decided by the raw key argument, not the resolved text: an absent or empty
        // key hides the body.
        requireView().requireViewById<TextView>(R.id.dialogTextTextView).visibility = if (arguments?.getString(TEXT_KEY)?.isNotEmpty() == true) View.VISIBLE else View.GONE

        val okButtonKey = arguments?.getString(OK_BUTTON_KEY)
        if (okButtonKey != null) {
            requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextKey(
                okButtonKey
            )
        }
        val cancelButtonKey = arguments?.getString(CANCEL_BUTTON_KEY)
        if (cancelButtonKey != null) {
            requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setTextKey(
                cancelButtonKey
            )
        }

        // Only the cancel button is wired here; no click handler is set on the ok button.
        requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener {
            onCancelButtonClicked(this, it)
        }

        // Pop-in spring animation of the dialog container
        val container: View = requireView().requireViewById(R.id.dialogContainer)
        // Starting at 80% scale, both axes spring to 1; a damping ratio of 0.3 is underdamped, so
        // the container overshoots and settles.
        container.scaleX = 0.8f
        container.scaleY = 0.8f

        SpringAnimation(
            container, DynamicAnimation.SCALE_X, 1f
        ).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }

        SpringAnimation(
            container, DynamicAnimation.SCALE_Y, 1f
        ).apply {
            spring.dampingRatio = 0.3f
            spring.stiffness = 400f
            start()
        }
    }

    private fun onCancelButtonClicked(baseConfirmDialogFragment: BaseConfirmDialogFragment, view: View) {
        // The button is disabled before the guard check, so it turns off even when a back press or
        // background tap already cancelled.
        baseConfirmDialogFragment.requireView().requireViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
        if (baseConfirmDialogFragment.cancelHandled) return
        baseConfirmDialogFragment.cancelHandled = true

        baseConfirmDialogFragment.onCancelListener?.invoke(baseConfirmDialogFragment)
        baseConfirmDialogFragment.dismissWithAnimation()
    }

    private fun onBackgroundClicked(baseConfirmDialogFragment: BaseConfirmDialogFragment) {
        // Same guard as the cancel button, without disabling any view.
        if (baseConfirmDialogFragment.cancelHandled) return
        baseConfirmDialogFragment.cancelHandled = true
        baseConfirmDialogFragment.onCancelListener?.invoke(baseConfirmDialogFragment)
        baseConfirmDialogFragment.dismissWithAnimation()
    }

    companion object {
        /**
         * Argument bundle keys read by onViewCreated.
         */
        const val TITLE_KEY = "titleKey"
        const val TITLE_REPLACEMENT_STRING_KEY = "titleStringKey"
        const val TEXT_KEY = "textKey"
        const val TEXT_REPLACEMENT_STRING_KEY = "textStringKey"
        const val OK_BUTTON_KEY = "okButtonKey"
        const val CANCEL_BUTTON_KEY = "cancelButtonKey"
        const val ICON_KEYS = "iconKeys"
        const val DESTRUCTIVE_KEY = "destructiveKey"
    }
}
