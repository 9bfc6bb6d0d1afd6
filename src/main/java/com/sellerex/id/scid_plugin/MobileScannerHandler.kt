/*
 * Bridges a Flutter method channel to a MobileScanner camera scanner and keeps the scanner in step
 * with the host activity's lifecycle. Incoming calls arrive in onMethodCall, which routes them to
 * start, stop, single-scan, permission-state and permission-request handlers. Start answers later
 * through work posted to the main looper, while the others answer at once. Barcodes, errors and
 * rotation changes flow back the other way as maps handed to the BarcodeHandler by three callback
 * lambdas. The scanner is created and given onCreate() during construction, and dispose() must be
 * called to unregister lifecycle callbacks, detach the channel and destroy the scanner.
 */
package com.sellerex.id.scid_plugin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size

import com.sellerex.id.scid_plugin.mobile_scanner.objects.MobileScannerStartParameters

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.TextureRegistry

import unnamed.DispatchRunnable

class MobileScannerHandler(
    private val activity: Activity,
    private val barcodeHandler: BarcodeHandler,
    private val cameraPermissionRequester: AndroidCameraPermissionRequester,
    binaryMessenger: BinaryMessenger,
    textureRegistry: TextureRegistry
) :
    MethodChannel.MethodCallHandler,
    Application.ActivityLifecycleCallbacks {

    /**
     * Nullable so that dispose() can drop it; this handler is attached as soon as the channel is
     * built, during construction.
     */
    private var methodChannel: MethodChannel? =
        MethodChannel(
            binaryMessenger, "com.sellerex.id.ScidPlugin.mobile_scanner/method"
        ).apply {
            setMethodCallHandler(this@MobileScannerHandler)
        }

    companion object {
        /**
         * Codes returned to Dart by the "state" call; NO_CAMERA is chosen before the permission
         * decision is ever consulted.
         */
        private const val PERMISSION_NOT_GRANTED: Int = 0
        private const val NO_CAMERA: Int = 1
        private const val PERMISSION_DENIED: Int = 2
        private const val PERMISSION_GRANTED: Int = 3

        /**
         * Every event shares the shape {name, data}, so the Dart side tells barcode, error and
         * rotation events apart by the name key alone.
         */
        private fun publishBarcodeEvent(handler: MobileScannerHandler, data: String) {
            handler.barcodeHandler.publishEvent(mapOf("name" to "barcode", "data" to data))
        }

        private fun publishErrorEvent(handler: MobileScannerHandler, data: String) {
            handler.barcodeHandler.publishEvent(mapOf("name" to "error", "data" to data))
        }

        private fun publishRotationEvent(handler: MobileScannerHandler, data: Int) {
            handler.barcodeHandler.publishEvent(mapOf("name" to "rotation", "data" to data))
        }

        /**
         * Hands the reply to the main looper instead of answering on whatever thread the scanner's
         * callback runs on, since MethodChannel.Result replies belong on the platform thread.
         */
        private fun postStartSuccess(result: MethodChannel.Result, param: MobileScannerStartParameters) {
            Handler(Looper.getMainLooper()).post(DispatchRunnable(5, result, param))
        }

        /**
         * Public so it can be invoked from outside this class; replies with textureId, rotation
         * and a nested size map holding width and height.
         */
        fun replyStartSuccess(result: MethodChannel.Result, param: MobileScannerStartParameters) {
            val size = mapOf(
                "width" to param.width, "height" to param.height
            )

            result.success(
                mapOf(
                    "textureId" to param.id,
                    "rotation" to param.rotation,
                    "size" to size,
                )
            )
        }

        private fun postStartError(result: MethodChannel.Result, e: Exception) {
            Handler(Looper.getMainLooper()).post(DispatchRunnable(6, e, result))
        }

        /**
         * Maps the failure type to a fixed message under the "MobileScanner" code; any exception
         * other than the three listed gets the generic unknown-error message.
         */
        fun reportStartError(result: MethodChannel.Result, e: Exception) {
            when (e) {
                is AlreadyStarted ->
                    result.error(
                        "MobileScanner",
                        "Called start() while already started",
                        null
                    )

                is CameraError ->
                    result.error(
                        "MobileScanner", "Error occurred when setting up camera!", null
                    )

                is NoCamera ->
                    result.error(
                        "MobileScanner",
                        "No camera found or failed to open camera!",
                        null
                    )

                else ->
                    result.error("MobileScanner", "Unknown error occurred.", null)
            }
        }
    }

    /**
     * Declared before mobileScanner because its initializer reads these three lambdas.
     */
    private val callback: (name: String) -> Unit = { name ->
        publishBarcodeEvent(this, name)
    }

    private val errorCallback: (errorCode: String) -> Unit = { errorCode ->
        publishErrorEvent(this, errorCode)
    }

    private val rotationStateCallback: (rotation: Int) -> Unit = { rotationDegrees ->
        publishRotationEvent(this, rotationDegrees)
    }

    /**
     * Built and given onCreate() at once, because the lifecycle registration in init comes later
     * and cannot replay an onCreate the activity has already passed.
     */
    private var mobileScanner: MobileScanner? = MobileScanner(
        activity,
        textureRegistry,
        rotationStateCallback,
        callback,
        errorCallback
    ).apply { onCreate() }

    init {
        // Registration is application-wide, so callbacks arrive for every activity, hence the p0
        // == activity checks in each override.
        activity.application.registerActivityLifecycleCallbacks(this)
    }


    /**
     * True only when the device reports some camera and the app's manifest requests CAMERA; a
     * failed package lookup counts as false.
     */
    private fun canShowScanCode(context: Context): Boolean {
        val packageManager = context.packageManager
        if (!hasUsableCamera(packageManager)) {
            return false
        }
        try {
            val info = packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            val permissions = info.requestedPermissions
            if (permissions != null) {
                for (p in permissions) {
                    if (p == Manifest.permission.CAMERA) {
                        return true
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return false
    }

    /**
     * Camera absence wins over permission: a device without a camera yields 1 whatever the
     * requester would say, and a null decision (not yet decided) yields 0.
     */
    private fun getCameraPermissionStatus(): Int {
        if (!canShowScanCode(activity)) {
            return NO_CAMERA
        }
        return when (cameraPermissionRequester.cameraPermissionDecision()) {
            true -> PERMISSION_GRANTED
            false -> PERMISSION_DENIED
            null -> PERMISSION_NOT_GRANTED
        }
    }

    private fun requestCameraAccess(result: MethodChannel.Result) =
        cameraPermissionRequester.request(result)


    private fun scanSingleCode(result: MethodChannel.Result) {
        mobileScanner?.scanSingleCode()
        result.success(null)
    }

    /**
     * Sizes must arrive as Double values; an Int fails the as? Double cast and leaves that size
     * null. Fractions are truncated, so a width of 320.7 becomes 320. The result is answered only
     * when the scanner invokes one of the two callbacks.
     */
    private fun start(call: MethodCall, result: MethodChannel.Result) {
        val viewFinderSize = call.argument<Map<String, Any>>("viewFinderSize")?.let {
            val width: Double? = it["width"] as? Double
            val height: Double? = it["height"] as? Double
            if (width != null && height != null) {
                Size(width.toInt(), height.toInt())
            } else {
                null
            }
        }
        val scanWindowSize = call.argument<Map<String, Any>>("scanWindowSize")?.let {
            val width: Double? = it["width"] as? Double
            val height: Double? = it["height"] as? Double
            if (width != null && height != null) {
                Size(width.toInt(), height.toInt())
            } else {
                null
            }
        }

        mobileScanner?.start(
            viewFinderSize,
            scanWindowSize,
            onScannerStarted = { parameters -> postStartSuccess(result, parameters) },
            onScannerStartFailure = { e -> postStartError(result, e) }

        )
    }

    /**
     * An AlreadyStopped throw is answered as success, so calling stop twice does not surface an
     * error to Dart.
     */
    private fun stop(result: MethodChannel.Result) {
        try {
            mobileScanner?.stop()
            result.success(null)
        } catch (e: AlreadyStopped) {
            result.success(null)
        }
    }

    /**
     * Unregisters before destroying the scanner so that no later lifecycle event reaches it; once
     * mobileScanner is null, onMethodCall rejects every call.
     */
    fun dispose() {
        activity.application.unregisterActivityLifecycleCallbacks(this)
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        mobileScanner?.onDestroy()
        mobileScanner = null
    }

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
        if (p0 == activity) {
            mobileScanner?.onCreate()
        }
    }

    override fun onActivityDestroyed(p0: Activity) {
        if (p0 == activity) {
            mobileScanner?.onDestroy()
        }
    }

    override fun onActivityPaused(p0: Activity) {
        if (p0 == activity) {
            // The permission requester is told about pause and resume before the scanner is.
            cameraPermissionRequester.onActivityPaused()
            mobileScanner?.onPause()
        }
    }

    override fun onActivityResumed(p0: Activity) {
        if (p0 == activity) {
            cameraPermissionRequester.onActivityResumed()
            mobileScanner?.onResume()
        }
    }

    override fun onActivitySaveInstanceState(p0: Activity, outState: Bundle) {}

    override fun onActivityStarted(p0: Activity) {
        if (p0 == activity) {
            mobileScanner?.onStart()
        }
    }

    override fun onActivityStopped(p0: Activity) {
        if (p0 == activity) {
            mobileScanner?.onStop()
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Rejects calls arriving after dispose() has cleared the scanner.
        if (mobileScanner == null) {
            result.error("MobileScanner", "Called ${call.method} before initializing.", null)
            return
        }

        when (call.method) {
            "start" -> start(call, result)
            "stop" -> stop(result)
            "scanSingleCode" -> scanSingleCode(result)
            "state" -> result.success(getCameraPermissionStatus())
            "request" -> requestCameraAccess(result)
            else -> result.notImplemented()
        }
    }
}
