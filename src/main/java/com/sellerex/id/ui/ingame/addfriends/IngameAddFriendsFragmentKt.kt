/*
 * Shows the my-code info popup anchored to the tapped view's frame on screen, using the mobile
 * landscape layout when it applies.
 */
@file:JvmName("IngameAddFriendsFragmentKt")

package com.sellerex.id.ui.ingame.addfriends

import android.view.View
import com.sellerex.id.R
import com.sellerex.id.ui.InfoDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.isMobileLandscape
import com.sellerex.id.util.getFrameOnScreen

fun MainActivity.showMyCodeInfoDialogPopup(view: View) {
    val triggerFrame = view.getFrameOnScreen()
    val fragment = InfoDialogFragment.newInstance(triggerFrame, R.layout.my_code_info_dialog_content, resources.isMobileLandscape)
    showPopupDialog(fragment)
}
