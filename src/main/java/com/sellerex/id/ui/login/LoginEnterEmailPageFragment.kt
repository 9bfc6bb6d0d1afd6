package com.sellerex.id.ui.login

import android.view.View

import com.sellerex.id.R
import com.sellerex.id.ui.InfoDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.util.getFrameOnScreen

internal fun MainActivity.showRememberMeInfoDialogPopup(view: View) {
    // The info popup is positioned from the tapped view's on-screen frame.
    this.showPopupDialog(InfoDialogFragment.newInstance(view.getFrameOnScreen(), R.layout.remember_me_info_dialog_content))
}
