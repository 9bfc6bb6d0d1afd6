/*
 * Builds and runs a standalone dialog that shows a received purchase. onCreate does all the setup
 * in one pass: it inflates the layout under the configured locale, fades the root in and fills the
 * product card's images and text. It picks text keys from the template type and from whether a
 * deep link is present, then springs the container up from 80% scale. The root view is stored in
 * `view` so that dismissWithAnimation can fade it out before dismissing. Setup stops early if the
 * activity has been collected; a notification with no product also stops it and dismisses the
 * dialog.
 */
package com.sellerex.id.ui.ingame.notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.model.IdNotification
import com.sellerex.id.ui.BaseDialog
import com.sellerex.id.ui.isFullscreen
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.NetworkUtil
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.setTouchListener
import com.sellerex.id.util.successUiWith
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import java.util.Locale

internal class PurchasesReceivedDialog(activity: Activity, val purchasesReceived: IdNotification.VisibleNotification.PurchasesReceived) :
        BaseDialog(activity, R.style.SupercellIdTheme) {

    /**
     * The activity is held weakly, and onCreate builds no content once it has been collected.
     */
    private val weakActivity = WeakReference(activity)

    /**
     * Set only in onCreate, so it stays null before then and on the early return;
     * dismissWithAnimation then falls back to a plain dismiss.
     */
    var view: View? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves the dialog without a content view, because super.onCreate has
        // already run.
        val activity = weakActivity.get() ?: return

        // Window features must be requested before setContentView, which Android enforces, so this
        // comes ahead of the inflate below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // In a fullscreen activity, FLAG_FULLSCREEN keeps the status bar hidden while the
            // dialog is up. FLAG_NOT_TOUCH_MODAL lets touches outside the dialog's window reach
            // the windows behind it.
            if (activity.isFullscreen()) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        }

        // Inflate with a context that uses the SDK's configured locale.
        val forcedLang = SupercellId.sharedServices.configuration.locale
        // Copying the activity's configuration keeps density, orientation and the other settings,
        // and only the locale is replaced. Resources resolved through localizedContext therefore
        // use the configured language.
        val config = Configuration(activity.resources.configuration)
        config.setLocale(forcedLang)
        val localizedContext: Context = activity.createConfigurationContext(config)

        // Inflated without a parent because setContentView attaches it to the dialog window.
        val rootLayoutView = LayoutInflater.from(localizedContext).inflate(
                R.layout.dialog_notification_purchases_received,
                null, false
        )
        view = rootLayoutView
        // Direction comes from the SDK's RTL flag, not from the forced locale.
        ViewCompat.setLayoutDirection(
                rootLayoutView,
                if (SupercellId.isRtl()) ViewCompat.LAYOUT_DIRECTION_RTL else ViewCompat.LAYOUT_DIRECTION_LTR
        )
        setContentView(rootLayoutView)

        // Starts fully transparent so the 300 ms ease-out reaches full opacity from zero.
        rootLayoutView.alpha = 0f
        rootLayoutView
                .animate()
                .setDuration(300L)
                .setInterpolator(BezierCurveKt.getBezierEaseOut())
                .alpha(1f)
                .start()

        val product = purchasesReceived.product

        // With no product there is nothing to show, and dismiss() still fires any dismiss listener
        // the caller has set.
        if (product == null) {
            dismiss()
            return
        }

        // The lookup key is the configured language lowercased, so "FI" looks up "fi". It falls
        // back to the "en" entry and stays null if neither key exists.
        val title = product.title[
                SupercellId.sharedServices.configuration.language.lowercase(Locale.ENGLISH)
        ] ?: product.title["en"]

        val description = product.description[
                SupercellId.sharedServices.configuration.language.lowercase(Locale.ENGLISH)
        ] ?: product.description["en"]

        // Each image loads only when its URL is non-null, and the bitmap is applied to the view
        // passed to successUiWith.
        product.backgroundImageURL?.let { NetworkUtil.getBitmap(it) }?.successUiWith(findViewById<ShapeableImageView>(R.id.productBackground)!!) { bitmap -> setImageBitmap(bitmap) }
        product.imageURL?.let { NetworkUtil.getBitmap(it) }?.successUiWith(findViewById<ShapeableImageView>(R.id.productImageView)!!) { bitmap -> setImageBitmap(bitmap) }
        product.logoImageURL?.let { NetworkUtil.getBitmap(it) }?.successUiWith(findViewById<ImageView>(R.id.productLogoImageView)!!) { bitmap -> setImageBitmap(bitmap) }

        val productCardView = findViewById<View>(R.id.productCard)!!
        productCardView.addDropShadow()

        FontUtilKt.applyFont(findViewById<TextView>(R.id.productTitleTextView)!!, R.font.supercell_text_android_bd)
        findViewById<TextView>(R.id.productTitleTextView)!!.text = title

        FontUtilKt.applyFont(findViewById<TextView>(R.id.productDescriptionTextView)!!, R.font.supercell_text_android_a_rg)
        findViewById<TextView>(R.id.productDescriptionTextView)!!.text = description

        FontUtilKt.applyFont(findViewById<TextView>(R.id.titleTextView)!!, R.font.supercellheadline_heavy)
        findViewById<TextView>(R.id.titleTextView)!!.setTextKey("ingame_purchases_received_popup_title")

        // The quantity text interpolates both the count and the title, so it is set only when the
        // quantity is above one and a title was found.
        if (purchasesReceived.productQuantity > 1 && title != null) {
            FontUtilKt.applyFont(findViewById<TextView>(R.id.quantityTextView)!!, R.font.supercell_text_android_md)
            findViewById<TextView>(R.id.quantityTextView)!!.setTextKey(
                    "ingame_purchases_received_quantity",
                    "count" to purchasesReceived.productQuantity.toString(),
                    "title" to title
            )
        }
        // Visibility depends on the quantity alone, so a single item hides the whole quantity
        // group.
        findViewById<Group>(R.id.quantityGroup)!!.visibility = if (purchasesReceived.productQuantity > 1) View.VISIBLE else View.GONE

        FontUtilKt.applyFont(findViewById<TextView>(R.id.descriptionTextView)!!, R.font.supercell_text_android_a_rg)

        // Only the template part is lowercased. For example, game "abc" with template value "PASS"
        // gives "ingame_purchases_received_popup_description_abc_pass".
        val key = if (purchasesReceived.templateType == IdNotification.VisibleNotification.PurchasesReceived.TemplateType.DEFAULT) {
            "ingame_purchases_received_popup_description"
        } else {
            "ingame_purchases_received_popup_description_${product.game}_${
                purchasesReceived.templateType.value.lowercase(Locale.ENGLISH)
            }"
        }

        findViewById<TextView>(R.id.descriptionTextView)!!.setTextKey(key)

        // The deep link decides the buttons. With a link, "later" and "activate" are shown;
        // without one, only the OK button appears.
        val deepLink = purchasesReceived.seasonPassDeepLink

        findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
            setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
            setTextKey("ingame_purchases_received_popup_later_btn")
            visibility = if (deepLink != null) View.VISIBLE else View.GONE
            setOnClickListener { dismissWithAnimation() }
        }

        findViewById<WidthAdjustingMultilineButton>(R.id.okButton)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
            setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
            setTextKey(if (deepLink != null) "ingame_purchases_received_popup_activate_btn" else "ingame_purchases_received_popup_ok_btn")
            setOnClickListener {
                // The link is handed off before the fade-out starts, so it is consumed even though
                // the dialog is still closing.
                deepLink?.let { SupercellId.consumeLink(it) }
                dismissWithAnimation()
            }
        }

        findViewById<ImageView>(R.id.closeButton)!!.apply {
            setImageDrawable(PathDrawable.Companion.newCrossStoreDialog(localizedContext))
            setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
            setOnClickListener { dismissWithAnimation() }
        }

        val dialogContainer = findViewById<ConstraintLayout>(R.id.dialogContainer)!!
        // Both axes start at 80% and spring to 100%. A damping ratio of 0.3 is well below 1, so
        // the scale overshoots and settles after a few oscillations. X and Y use identical springs
        // so they stay in step.
        dialogContainer.scaleX = 0.8f
        dialogContainer.scaleY = 0.8f

        val scaleAnimX = SpringAnimation(dialogContainer, DynamicAnimation.SCALE_X, 1f)
        val scaleSpringX = scaleAnimX.spring
        scaleSpringX.dampingRatio = 0.3f
        scaleSpringX.stiffness = 400f
        scaleAnimX.start()

        val scaleAnimY = SpringAnimation(dialogContainer, DynamicAnimation.SCALE_Y, 1f)
        val scaleSpringY = scaleAnimY.spring
        scaleSpringY.dampingRatio = 0.3f
        scaleSpringY.stiffness = 400f
        scaleAnimY.start()
    }

    /**
     * Fades the root to transparent over 150 ms and dismisses in onAnimationEnd. When `view` is
     * null, it dismisses at once.
     */
    fun dismissWithAnimation() {
        view?.run {
            animate()
                    .setDuration(150L)
                    .setInterpolator(BezierCurveKt.getBezierEaseOut())
                    .alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            dismiss()
                        }
                    })
                    .start()
        } ?: dismiss()
    }
}
