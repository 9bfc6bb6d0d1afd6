/*
 * Holds MainActivity helpers that build and show the settings popups, plus a URL check used by the
 * help button. Each dialog helper creates its fragment with newInstance and passes it to
 * showPopupDialog. Most return the fragment so callers such as the settings page can attach
 * dismiss listeners.
 */
@file:JvmName("SettingsGeneralTabFragmentKt")

package com.sellerex.id.ui.settings

import com.sellerex.id.SupercellId
import com.sellerex.id.ui.LogoutConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.changeemail.ChangeEmailContactPlayerSupportDialogFragment
import com.sellerex.id.ui.changeemail.ChangeEmailDialogFragment
import com.sellerex.id.ui.enableaccountprotection.ChangeAccountProtectionDialogFragment
import java.net.MalformedURLException
import java.net.URL

internal fun String.isUrl() = try {
    URL(this)
    true
} catch (e: MalformedURLException) {
    false
}

fun MainActivity.showLogoutDialogPopup() {
    // Passes the heading, description and two button text keys; only confirming calls logOut.
    showPopupDialog(
        LogoutConfirmDialogFragment.newInstance(
            "account_confirm_heading",
            "account_confirm_description",
            "account_confirm_btn_confirm",
            "account_confirm_btn_cancel"
        ).apply { setOnConfirmListener { SupercellId.logOut() } }
    )
}

fun MainActivity.showEditNicknameDialogPopup(currentNickname: String?): EditNicknameDialogFragment =
    EditNicknameDialogFragment.newInstance(currentNickname).also { showPopupDialog(it) }

fun MainActivity.showChangeEmailDialogPopup(currentEmail: String): ChangeEmailDialogFragment =
    ChangeEmailDialogFragment.newInstance(currentEmail).also { showPopupDialog(it) }

fun MainActivity.showChangeEmailContactPlayerSupportDialogPopup(): ChangeEmailContactPlayerSupportDialogFragment =
    ChangeEmailContactPlayerSupportDialogFragment.newInstance().also { showPopupDialog(it) }

internal fun MainActivity.showChangeAccountProtectionDialogPopup(): ChangeAccountProtectionDialogFragment =
    ChangeAccountProtectionDialogFragment.newInstance().also { showPopupDialog(it) }
