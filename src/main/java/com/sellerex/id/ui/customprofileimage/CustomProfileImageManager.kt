/*
 * Lets the user take a camera photo or pick a gallery image, sends it to a crop screen, then
 * uploads the cropped bitmap and reports the result. captureImage handles the camera permission
 * through requestPermissionLauncher and the rationale or settings dialogs, then startCamera has
 * the camera app write into a temp file. chooseImage opens a gallery pick instead. Both results
 * arrive in the startForResult callback set up by register(), which pushes a
 * ProfileImageCropFragment entry. The crop screen calls back imageCropped, which opens an
 * uploading popup where uploadImage runs and passes the outcome to the listener. Both launchers
 * come from registerForActivityResult, which AndroidX allows only while the fragment is being
 * created, so construction and register() must happen that early, and unregister() is its
 * counterpart.
 */
package com.sellerex.id.ui.customprofileimage

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.ConfirmDialogFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.CustomDialogFragment
import com.sellerex.id.ui.mainActivity
import com.sellerex.id.util.Promise
import com.sellerex.id.util.storage.ProfileImageUploadResponse
import com.sellerex.id.util.subscribeUiWith

import io.sentry.android.core.SentryLogcatAdapter

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import androidx.core.content.ContextCompat

internal class CustomProfileImageManager(
    val fragment: Fragment,
    val listener: CustomProfileImageListener
) : ImageCroppedListener {

    /**
     * Set only in register(); calling captureImage, startCamera or chooseImage before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    /**
     * True from launching a system permission prompt until its callback runs, so repeated
     * captureImage calls don't open dialogs over a pending prompt.
     */
    private var requestOngoing = false
    /**
     * Once set, later captureImage calls without permission show a dialog instead of asking
     * directly; it is never reset for this instance.
     */
    private var cameraPermissionRequested = false
    /**
     * Temp file the camera writes into; the result callback clears it after every result.
     */
    private var capturedImageFile: File? = null
    /**
     * Latest upload, kept so the uploading popup's cancel action can cancel it.
     */
    var imageUploadPromise: Promise<*>? = null

    val requestPermissionLauncher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            requestOngoing = false

            if (isGranted) {
                val context = fragment.requireContext()
                startCamera(context)
            } else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                fragment.mainActivity?.showRationaleDialog()
            } else {
                fragment.mainActivity?.showPermissionDeniedDontAskAgainDialog()
            }
        }

    fun register() {
        fragment.mainActivity?.registerImageCroppedListener(this)

        startForResult = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Gallery picks return the image URI in the data; a camera result may not, so
                    // the temp file is used. With neither, nothing is pushed, but the finally
                    // block still runs.
                    val uri = result.data?.data ?: capturedImageFile?.let { Uri.fromFile(it) } ?: return@registerForActivityResult

                    // Posting runs the push on this thread's looper after this callback and its
                    // finally block have returned.
                    Handler().post {
                        val mainActivity = fragment.mainActivity
                        mainActivity?.push(ProfileImageCropFragment.BackStackEntry(uri))
                    }
                } else {
                    // A cancelled capture leaves an unused temp file, which is removed here; for
                    // gallery picks the field is null.
                    capturedImageFile?.delete()
                }
            } finally {
                SupercellId.setRunInBackgroundEnabled(false)
                capturedImageFile = null
            }
        }
    }

    fun unregister() {
        fragment.mainActivity?.unregisterImageCroppedListener(this)

        // Turned off here too, in case teardown happens while a camera or picker activity is still
        // open.
        SupercellId.setRunInBackgroundEnabled(false)
    }

    private fun createTempImageFile(context: Context): File? {
        // The timestamp only seeds the prefix; createTempFile adds its own random part, so two
        // files made in the same second still get distinct names.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // getExternalFilesDir returns null when shared storage is unavailable, and then
        // startCamera launches nothing.
        val storageDir = getStorageDir(context) ?: return null

        if (!storageDir.exists()) {
            // A failed mkdirs isn't checked here; it shows up as an IOException from
            // createTempFile, which is logged and turned into null.
            storageDir.mkdirs()
        }

        return try {
            File.createTempFile("JPEG_$timeStamp", ".jpg", storageDir)
        } catch (ex: IOException) {
            SentryLogcatAdapter.e("SCID", "Creating temporary file failed", ex)
            null
        }
    }

    private fun getStorageDir(context: Context): File? {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    }

    /**
     * Used when the permission is denied and no rationale should be shown, where only the app's
     * system settings can grant it.
     */
    private fun MainActivity.showPermissionDeniedDontAskAgainDialog() {
        showPopupDialog(ConfirmDialogFragment.Builder(
            "account_profile_wizard_camera_denied_heading",
            "account_profile_wizard_camera_denied_ok",
            "account_profile_wizard_camera_denied_cancel"
        ).textKey("account_profile_wizard_camera_denied_description").build().apply {
            // Confirming opens this app's system settings, where the camera permission can be granted.
            setOnConfirmListener { startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))) }
        })
    }

    private fun MainActivity.showRationaleDialog() {
        showPopupDialog(ConfirmDialogFragment.Builder(
            "account_profile_wizard_camera_rationale_heading",
            "account_profile_wizard_camera_rationale_ok",
            "account_profile_wizard_camera_rationale_cancel"
        )
            .textKey("account_profile_wizard_camera_rationale_description")
            .titleReplacement("game" to this@showRationaleDialog.applicationInfo.loadLabel(this@showRationaleDialog.packageManager).toString())
            .build().apply {
                // Confirming asks for the permission again.
                setOnConfirmListener {
                    // Set before launching so captureImage ignores taps while the prompt is open.
                    requestOngoing = true
                    requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            })
    }

    private fun startCamera(context: Context) {
        SupercellId.setRunInBackgroundEnabled(true)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Null when no app can take pictures; then nothing is launched.
        val resolveInfo = intent.resolveActivity(context.packageManager)

        if (resolveInfo != null) {
            capturedImageFile = createTempImageFile(context)
            if (capturedImageFile != null) {
                // getUriForFile throws IllegalArgumentException unless a FileProvider with this
                // authority is declared and covers the pictures directory.
                val photoUri: Uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".supercellid.fileprovider",
                    capturedImageFile!!
                )

                val packageName = resolveInfo.packageName
                // The camera app gets explicit read and write access to this content URI so it can
                // store the photo there.
                context.grantUriPermission(
                    packageName,
                    photoUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )

                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

                startForResult.launch(intent)
            }
        }
    }

    fun captureImage(context: Context) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera(context)
        } else {
            // Example trace: a first call without permission normally has no rationale and opens
            // the system prompt. After a denial, the next call shows the rationale dialog. After a
            // permanent denial, it shows the settings dialog.
            if (!cameraPermissionRequested) {
                cameraPermissionRequested = true

                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    fragment.mainActivity?.showRationaleDialog()
                } else {
                    requestOngoing = true

                    requestPermissionLauncher.launch(Manifest.permission.CAMERA)
                }
            } else if (!requestOngoing) {
                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    fragment.mainActivity?.showRationaleDialog()
                } else {
                    fragment.mainActivity?.showPermissionDeniedDontAskAgainDialog()
                }
            }
        }
    }

    fun chooseImage() {
        SupercellId.setRunInBackgroundEnabled(true)

        // The picked image's URI comes back as the result data, which the callback in register()
        // reads.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startForResult.launch(intent)
    }

    /**
     * Called by MainActivity once the crop screen is done, because register() added this manager
     * as its crop listener.
     */
    override fun imageCropped(bitmap: Bitmap) {
        fragment.mainActivity?.showCustomViewPopup(
            R.layout.custom_profile_image_uploading,
            "account_profile_wizard_upload_heading",
            "account_profile_wizard_upload_description",
            "account_profile_wizard_upload_btn_cancel",
            { dialog, view -> uploadImage(dialog, view, bitmap) },
            { imageUploadPromise?.cancel() }
        )
    }

    /**
     * Shows the cropped image in the popup and uploads it. The popup closes when the upload ends;
     * an accepted image goes to the listener, a rejected or failed one to an error popup.
     */
    private fun uploadImage(dialog: CustomDialogFragment, view: View, bitmap: Bitmap) {
        view.findViewById<ImageView>(R.id.uploading_image)?.setImageBitmap(bitmap)
        // Its result is one of Ok, UnderReview or Rejected; the popup closes in every outcome
        // before anything else is shown.
        val promise = SupercellId.sharedServices.profile.uploadProfileImageAndWaitForStatusCompletion(bitmap)
        imageUploadPromise = promise
        promise.subscribeUiWith(this, { response ->
            dialog.dismissWithAnimation()
            when (response) {
                is ProfileImageUploadResponse.Ok ->
                    listener.onCustomProfileImageUploadSucceeded(CustomProfileImageListener.ProfileImage(bitmap, response.imageId, response.imageUrl, false))
                is ProfileImageUploadResponse.UnderReview ->
                    listener.onCustomProfileImageUploadSucceeded(CustomProfileImageListener.ProfileImage(bitmap, response.imageId, response.imageUrl, true))
                // Rejected has no id or URL, so the listener is not called and only an error popup
                // is shown.
                ProfileImageUploadResponse.Rejected -> fragment.mainActivity?.showErrorMessagePopup("profile_image_rejected")
            }
        }, { error ->
            dialog.dismissWithAnimation()
            // A cancel from the popup also ends here, and its error isn't shown to the user.
            if (!promise.isCancelled) fragment.mainActivity?.showErrorMessagePopup(error)
        })
    }
}
