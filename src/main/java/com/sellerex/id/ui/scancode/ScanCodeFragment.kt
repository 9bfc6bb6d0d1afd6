/*
 * Provides a full-screen QR scanning screen: it gets camera permission through rationale dialogs,
 * runs a BarcodeView only while resumed, decodes one code at a time and opens the public profile
 * named by the code's "p" query parameter. The flags cameraStarted, cameraPermissionRequested and
 * requestOngoing are shared by onResume, onPause and the permission callback, so the camera is
 * resumed and paused in pairs and no dialog is shown while a system permission request is open.
 * BackStackEntry places the screen in the app's back stack with no head and with
 * NavigationFragment holding an animated back button. onViewCreated installs the QR-only decoder
 * and arms the first single decode before onResume starts the camera.
 */
package com.sellerex.id.ui.scancode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.sellerex.id.R
import com.sellerex.id.model.ProfileImage
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.NavigationBaseFragment
import com.sellerex.id.ui.NoneHeadFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.ui.ingameForcedView
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.util.afterLaidOut
import com.sellerex.id.ui.isSortOfATablet
import com.sellerex.id.util.CameraUtilKt

internal class ScanCodeFragment : BaseFragment() {

    class NavigationFragment : NavigationBaseFragment() {

        companion object {
            @JvmField
            val sharedElements: Set<Int> = emptySet()
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_scan_code_navigation, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            setTransitionViews(setOf(backButton))

            super.onViewCreated(view, savedInstanceState)
        }

        override fun getBackButton(): View? = view!!.findViewById<ImageButton>(R.id.navigation_back_button)

        override fun animateIn(view: View, transition: BaseFragment.EnterTransition, isBackstackResume: Boolean) {
            super.animateIn(view, transition, isBackstackResume)

            // The back button starts collapsed and grows to full size once it has been laid out.
            backButton?.let { backButton ->
                backButton.scaleX = 0f
                backButton.scaleY = 0f

                // A negative locale_mirror_flip makes the target scaleX -1, so in mirrored locales
                // the button ends up flipped horizontally; e.g. -1 gives scaleX -1, and 1 gives
                // scaleX 1.
                val localeMirrorFlip = backButton.resources.getInteger(R.integer.locale_mirror_flip).toFloat()

                backButton.afterLaidOut {
                    backButton.animate()
                        .scaleX(if (localeMirrorFlip < 0f) -1f else 1f)
                        .scaleY(1f)
                        .start()
                }
            }
        }
    }

    class BackStackEntry : BackStack.Entry() {
        override val bodyFragmentClass: Class<out BaseFragment> = ScanCodeFragment::class.java

        override val isFullWidthOnTablet: Boolean = true

        override val slideOnEnter: Boolean = true

        override fun shouldHeadShowBlueGradient(activity: MainActivity): Boolean {
            return !activity.resources.isSortOfATablet && !activity.ingameForcedView
        }

        override fun navigationFragmentClass(activity: MainActivity): Class<out NavigationBaseFragment> {
            return NavigationFragment::class.java
        }

        override fun headFragmentClass(activity: MainActivity): Class<out BaseFragment> {
            return NoneHeadFragment::class.java
        }

        /**
         * A zero head width and height fit the NoneHeadFragment used as the head.
         */
        override fun headWidth(activity: MainActivity, containerWidth: Int, screenWidth: Int, horizontalMargin: Int): Int {
            return 0
        }

        override fun headHeight(activity: MainActivity, containerHeight: Int, screenHeight: Int, headHeight: Int): Int {
            return 0
        }

        override fun describeContents(): Int = 0

        // The entry has no state to write
        override fun writeToParcel(dest: Parcel, flags: Int) {
        }

        /**
         * The entry holds no fields, so each unparcel creates a new entry and reads nothing.
         */
        companion object CREATOR : Parcelable.Creator<BackStackEntry> {
            override fun createFromParcel(parcel: Parcel): BackStackEntry {
                return BackStackEntry()
            }

            override fun newArray(size: Int): Array<BackStackEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Registering in a property initializer happens when the fragment is constructed, which the
     * Activity Result API requires to be before the fragment is created.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        requestOngoing = false

        if (isGranted) {
            if (!cameraStarted) {
                cameraStarted = true
                view!!.findViewById<BarcodeView>(R.id.camera_view)!!.resume()
            }
        } else {
            // Denied but still askable brings back the rationale; denied with no rationale allowed
            // means the system will not ask again, so the settings dialog is offered instead.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                mainActivity?.showRationaleDialog()
            } else {
                mainActivity?.showPermissionDeniedDontAskAgainDialog()
            }
        }
    }

