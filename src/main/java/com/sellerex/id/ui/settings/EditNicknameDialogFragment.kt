/*
 * Shows a dialog for editing a nickname, prefilled from the value given to newInstance, and
 * reports the result through the listener stored by setOnDismissListener. onViewCreated wires up
 * the text field, both buttons and the root view, applies the profile name length limit, and pops
 * the dialog container in with two spring animations. As the user types, the continue button is
 * dimmed whenever the trimmed text is unchanged or fails ProfileUtil validation. A continue press
 * checks the same rules again, shows an error popup if the name is invalid, and otherwise reports
 * POSITIVE with the trimmed nickname. Cancel reports NEGATIVE with null.
 */
package com.sellerex.id.ui.settings

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.dynamicanimation.animation.SpringAnimation
import com.sellerex.id.R
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.Decision
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.hideKeyboard
import com.sellerex.id.util.ProfileUtil
import com.sellerex.id.util.isDimmed
import com.sellerex.id.view.WidthAdjustingMultilineButton

class EditNicknameDialogFragment: BaseDialogFragment() {
    companion object {
        private const val CURRENT_NICKNAME_KEY = "currentNicknameKey"

        @JvmStatic
        fun newInstance(currentNickname: String?): EditNicknameDialogFragment {
            val fragment = EditNicknameDialogFragment()
            // Arguments are attached only for a non-null nickname, so a null one leaves arguments
            // unset and onViewCreated reads the current nickname as null.
            currentNickname?.let {
                fragment.arguments = Bundle().apply {
                    putString(CURRENT_NICKNAME_KEY, it)
                }
            }

            return fragment
        }
    }

    /**
     * Receives the dialog, the decision and the new nickname, which is null for NEGATIVE. If it is
     * left null, presses still dismiss the dialog but report nothing.
     */
    private var onDismissListener: ((EditNicknameDialogFragment, Decision, String?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_nickname_dialog, container, false)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRootClicked(view: View) {
        // A tap on the root view dismisses without calling the listener, so the caller gets no
        // decision at all.
        dismissWithAnimation()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClicked(view: View) {
        // Disabling the button first stops further taps from reporting NEGATIVE again while the
        // dismiss animation runs.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancel_button)!!.isEnabled = false
        onDismissListener?.invoke(this, Decision.NEGATIVE, null)
        dismissWithAnimation()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onContinueClicked(currentNickname: String?, view: View) {
        val nickname = requireView().findViewById<EditText>(R.id.nickname_edit_text)!!.text.toString().trim()
        // If the trimmed text equals the current nickname, the press does nothing and the dialog
        // stays open. For example, with current "Ann" and field text "Ann ", the text trims to
        // "Ann" and nothing happens.
        if (nickname != currentNickname) {
            val errorMessageResId = ProfileUtil.validationErrorForProfileName(nickname)
            // A non-null result is a string resource id. The popup shows it and the dialog stays
            // open so the user can correct the name.
            if (errorMessageResId != null) {
                mainActivity?.showErrorMessagePopup(errorMessageResId)
                return
            }

            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button)!!.isEnabled = false
            onDismissListener?.invoke(this, Decision.POSITIVE, nickname)
            dismissWithAnimation()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Done or Enter does not submit. It only hides the keyboard and moves focus to the
        // continue button, returning whether focus moved so the event counts as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
            mainActivity?.hideKeyboard()
            return requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button)!!.requestFocus()
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener(this::onRootClicked)

        // Get profile name max length (if any)
        val maxLength = ProfileUtil.profileNameMaxLength
        // += appends the length filter to a copy of the existing array, so filters set in the
        // layout are kept. A null maximum leaves the length unbounded.
        maxLength?.let { lengthFilter ->
            requireView().findViewById<EditText>(R.id.nickname_edit_text)!!.filters += InputFilter.LengthFilter(lengthFilter)
        }

        val currentNickname = arguments?.getString(CURRENT_NICKNAME_KEY)

        currentNickname?.let {
            requireView().findViewById<EditText>(R.id.nickname_edit_text)!!.setText(currentNickname)
            // Moves the cursor to the end of the prefilled text.
            requireView().findViewById<EditText>(R.id.nickname_edit_text)!!.setSelection(requireView().findViewById<EditText>(R.id.nickname_edit_text)!!.text.length)
        }

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancel_button)!!.setOnClickListener(this::onCancelClicked)

        val currentText = requireView().findViewById<EditText>(R.id.nickname_edit_text)!!.text.toString()
        // Sets the dimmed state before any typing happens, comparing the text exactly as it was
        // set above, without trimming.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button)!!.isDimmed = currentText == currentNickname
                || ProfileUtil.validationErrorForProfileName(currentText) != null

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button)!!.setOnClickListener { onContinueClicked(currentNickname, it) }
        requireView().findViewById<EditText>(R.id.nickname_edit_text)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val newText = editable?.toString()?.trim()

                // Mirrors the checks in onContinueClicked, so the button looks dimmed when a press
                // would be ignored or rejected.
                requireView().findViewById<WidthAdjustingMultilineButton>(R.id.continue_button)!!.isDimmed = newText == null || newText == currentNickname
                        || ProfileUtil.validationErrorForProfileName(newText) != null
            }
        })

        requireView().findViewById<EditText>(R.id.nickname_edit_text)!!.setOnEditorActionListener(this::onEditorAction)


        // Create a play pop animation
        requireView().findViewById<LinearLayout>(R.id.dialog_container)!!.run {
            // The container starts at 80% size, and the springs below grow it to full size.
            scaleX = 0.8f
            scaleY = 0.8f

            SpringAnimation(this, SpringAnimation.SCALE_X, 1f).apply {
                spring.apply {
                    // A damping ratio of 0.3 is below 1, so the scale overshoots and oscillates
                    // around 1 before settling, which gives the pop effect.
                    setDampingRatio(0.3f)
                    setStiffness(400f)
                }
            }.start()
            SpringAnimation(this, SpringAnimation.SCALE_Y, 1f).apply {
                spring.apply {
                    setDampingRatio(0.3f)
                    setStiffness(400f)
                }
            }.start()
        }
    }

    /**
     * The listener lives only in this field, so it must be set on the instance from newInstance
     * for presses to reach the caller.
     */
    fun setOnDismissListener(listener: ((EditNicknameDialogFragment, Decision, String?) -> Unit)?) {
        onDismissListener = listener
    }
}
