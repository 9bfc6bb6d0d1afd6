/*
 * Adds a MainActivity helper that opens the my-code info popup, anchored to the tapped view's
 * on-screen frame and laid out for mobile landscape when that applies.
 */
@file:JvmName("InviteFriendsFragmentKt")

package com.sellerex.id.ui.invitefriends

import android.view.View
import com.sellerex.id.R
import com.sellerex.id.ui.InfoDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.util.getFrameOnScreen

fun MainActivity.showMyCodeInfoDialogPopup(view: View) {
    val frame = view.getFrameOnScreen()
    showPopupDialog(InfoDialogFragment.newInstance(
        frame,
        R.layout.my_code_info_dialog_content,
        resources.isMobileLandscape
    ))
}