    /**
     * Set from the moment the system request is launched until its result arrives; onResume shows
     * no dialog while it is true.
     */
    var requestOngoing = false

    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            if (result != null) {
                val url = result.result.text

                val accountId = parseProfileId(url)
                if (accountId != null) {
                    mainActivity?.replace(PublicProfileFragment.BackStackEntry(accountId, null, null, ProfileImage.Empty, null, false, url, true))
                } else {
                    // A single decode stops after one result, so scanning is re-armed only when
                    // the error popup's callback runs.
                    mainActivity?.showErrorMessagePopup("scan_code") {
                        scanSingleCode()
                    }
                }
            }
        }

        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
        }
    }

    /**
     * Tracks whether BarcodeView.resume has been called without a matching pause.
     */
    var cameraStarted = false
    /**
     * The first resume without permission shows the app's rationale dialog before any system
     * request is made.
     */
    var cameraPermissionRequested = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scan_code, container, false)
    }

    override fun onResume() {
        super.onResume()

        val context = context ?: return

        // When the device cannot show the scanner, a generic error is shown and its callback
        // leaves the screen.
        if (!CameraUtilKt.getCanShowScanCode(context)) {
            mainActivity?.showErrorMessagePopup("generic") {
                mainActivity?.onBackPressed()
            }
            return
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (!cameraStarted) {
                cameraStarted = true
                view!!.findViewById<BarcodeView>(R.id.camera_view)!!.resume()
            }
        } else {
            if (!cameraPermissionRequested) {
                cameraPermissionRequested = true
                mainActivity?.showRationaleDialog()
            } else if (!requestOngoing) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    mainActivity?.showRationaleDialog()
                } else {
                    mainActivity?.showPermissionDeniedDontAskAgainDialog()
                }
            }
        }
    }

    override fun onPause() {
        // The camera is paused only if it was started, and the flag is reset so the next onResume
        // resumes it again.
        if (cameraStarted) {
            cameraStarted = false
            view!!.findViewById<BarcodeView>(R.id.camera_view)!!.pause()
        }
        super.onPause()
    }

    /**
     * Confirming opens this app's details page in system settings, where the permission can be
     * granted by hand; cancelling leaves the screen. The app's label fills the "game" placeholder
     * in both title and text.
     */
    private fun MainActivity.showPermissionDeniedDontAskAgainDialog() {
        val scanCodeCameraDeniedPopup = ConfirmDialogFragment.Builder("account_scan_code_camera_denied_heading_v1", "account_scan_code_camera_denied_ok", "account_scan_code_camera_denied_cancel")
            .textKey("account_scan_code_camera_denied_description")
            .titleReplacement("game" to applicationInfo.loadLabel(packageManager).toString())
            .textReplacement("game" to applicationInfo.loadLabel(packageManager).toString())
            .build()
        scanCodeCameraDeniedPopup.setOnConfirmListener {
            startActivity(Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", packageName, null)
            })
        }
        scanCodeCameraDeniedPopup.onCancelListener = {
            onBackPressed()
        }

        showPopupDialog(scanCodeCameraDeniedPopup)
    }

    private fun MainActivity.showRationaleDialog() {
        val scanCodeCameraRationalePopup = ConfirmDialogFragment.Builder("account_scan_code_camera_rationale_heading", "account_scan_code_camera_rationale_ok", "account_scan_code_camera_rationale_cancel")
            .textKey("account_scan_code_camera_rationale_description")
            .titleReplacement("game" to applicationInfo.loadLabel(packageManager).toString())
            .textReplacement("game" to applicationInfo.loadLabel(packageManager).toString())
            .build()
        scanCodeCameraRationalePopup.setOnConfirmListener {
            // The flag is set before launching, so onResume skips its dialogs while the system
            // request is open.
            requestOngoing = true
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
        scanCodeCameraRationalePopup.onCancelListener = {
            onBackPressed()
        }

        showPopupDialog(scanCodeCameraRationalePopup)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<BarcodeView>(R.id.camera_view)!!.apply {
            // Only QR codes are decoded; other barcode formats are ignored.
            setDecoderFactory(DefaultDecoderFactory(setOf(BarcodeFormat.QR_CODE)))
        }

        scanSingleCode()
    }

    private fun scanSingleCode() {
        view!!.findViewById<BarcodeView>(R.id.camera_view)?.apply {
            // Decode a single code with the callback, then stop
            decodeSingle(barcodeCallback)
        }
    }

    companion object {
        /**
         * Returns the value of the "p" query parameter, or null when the parameter is absent.
         */
        fun parseProfileId(universalLink: String): String? {
            return UrlQuerySanitizer(universalLink).getValue("p")
        }
    }
}
