/*
 * Shows a dialog that offers several periods for muting in-game invites; picking one mutes the
 * shared notification queue and fades the dialog out. onCreate builds everything in order: window
 * flags, a context carrying the SDK locale for inflation, a fade-in, then text and a select button
 * for each row in the container. The close button and every select button dismiss through
 * dismissWithAnimation, which calls dismiss only after its fade ends.
 */
package com.sellerex.id.ui.ingame.muteinvites

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.sellerex.id.R
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.SupercellId
import com.sellerex.id.audio.AudioPlayer
import com.sellerex.id.drawable.PathDrawable
import com.sellerex.id.drawable.addDropShadow
import com.sellerex.id.ui.BaseDialog
import com.sellerex.id.ui.isFullscreen
import com.sellerex.id.ui.remoteassets.setSrcKey
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.FontUtilKt
import com.sellerex.id.util.setTouchListener
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

internal class MuteInvitesDialog internal constructor(activity: Activity) : BaseDialog(activity, R.style.SupercellIdTheme) {
    // The activity is held weakly so the dialog does not keep it alive.
    private val weakActivity = WeakReference(activity)

    /**
     * Fades the view to transparent over 150 ms and dismisses only in the animation end callback,
     * so the dialog stays on screen until the fade finishes.
     */
    fun dismissWithAnimation(view: View) = view
            .animate()
            .setDuration(150)
            .setInterpolator(BezierCurveKt.getBezierEaseOut())
            .alpha(0F)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismiss()
                }
            })
            .start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the activity is already gone, nothing is inflated and the dialog is left without
        // content.
        val activity = weakActivity.get() ?: return

        // Android only accepts window features that are requested before content is set, so this
        // must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // In a fullscreen activity the dialog also goes fullscreen, and with the
            // not-touch-modal flag, touches outside the dialog pass to the windows behind it.
            if (activity.isFullscreen()) {
                addFlags(0.or(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN or
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL))
            }
        }

        val locale = SupercellId.sharedServices.configuration.locale
        val configuration = Configuration(activity.resources.configuration)
        configuration.setLocale(locale)
        // Resources inflated from this context resolve in the SDK's configured locale rather than
        // in the activity's own locale.
        val configContext = activity.createConfigurationContext(configuration)

        val contentView = LayoutInflater.from(configContext).inflate(R.layout.dialog_mute_invites, null, false).apply {
            // A value of 1 sets right-to-left layout and 0 sets left-to-right, following the SDK's
            // RTL setting.
            ViewCompat.setLayoutDirection(this, if (SupercellId.isRtl()) 1 else 0)
        }

        setContentView(contentView)

        contentView.apply {
            // The dialog starts fully transparent and fades in over 300 ms, which is the reverse
            // of the dismiss fade.
            alpha = 0f
            animate().setDuration(300).setInterpolator(BezierCurveKt.getBezierEaseOut()).alpha(1f).start()
        }

        findViewById<ImageView>(R.id.logoImageView)!!.apply {
            setSrcKey("id_logo_black.png")
        }

        findViewById<TextView>(R.id.title)!!.apply {
            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
            setTextKey("ingame_mute_invites_title")
        }

        findViewById<ImageButton>(R.id.closeButton)!!.apply {
            setImageDrawable(PathDrawable.Companion.newCross(configContext))
            setTouchListener(-1, AudioPlayer.Effect.BUTTON_01.ordinal)
            setOnClickListener { dismissWithAnimation(contentView) }
        }

        // Only ViewGroup children become rows, so the index counts rows only and skips any other
        // child views.
        findViewById<LinearLayout>(R.id.rowsContainer)!!.let { container ->
            container.addDropShadow()
            (0 until container.childCount)
                    .mapNotNull { container.getChildAt(it) }
                    .filterIsInstance<ViewGroup>()
                    .forEachIndexed { i, row ->
                        val hours = when (i) {
                            // Rows map to 1 hour, then 8 hours, then whole days: index 2 gives 24
                            // hours and index 3 gives 48 hours.
                            0 -> 1L
                            1 -> 8L
                            else -> (i - 1) * 24L
                        }

                        row.findViewById<TextView>(R.id.titleTextView)!!.apply {
                            FontUtilKt.applyFont(this, R.font.supercell_text_android_md)
                            // The hour count fills the "hours" placeholder of the localized title.
                            setTextKey("ingame_mute_invites_hours", *arrayOf("hours" to hours.toString()))
                        }

                        row.findViewById<WidthAdjustingMultilineButton>(R.id.selectButton)!!.apply {
                            FontUtilKt.applyFont(this, R.font.supercell_text_android_bd)
                            setTouchListener(0, AudioPlayer.Effect.BUTTON_01.ordinal)
                            setTextKey("ingame_mute_invites_select_btn")
                            setOnClickListener {
                                // Passes the hours multiplied by 3600; for example, the 8-hour row
                                // passes 28800.
                                SupercellId.sharedServices.notificationQueue.mute(hours * 60 * 60)
                                dismissWithAnimation(contentView)
                            }
                        }
                    }
        }
    }
}
