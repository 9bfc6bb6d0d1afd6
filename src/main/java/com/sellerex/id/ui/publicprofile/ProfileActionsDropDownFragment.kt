/*
 * Builds a drop-down dialog of profile actions: show a QR code, share a profile link, report a
 * name and report an image. newInstance packs a Rect and the profile data into the fragment
 * arguments. onViewCreated reads those arguments back, loads each row's icon and shows only the
 * actions whose data is present. It then hides the separators that would have no visible row on
 * one side, and wires each row to a popup dialog or a share chooser. The drop-down stays
 * transparent until layout, is placed against the Rect, then fades in. Dismissal shrinks it while
 * the base dialog fades it out.
 */
package com.sellerex.id.ui.publicprofile

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ShareCompat
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.constants.BezierCurveKt
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BaseDialogFragment
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.QrCodeDialogFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.util.fetchCompoundDrawableStart
import com.sellerex.id.util.dp
import kotlin.math.roundToInt

/**
 * Open so subclasses can override cancelOnClick and the dismissal animation.
 */
open class ProfileActionsDropDownFragment : BaseDialogFragment() {
    companion object {
        /**
         * Bundle keys shared by newInstance, which writes the arguments, and onViewCreated, which
         * reads them back.
         */
        const val RECT = "rect"
        const val ACCOUNT = "account"
        const val NAME = "name"
        const val IMAGE_URL = "imageUrl"
        const val QR_CODE_URL = "qrCodeUrl"
        const val UNIVERSAL_LINK = "universalLink"

        @JvmStatic
        fun newInstance(
            rect: Rect,
            account: IdSocialAccount?,
            name: String?,
            imageUrl: String?,
            qrCodeUrl: String?,
            universalLink: String?
        ): ProfileActionsDropDownFragment {
            return ProfileActionsDropDownFragment().apply {
                // A new fragment has no arguments, so a fresh Bundle is made. Null values are
                // stored as null and read back as null, which later hides the matching action
                // rows.
                arguments = (arguments ?: Bundle()).apply {
                    putParcelable(RECT, rect)
                    putParcelable(ACCOUNT, account)
                    putString(NAME, name)
                    putString(IMAGE_URL, imageUrl)
                    putString(QR_CODE_URL, qrCodeUrl)
                    putString(UNIVERSAL_LINK, universalLink)
                }
            }
        }
    }

    /**
     * The same 70 ms is used for the shrink in dismissWithAnimation, so the scale and the base
     * fade finish together.
     */
    override fun getFadeOutDuration() = 70L
    /**
     * Read once in onViewCreated; when true, a tap anywhere on the root view dismisses the
     * drop-down.
     */
    open val cancelOnClick = true

