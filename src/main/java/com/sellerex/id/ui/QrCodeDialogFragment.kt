/*
 * Shows a popup holding a QR code image and the name of the account it belongs to. newInstance
 * packs the account, the name and the image URL into the arguments. onViewCreated reads them back,
 * sets the title with an icon, loads the bitmap from the URL in the background and springs the
 * container in. A tap on the root view runs dismissWithAnimation unless a subclass turns
 * cancelOnClick off; that method shrinks the container over the same 70 ms that getFadeOutDuration
 * returns.
 */
package com.sellerex.id.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.sellerex.id.R
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.SpringAnimation
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.util.NetworkUtil
import com.sellerex.id.util.fetchCompoundDrawableStart
import com.sellerex.id.util.dp
import com.sellerex.id.util.successUiWith
import com.sellerex.id.view.WidthAdjustingMultilineTextView
import kotlin.math.roundToInt

open class QrCodeDialogFragment : BaseDialogFragment() {

    companion object {
        const val ACCOUNT = "account"
        const val NAME = "name"
        const val QR_CODE_URL = "qrCodeUrl"

        @JvmStatic
        fun newInstance(
            account: IdSocialAccount?,
            name: String?,
            qrCodeUrl: String
        ): QrCodeDialogFragment {
            val fragment = QrCodeDialogFragment()

            // A freshly built fragment has no arguments, so this normally creates a new Bundle;
            // the account stored in it may be null.
            val bundle = fragment.arguments ?: Bundle()

            bundle.putParcelable(ACCOUNT, account)
            bundle.putString(NAME, name)
            bundle.putString(QR_CODE_URL, qrCodeUrl)

            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getFadeOutDuration(): Long = 70L

    /**
     * Subclasses can override this with false, and taps on the root view then no longer close the
     * popup.
     */
    open val cancelOnClick = true

    override fun dismissWithAnimation() {
        super.dismissWithAnimation()

        val context = requireView().findViewById<FrameLayout>(R.id.dialogContainer)

        // The container shrinks to 70% with an ease-out curve over fadeOutDuration, which is 70 ms
        // here, while the base dismissal started above runs.
        context?.animate()?.run {
            duration = fadeOutDuration
            interpolator = BezierCurveKt.getBezierEaseOut()
            scaleX(0.7f)
            scaleY(0.7f)
            start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_qr_code_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (cancelOnClick) {
            view.setOnClickListener {
                dismissWithAnimation()
            }
        }

        val qrCodeUrl = arguments?.getString(QR_CODE_URL)
        val account = arguments?.getParcelable<IdSocialAccount>(ACCOUNT)
        val givenTitle = arguments?.getString(NAME)

        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.qr_code_title)
            ?.fetchCompoundDrawableStart(
                "AccountIcon.png",
                Rect(0, 0, 25.dp.roundToInt(), 23.dp.roundToInt())
            )

        // The given name is used first; with none, the account's tag is shown, and the colour set
        // below marks that fallback with gray40 instead of black.
        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.qr_code_title)?.text = givenTitle ?: account?.tag

        requireView().findViewById<WidthAdjustingMultilineTextView>(R.id.qr_code_title)?.setTextColor(ContextCompat.getColor(view.context, when {
            givenTitle != null -> R.color.black
            else -> R.color.gray40
        }))

        // The bitmap arrives asynchronously, so the callback looks the image up again through the
        // nullable view, which is null once the view is gone.
        qrCodeUrl?.let { url ->
            NetworkUtil.getBitmap(url).successUiWith(this) { bitmap ->
                view?.findViewById<ImageView>(R.id.qr_code_image)?.setImageBitmap(bitmap)
            }
        }

        // Animate dialog container
        val context = requireView().findViewById<FrameLayout>(R.id.dialogContainer)!!
        // The container starts at 80% scale, and underdamped springs (ratio 0.3, stiffness 400)
        // bounce each axis to full size, overshooting past 1 before settling.
        context.scaleX = 0.8f
        context.scaleY = 0.8f
        SpringAnimation(context, SpringAnimation.SCALE_X, 1f).let {
            it.spring.apply {
                dampingRatio = 0.3f
                stiffness = 400f
            }
            it.start()
        }

        SpringAnimation(context, SpringAnimation.SCALE_Y, 1f).let {
            it.spring.apply {
                dampingRatio = 0.3f
                stiffness = 400f
            }
            it.start()
        }
    }
}
