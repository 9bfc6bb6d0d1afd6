/*
 * Shows a drop-down dialog with one option per donation tier of a game, grown out of an anchor
 * rectangle on screen. newInstance packs the arguments into a Bundle. onViewCreated reads them
 * back, builds the options and dividers, then animates the container in once laid out. Tapping an
 * option opens the main activity's confirm popup, and only its callback calls donate, which asks
 * the shop service for a season-pass donation. dismissWithAnimation shrinks the container as it
 * fades out.
 */
package com.sellerex.id.ui.game.donate

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdApp
import com.sellerex.id.model.IdShopItem
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.remoteassets.setSrcKeys
import com.sellerex.id.ui.remoteassets.setTextKey
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.failUiWith

open class DonateActionsDropDownFragment : BaseDialogFragment() {

    companion object {
        /**
         * Argument keys, written by newInstance and read back in onViewCreated.
         */
        const val RECT = "rect"
        const val APP = "app"
        const val TIERS = "tiers"
        const val RECIPIENT_NAME = "recipientName"
        const val RECIPIENT_SCID = "recipientScid"

        @JvmStatic
        fun newInstance(
            rect: Rect,
            app: IdApp,
            tiers: Map<String, Int>,
            recipientName: String,
            recipientScid: AccountId
        ): DonateActionsDropDownFragment {
            val fragment = DonateActionsDropDownFragment()
            // Reuses an existing arguments Bundle if there is one.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putParcelable(RECT, rect)
                putString(APP, app.app)
                // Copies into a HashMap because putSerializable needs a Serializable value. The
                // Map interface does not guarantee one.
                putSerializable(TIERS, HashMap(tiers))
                putString(RECIPIENT_NAME, recipientName)
                // Only the scid string is stored, and onViewCreated wraps it in AccountId again.
                putString(RECIPIENT_SCID, recipientScid.scid)
            }
            return fragment
        }
    }

    /**
     * Also sets the length of the shrink animation in dismissWithAnimation.
     */
    override fun getFadeOutDuration(): Long = 70L
    /**
     * Open, so a subclass can turn off dismissal when the root view is tapped.
     */
    open val cancelOnClick = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SupercellIdInfoDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_donate_actions_drop_down, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (cancelOnClick) {
            view.setOnClickListener { dismissWithAnimation() }
        }

        // A missing rect falls back to an empty Rect, whose center is (0, 0).
        val rect = arguments?.getParcelable<Rect>(RECT) as? Rect ?: Rect()
        // Any missing or unparsable argument returns here, before any option is added and before
        // the entry animation is set up.
        val app = IdApp.parse(arguments?.getString(APP) ?: return) ?: return
        val tiers = arguments?.getSerializable(TIERS) as? Map<String, Int> ?: return
        val recipientName = arguments?.getString(RECIPIENT_NAME) ?: return
        val recipientScid = AccountId((arguments?.getString(RECIPIENT_SCID) ?: return))

        val layoutInflater = LayoutInflater.from(context)

        // Options follow the key iteration order of the deserialized map.
        val tierIds = tiers.keys.toList()
        tierIds.forEachIndexed { index, id ->
            val option = layoutInflater.inflate(
                R.layout.fragment_donate_drop_down_item,
                requireView().findViewById(R.id.drop_down_dialog_content),
                false
            )

            val passLabel = option.requireViewById<TextView>(R.id.pass_label)
            // With game "g" and tier "t1", the key is "account_donate_option_g_t1".
            val key = "account_donate_option_" + app.game + "_" + id
            passLabel.setTextKey(key)

            // id comes from the map's own keys, so the lookup finds an entry.
            option.requireViewById<TextView>(R.id.passes_count).text = tiers[id].toString()

            val img = option.requireViewById<ImageView>(R.id.pass_icon)
            // Passes two asset keys, tier-specific first and game-wide second.
            img.setSrcKeys(
                listOf(
                    "pass_" + app.game + "_" + id + ".png",
                    "pass_" + app.game + ".png"
                )
            )

            option.setOnClickListener {
                // Nothing is donated here. donate runs only from the popup's callback, and nothing
                // happens if mainActivity is null.
                mainActivity?.showDonateConfirmPopup(
                    app.game,
                    id, // name of tier
                    recipientName,
                    app.analyticsName
                ) { donate(app, id, recipientScid) }
            }

            requireView().requireViewById<LinearLayout>(R.id.drop_down_dialog_content).addView(option)
            // Dividers go only between options: three tiers give three options and two dividers.
            // attachToRoot true adds each divider straight away.
            if (index != tierIds.lastIndex) {
                layoutInflater.inflate(
                    R.layout.fragment_drop_down_divider,
                    requireView().findViewById(R.id.drop_down_dialog_content),
                    true
                )
            }
        }

        val dialogContainer = requireView().requireViewById<FrameLayout>(R.id.dialogContainer)

        // Stays invisible until layout, so the final position never shows before the start offset
        // is set.
        dialogContainer.alpha = 0f
        dialogContainer.afterLaidOut {
            // The container scales from the rect's center.
            dialogContainer.pivotX = rect.centerX().toFloat()
            dialogContainer.pivotY = rect.centerY().toFloat()

            val locationOnScreen = IntArray(2)
            view.getLocationOnScreen(locationOnScreen)
            val x = dialogContainer.x - locationOnScreen[0]
            val y = dialogContainer.y - locationOnScreen[1]
            // With rect center (300, 200), container at x 100, y 50 and the root at screen (0, 0),
            // the translation is (-100, -50).
            dialogContainer.translationX = rect.centerX() - dialogContainer.pivotX - x
            dialogContainer.translationY = rect.centerY() - dialogContainer.pivotY - y
            dialogContainer.scaleX = 0f
            dialogContainer.scaleY = 0f

            // Returns alpha, translation and scale to their resting values over 225 ms.
            dialogContainer.animate()
                .alpha(1f)
                .translationX(0f)
                .translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(225)
                .setInterpolator(LinearOutSlowInInterpolator())
                .start()
        }
    }

    override fun dismissWithAnimation() {
        super.dismissWithAnimation()

        // The safe calls skip the shrink if the container is absent. The shrink runs alongside the
        // parent's dismissal.
        requireView()
            .findViewById<FrameLayout>(R.id.dialogContainer)?.animate()?.apply {
                setDuration(getFadeOutDuration())
                setInterpolator(BezierCurveKt.getBezierEaseOut())
                scaleX(0.7f)
                scaleY(0.7f)
                start()
            }
    }

    /**
     * Requests a SEASON_PASS donation of the given tier to scid. On failure, the error goes to the
     * main activity's error dialog when mainActivity is non-null.
     */
    internal fun donate(app: IdApp, tier: String, scid: AccountId) {
        SupercellId.sharedServices.shop.donate(
            app,
            IdShopItem.Type.SEASON_PASS,
            tier,
            scid
        )
            .failUiWith(this) { error -> mainActivity?.showErrorMessageDialog(error) }
    }
}
