/*
 * Makes a text span act as the register link. A tap is tracked under the authentication view name,
 * plays a button sound and pushes the register flow onto the fragment's activity.
 */
package com.sellerex.id.ui.authentication

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.ui.mainActivity

class RegisterClickableSpan(private val fragment: AuthenticationFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        SupercellId.sharedServices.analytics.trackClick(
            AuthenticationFragment.analyticsViewName,
            "register"
        )
        SupercellId.sharedServices.audioPlayer.playAudioEffect(AudioPlayer.Effect.BUTTON_01)
        // With no activity attached, only the tracking and the sound happen.
        fragment.mainActivity?.let {
            it.push(it.registerFlowBackStackEntry())
        }
    }

    // Keeps the text's own styling instead of the default link appearance
    override fun updateDrawState(ds: TextPaint) {
    }
}
