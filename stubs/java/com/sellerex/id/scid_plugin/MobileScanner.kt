// Stand-in for the scanner's camera pipeline (mobile_scanner's MobileScanner on CameraX and ML Kit,
// neither in this build): it looks for a camera through the system and, with no camera pipeline
// here, reports NoCamera when the device has none and CameraError otherwise; it never scans.
package com.sellerex.id.scid_plugin

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraManager
import android.util.Size

import com.sellerex.id.scid_plugin.mobile_scanner.objects.MobileScannerStartParameters

import io.flutter.view.TextureRegistry

class MobileScanner(
    private val activity: Activity,
    private val textureRegistry: TextureRegistry,
    private val rotationStateCallback: (Int) -> Unit,
    private val callback: (String) -> Unit,
    private val errorCallback: (String) -> Unit
) {
    private var started = false

    fun start(
        viewFinderSize: Size?,
        scanWindowSize: Size?,
        onScannerStarted: (MobileScannerStartParameters) -> Unit,
        onScannerStartFailure: (Exception) -> Unit
    ) {
        if (started) {
            onScannerStartFailure(AlreadyStarted())
            return
        }
        val cameras = (activity.getSystemService(Context.CAMERA_SERVICE) as? CameraManager)?.cameraIdList
        onScannerStartFailure(if (cameras.isNullOrEmpty()) NoCamera() else CameraError())
    }

    fun stop() {
        if (!started) throw AlreadyStopped()
        started = false
    }

    fun scanSingleCode() {}

    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
