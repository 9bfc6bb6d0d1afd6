/*
 * Runs the recovery-codes page of the account-protection flow. It shows the codes from the shared
 * flow details as bullet lines and copies them to the clipboard. The continue button stays dimmed
 * until the "codes saved" checkbox is ticked. Pressing continue or cancel disables both buttons
 * until a dialog dismissal reaches the listener, which is registered in onViewCreated and
 * unregistered in onDestroyView. Continuing needs a recovery-codes token and a ticked box, then
 * writes the details back and asks the flow fragment for the next page.
 */
package com.sellerex.id.ui.enableaccountprotection

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.DialogDismissListener
import com.sellerex.id.ui.InfoDialogFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.replaceExpressions
import com.sellerex.id.util.SpannablesKt
import com.sellerex.id.util.dp
import com.sellerex.id.util.getFrameOnScreen
import com.sellerex.id.util.isDimmed
import android.widget.CheckBox
import android.widget.TextView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.roundToInt

internal class EnableAccountProtectionRecoveryCodesPageFragment : EnableAccountProtectionFlowPageFragment(), DialogDismissListener {

    override fun getHeadProgress(): Int? = 0

    /**
     * These getters look the view up on every access. All but codes_label throw if the id is
     * missing from the layout; codes_label may be absent and is handled as null.
     */
    private val View.copy_to_clipboard_button: View get() = findViewById<View>(R.id.copy_to_clipboard_button)!!
    private val View.codesSavedCheckBoxRow: View get() = findViewById<View>(R.id.codesSavedCheckBoxRow)!!
    private val View.codesSavedCheckBox: CheckBox get() = findViewById<CheckBox>(R.id.codesSavedCheckBox)!!
    private val View.codesSavedInfoButton: View get() = findViewById<View>(R.id.codesSavedInfoButton)!!
    private val View.codes_label: TextView? get() = findViewById<TextView>(R.id.codes_label)
    private val View.positive_button: WidthAdjustingMultilineButton get() = findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)!!
    private val View.negative_button: WidthAdjustingMultilineButton get() = findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_enable_account_protection_recovery_codes_page, container, false)

        return view
    }

    override fun onResume() {
        super.onResume()

        // A successful copy disables this button, so it becomes usable again each time the page
        // resumes.
        requireView().copy_to_clipboard_button.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pairs with the unregister call in onDestroyView, so dismissals only reach this fragment
        // while its view exists.
        mainActivity?.registerDialogDismissListener(this)

        updateCodes()

        requireView().copy_to_clipboard_button.setOnClickListener { copyCodesToClipboard(it) }
        requireView().codesSavedCheckBoxRow.setOnClickListener { toggleCodesSavedCheckBox(it) }
        requireView().codesSavedCheckBox.setOnCheckedChangeListener { checkBox, checked ->
            codesSavedCheckBoxChanged(checkBox, checked)
        }
        requireView().codesSavedInfoButton.setOnClickListener { showCodesSavedInfo(it) }
        requireView().negative_button.setOnClickListener { cancelAccountProtection(it) }
        // The initial dim state mirrors the checkbox, so a restored checked state starts undimmed.
        // Dimming does not block clicks, which is why codesSaved checks the box again.
        requireView().positive_button.isDimmed = !requireView().codesSavedCheckBox.isChecked
        requireView().positive_button.setOnClickListener { confirmCodesSaved(it) }
    }

    private fun codesSavedCheckBoxChanged(view: View, checked: Boolean) {
        val isDimmed = !checked
        requireView().positive_button.isDimmed = isDimmed
    }

    override fun dialogDismissed(fragment: BaseDialogFragment) {
        // Re-enables the buttons that cancelAccountProtection and confirmCodesSaved disabled,
        // after any dialog dismissal reported while registered.
        requireView().positive_button.isEnabled = true
        requireView().negative_button.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onTabSelected() {
        mainActivity?.showErrorMessagePopup("enable_account_protection_recovery_codes")
    }

    override fun onTabWillBecomeSelected() {
        // Rebuilds the label before the tab appears, so it reflects the current details.
        updateCodes()
    }

    private fun updateCodes() {
        // Leaves the label untouched when the fragment is not attached.
        if (context == null) return

        val codesLabel = requireView().codes_label
        codesLabel?.let {
            // Null details or codes set the text to null. For codes ["ABCDEFGH", "IJKL"] this
            // yields "•  ABCD EFGH" and "•  IJKL" on separate lines, with gray60 bullets. The last
            // group may be short: "ABCDEF" becomes "ABCD EF".
            it.text = details?.recoveryCodes?.let { codes ->
                var result = SpannableStringBuilder()
                codes.forEachIndexed { index, s ->
                    if (index > 0) {
                        result.append("\n")
                    }
                    // Each code is shown as a bullet line, split into groups of four characters
                    result =
                        SpannablesKt.appendText(result,
                            "•",
                            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.gray60, null)),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                            .append("  ").append(s.chunked(4).joinToString(" "))
                }

                return@let result
            }
        }
    }

    private fun copyCodesToClipboard(view: View) {
        try {
            // A missing activity or clipboard service throws here, which the catch below reports
            // as the "general" error.
            val clipboard = mainActivity
                ?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                ?: throw Exception()

            // Uses the same four-character grouping as the label, but without bullets.
            val chunks = details?.recoveryCodes?.map { code -> code.chunked(4).joinToString(" ") }
            val codes = chunks?.joinToString("\n")

            val label = SupercellId.sharedServices.localAssets
                .instantString("account_protection_recovery_codes_copy_label") ?: ""
            val template = SupercellId.sharedServices.localAssets
                .instantString("account_protection_recovery_codes_copy_template")
                ?.takeIf { x -> x.contains("[codes]") }
            // The callback appends the codes only for the "codes" expression.
            val text = template?.replaceExpressions { expression, builder -> if (expression == "codes") builder.append(codes) }
                ?: codes

            clipboard.setPrimaryClip(ClipData.newPlainText(label, text))

            mainActivity?.let {
                val frame = view.getFrameOnScreen()
                // Shrinks the anchor frame horizontally by 12 dp, rounded to whole pixels, before
                // showing the copied confirmation.
                frame.inset(12.dp.roundToInt(), 0)

                it.showPopupDialog(
                    InfoDialogFragment.newInstance(
                        frame,
                        R.layout.fragment_enable_account_protection_recovery_codes_page_copied_dialog_content,
                        autoDismissAfter = 2000L
                    )
                )
            }

            // Stays disabled until the next onResume.
            requireView().copy_to_clipboard_button.isEnabled = false
        } catch (e: Exception) {
            mainActivity?.showErrorMessagePopup("general")
        }
    }

    private fun toggleCodesSavedCheckBox(view: View) {
        // Toggling fires the checkbox change listener, which updates the dim state of the continue
        // button.
        requireView().codesSavedCheckBox.toggle()
    }

    private fun showCodesSavedInfo(view: View) {
        val frame = view.getFrameOnScreen()
        mainActivity?.showPopupDialog(
            InfoDialogFragment.newInstance(
                frame,
                R.layout.fragment_enable_account_protection_recovery_codes_page_info_dialog_content
            )
        )
    }

    private fun cancelAccountProtection(view: View) {
        // Both buttons are disabled to stop repeated taps while the page navigates back.
        requireView().positive_button.isEnabled = false
        requireView().negative_button.isEnabled = false
        // Clears the pending protection change before navigating back.
        SupercellId.clearPendingAccountProtectionModification()

        mainActivity?.backAction()
    }

    private fun confirmCodesSaved(view: View) {
        requireView().positive_button.isEnabled = false
        requireView().negative_button.isEnabled = false
        codesSaved()
    }

    private fun codesSaved() {
        // Without a token the flow cannot continue, so a generic error is shown instead.
        val token = details?.recoveryCodesToken

        if (token == null) {
            mainActivity?.showErrorMessagePopup("generic")
            return
        }

        // The dimmed button is still clickable, so the checked state is enforced here.
        if (!requireView().codesSavedCheckBox.isChecked) {
            mainActivity?.showErrorMessagePopup("enable_account_protection_confirmation_required")
            return
        }

        // Writes back a copy of the details carrying the token, then advances the flow.
        val updatedDetails = details?.copy(recoveryCodesToken = token)
        details = updatedDetails
        flowFragment?.moveToNext()
    }
}
