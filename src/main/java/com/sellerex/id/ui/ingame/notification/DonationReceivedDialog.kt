/*
 * Shows a pass a friend donated in a dialog over the game: the friend's image, the pass image, a
 * message keyed by game, item type and tier, and accept and decline buttons. onCreate sets up the
 * window, inflates the layout in the SDK's locale and layout direction, fades it in over 300 ms,
 * and binds the views from the notification's shop item. Each button disables itself, sends one
 * shop request and calls dismissWithAnimation, which fades out before it dismisses.
 */
package com.sellerex.id.ui.ingame.notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.sellerex.id.R
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.model.IdShopItemStatus
import com.sellerex.id.ui.BaseDialog
import com.sellerex.id.ui.isFullscreen
import com.sellerex.id.ui.remoteassets.setProfileImage
import com.sellerex.id.ui.remoteassets.setSrcKeys
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.setTouchListener
import java.util.Locale

/**
 * A pass a friend donated, shown over the game: accepting or declining it goes to the shop, and
 * either closes the dialog (its notification view then leaves the stack).
 */
class DonationReceivedDialog(val dialog: NotificationDialog, val donationReceived: IdNotification.VisibleNotification.DonationReceived) :
    BaseDialog(dialog.activity, R.style.SupercellIdTheme) {

    /**
     * The inflated content view, set in onCreate. dismissWithAnimation fades it out, or dismisses
     * at once when it is null.
     */
    private var view: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Over a fullscreen activity the dialog stays fullscreen, and FLAG_NOT_TOUCH_MODAL
            // passes touches outside its window to the windows behind.
            if (dialog.activity.isFullscreen()) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }

        // Inflated in the SDK's language, like the other in-game dialogs.
        val config = Configuration(dialog.activity.resources.configuration)
        // Changes a copy of the configuration, so the activity's own configuration is not touched.
        config.setLocale(SupercellId.sharedServices.configuration.locale)
        val contentView = LayoutInflater.from(dialog.activity.createConfigurationContext(config))
            .inflate(R.layout.dialog_notification_donation_received, null, false)
        // The layout direction follows the SDK's setting, not the device's.
        ViewCompat.setLayoutDirection(contentView, if (SupercellId.isRtl()) ViewCompat.LAYOUT_DIRECTION_RTL else ViewCompat.LAYOUT_DIRECTION_LTR)
        setContentView(contentView)
        view = contentView
        // Starts fully transparent so the 300 ms fade-in can run from 0.
        contentView.alpha = 0f
        contentView.animate().setDuration(300L).setInterpolator(BezierCurveKt.getBezierEaseOut()).alpha(1f).start()

        val shopItem = donationReceived.shopItem
        val game = shopItem.applications.firstOrNull()?.game
        // Lowercased with Locale.ENGLISH so the asset and text keys do not change with the device
        // locale.
        val tier = shopItem.tier.lowercase(Locale.ENGLISH)
        // Null when the item's status is not DonationReceived; the friend image is then empty and
        // the player name falls back to an empty string.
        val donor = shopItem.status as? IdShopItemStatus.DonationReceived

        // The drop shadow is drawn around the dialog's container.
        findViewById<View>(R.id.dialogContainer)!!.addDropShadow()
        findViewById<ImageView>(R.id.friendImageView)!!.setProfileImage(donor?.image)
        // The tier's pass image first, then the game's.
        findViewById<ImageView>(R.id.passImageView)!!.setSrcKeys(listOf("pass_${game}_${tier}.png", "pass_${game}.png"))
        findViewById<TextView>(R.id.messageTextView)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_md)
            setTextKey(
                "ingame_donation_received_notification_message_${game}_${shopItem.type.value.lowercase(Locale.ENGLISH)}_${tier}",
                "player" to (donor?.name ?: donor?.fromScid?.tag ?: "")
            )
        }
        findViewById<TextView>(R.id.acceptButton)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
            setTextKey("ingame_donation_received_notification_accept_btn")
            // Each button plays the BUTTON_01 sound effect when touched.
            setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
            setOnClickListener {
                // Disabled first, so another tap during the fade-out cannot send the shop request
                // again.
                isEnabled = false
                // The accept request is sent before the fade-out begins.
                SupercellId.sharedServices.shop.acceptDonation(shopItem)
                dismissWithAnimation()
            }
        }
        findViewById<TextView>(R.id.declineButton)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
            setTextKey("ingame_donation_received_notification_decline_btn")
            setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
            setOnClickListener {
                isEnabled = false
                // Decline mirrors accept, with rejectDonation.
                SupercellId.sharedServices.shop.rejectDonation(shopItem)
                dismissWithAnimation()
            }
        }
    }

    /** Fades out over 150 ms, then dismisses; without a view it dismisses at once. */
    fun dismissWithAnimation() {
        // With a view, dismiss runs only when the fade-out ends; with no view, the elvis branch
        // dismisses at once.
        view?.run {
            animate().setDuration(150L).setInterpolator(BezierCurveKt.getBezierEaseOut()).alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        dismiss()
                    }
                }).start()
        } ?: dismiss()
    }
}