    override fun dismissWithAnimation() {
        super.dismissWithAnimation()
        // Scales the container down to 70% with an ease-out curve, on top of whatever the base
        // class animates.
        view?.findViewById<FrameLayout>(R.id.dialogContainer)?.animate()?.run {
            duration = fadeOutDuration
            interpolator = BezierCurveKt.getBezierEaseOut()
            scaleX(0.7f)
            scaleY(0.7f)
            start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.SupercellIdInfoDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_report_drop_down, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (cancelOnClick) {
            view.setOnClickListener {
                dismissWithAnimation()
            }
        }

        // A missing Rect falls back to an empty Rect at the origin, so placement then uses zero
        // coordinates.
        val rect = arguments?.getParcelable<Parcelable>(RECT) as? Rect ?: Rect()
        val account = arguments?.getParcelable<IdSocialAccount>(ACCOUNT)
        val accountScid = account?.scid
        val name = arguments?.getString(NAME)
        val imageUrl = arguments?.getString(IMAGE_URL)
        // Wrapped only so isReportable can decide whether the image report action is offered.
        val imagePayload = imageUrl?.let { ProfileImage.Image(imageUrl) }
        val qrCodeUrl = arguments?.getString(QR_CODE_URL)
        val universalLinkLink = arguments?.getString(UNIVERSAL_LINK)

        // Each icon is fetched by asset name with bounds of 25 dp square, rounded to whole pixels.
        requireView().findViewById<TextView>(R.id.button_show_qr_code_title)?.fetchCompoundDrawableStart(
            "AccountIcon.png",
            Rect(0, 0, 25.dp.roundToInt(), 25.dp.roundToInt())
        )
        requireView().findViewById<TextView>(R.id.button_share_link_title)?.fetchCompoundDrawableStart(
            "ui_icon_share.png",
            Rect(0, 0, 25.dp.roundToInt(), 25.dp.roundToInt())
        )
        requireView().findViewById<TextView>(R.id.button_report_name_title)?.fetchCompoundDrawableStart(
            "ui_icon_report_name.png",
            Rect(0, 0, 25.dp.roundToInt(), 25.dp.roundToInt())
        )
        requireView().findViewById<TextView>(R.id.button_report_image_title)?.fetchCompoundDrawableStart(
            "ui_icon_report_image.png",
            Rect(0, 0, 25.dp.roundToInt(), 25.dp.roundToInt())
        )

        val canReportName = accountScid != null && name != null
        // A null imageUrl gives a null payload, which the elvis turns into false.
        val canReportImage = accountScid != null && imagePayload?.isReportable ?: false

        requireView().findViewById<View>(R.id.button_show_qr_code)?.run {
            visibility = if (qrCodeUrl == null) View.GONE else View.VISIBLE
        }
        // Shown only when the QR row is visible and at least one row below it is too. For example,
        // with a QR URL but no link and nothing reportable, the QR row stands alone and this
        // separator is hidden.
        requireView().findViewById<View>(R.id.separator_1)?.run {
            visibility = if (qrCodeUrl != null && (universalLinkLink != null || canReportName || canReportImage)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        requireView().findViewById<View>(R.id.button_share_link)?.run {
            visibility = if (universalLinkLink == null) View.GONE else View.VISIBLE
        }
        // Separates the share row from the report rows, so it needs the link plus at least one
        // report action.
        requireView().findViewById<View>(R.id.separator_2)?.run {
            visibility = if (universalLinkLink != null && (canReportName || canReportImage)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        requireView().findViewById<View>(R.id.button_report_name)?.run {
            visibility = if (canReportName) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // Sits between the two report rows, so it appears only when both are visible.
        requireView().findViewById<View>(R.id.separator_3)?.run {
            visibility = if (canReportName && canReportImage) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        requireView().findViewById<View>(R.id.button_report_image)?.run {
            visibility = if (canReportImage) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        requireView().findViewById<View>(R.id.button_show_qr_code)?.run {
            setOnClickListener {
                // The row is hidden when qrCodeUrl is null; this check also lets the non-null URL
                // reach newInstance.
                if (qrCodeUrl == null) return@setOnClickListener

                mainActivity?.showPopupDialog(
                    QrCodeDialogFragment.newInstance(account, name, qrCodeUrl)
                )
            }
        }

        requireView().findViewById<View>(R.id.button_share_link)?.run {
            setOnClickListener {
                // Opens a share chooser with the profile link as plain text
                mainActivity?.let { mainActivity ->
                    val shareBuilder = ShareCompat.IntentBuilder(mainActivity)
                    shareBuilder.setType("text/plain")
                    // Falls back to an empty chooser title when the localized string is missing.
                    shareBuilder.setChooserTitle(SupercellId.sharedServices.localAssets
                        .instantString("account_friend_profile_dropdown_share_link") ?: "")
                    // The cast selects the CharSequence overload of putExtra; the link may still
                    // be null here.
                    shareBuilder.intent.putExtra(Intent.EXTRA_TEXT, universalLinkLink as CharSequence?)
                    shareBuilder.startChooser()
                }

                // Runs even when no activity is attached, so the drop-down always closes after a
                // share tap.
                dismissWithAnimation()
            }
        }

        requireView().findViewById<View>(R.id.button_report_name)?.run {
            setOnClickListener {
                // Nothing is sent on tap; reportName is called only if the user confirms the
                // destructive dialog, whose title has the name substituted in.
                if (accountScid != null && name != null) {
                    mainActivity?.showPopupDialog(
                        ConfirmDialogFragment.Builder(
                            "account_friend_profile_report_dialog_title",
                            "account_friend_profile_report_dialog_ok",
                            "account_friend_profile_report_dialog_cancel"
                        ).titleReplacement(Pair("name", name)).destructive(true).build().apply {
                            onConfirmListener = {
                                SupercellId.sharedServices.socialApi.reportName(accountScid, name)
                            }
                        })
                }
            }
        }

        requireView().findViewById<View>(R.id.button_report_image)?.run {
            setOnClickListener {
                // Sends the raw image URL after confirmation; the row is visible only when
                // canReportImage was true.
                if (accountScid != null && imageUrl != null) {
                    mainActivity?.showPopupDialog(
                        ConfirmDialogFragment.Builder(
                            "account_friend_profile_report_image_dialog_title",
                            "account_friend_profile_report_image_dialog_ok",
                            "account_friend_profile_report_image_dialog_cancel"
                        ).destructive(true).build().apply {
                            onConfirmListener = {
                                SupercellId.sharedServices.socialApi.reportImage(
                                    accountScid,
                                    imageUrl
                                )
                            }
                        })
                }
            }
        }

        // Kept fully transparent until layout, so the drop-down never shows at its default
        // position.
        requireView().findViewById<FrameLayout>(R.id.dialogContainer)!!.run {
            alpha = 0f
            afterLaidOut {
                // Inside this run, x, y, width, height and animate refer to the root view passed
                // to onViewCreated. x reduces to about rect.right minus width, aligning right
                // edges, and y centres it on the Rect. Example: Rect (100,200)-(300,260) with a
                // 150x80 view gives x = 200 - 150 + 100 = 150 and y = 230 - 40 = 190.
                view.run {
                    // set drop down position
                    x = rect.centerX().toFloat() - width.toFloat() + (rect.width() / 2)
                    y = rect.centerY().toFloat() - (height / 2)


                    // Fades in over 140 ms, twice the fade-out duration.
                    animate().alpha(1f).duration = 140
                }
            }
        }
    }
}
