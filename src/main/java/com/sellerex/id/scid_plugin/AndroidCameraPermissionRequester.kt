/*
 * Asks Android for the camera permission on behalf of a Flutter method call and answers that call
 * with a boolean. attach registers a permission-result listener and a window-focus listener, and
 * both feed the CameraPermissionRequestCoordinator. The coordinator also receives pause, resume
 * and config-change events and uses three main-thread timers. It calls back here to read the
 * current decision and to launch the system dialog. Each result passes through
 * CameraPermissionDenialTracker first, so later decisions can return false without prompting. If
 * request is called before attach, it answers false at once.
 */
package com.sellerex.id.scid_plugin

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import unnamed.Diagnostics

class AndroidCameraPermissionRequester {
    /**
     * Main-looper handler, so every scheduled timeout callback runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The Runnable wrapper gives the returned task an exact handle, so cancelling removes only
     * this posting.
     */
    private fun schedule(callback: () -> Unit, delayMillis: Long): ScheduledCameraPermissionTask {
        val task = Runnable { callback() }
        mainHandler.postDelayed(task, delayMillis)
        return ScheduledCameraPermissionTask { mainHandler.removeCallbacks(task) }
    }

    private val denialTracker = CameraPermissionDenialTracker()

    private var activity: Activity? = null
    private var activityPluginBinding: ActivityPluginBinding? = null
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null
    /**
     * Set when the dialog is launched and read when its result arrives. The tracker counts a
     * denial only if this was true.
     */
    private var rationaleOfferedBeforeRequest = false

    /**
     * The arguments are the decision check, the launcher, then the 15 s, 5 s and 10 min timers,
     * each scheduled on the main handler.
     */
    private val coordinator = CameraPermissionRequestCoordinator(
        ::cameraPermissionDecision,
        ::launchPermissionRequest,
        { callback -> schedule(callback, NO_SYSTEM_UI_TRANSITION_TIMEOUT_MS) },
        { callback -> schedule(callback, FOCUSED_PERMISSION_REQUEST_TIMEOUT_MS) },
        { callback -> schedule(callback, PERMISSION_REQUEST_UPPER_BOUND_MS) },
    )

    private fun launchPermissionRequest() {
        val act = activity ?: run {
            // With no activity, nothing is launched and only an error is reported; no result is
            // delivered from here.
            Diagnostics.reportError("No activity attached")
            return
        }
        // Read before requestPermissions so it reflects the state prior to this dialog.
        rationaleOfferedBeforeRequest = ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.CAMERA)
        ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
    }

    /**
     * Returns true when granted, false when the tracker has recorded a denial and the rationale is
     * no longer shown, and null when undecided or when no activity is attached.
     * runtimePermissionsSupported is always true here.
     */
    fun cameraPermissionDecision(): Boolean? {
        val act = activity ?: return null
        val isGranted = ContextCompat.checkSelfPermission(
            act, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        return denialTracker.decision(
            granted = isGranted,
            runtimePermissionsSupported = true,
            shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.CAMERA),
        )
    }

    private val permissionResultListener = object : PluginRegistry.RequestPermissionsResultListener {
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
            // Returning false leaves other request codes to other listeners.
            if (requestCode != CAMERA_PERMISSION_REQUEST_CODE) {
                return false
            }
            // A null result, where camera was absent from the request, is not PERMISSION_GRANTED,
            // so it counts as not granted. The tracker records only an explicit PERMISSION_DENIED.
            val permissionResult = cameraPermissionResult(permissions, grantResults)
            denialTracker.record(permissionResult, rationaleOfferedBeforeRequest = rationaleOfferedBeforeRequest)
            val isGranted = permissionResult == PackageManager.PERMISSION_GRANTED
            coordinator.onPermissionResult(isGranted)
            return true
        }
    }

    /**
     * Listeners are removed before the fields are cleared, since the fields are needed to find
     * them. cancelPending decides whether the coordinator's pending request is cancelled as well.
     */
    private fun detachFromActivity(cancelPending: Boolean) {
        val binding = activityPluginBinding
        val hostActivity = activity
        val listener = focusListener
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(permissionResultListener)
        }
        if (hostActivity != null && listener != null) {
            val decorView = hostActivity.window.decorView
            val observer = decorView.viewTreeObserver
            // Calling a ViewTreeObserver that is no longer alive throws IllegalStateException.
            if (observer.isAlive) {
                observer.removeOnWindowFocusChangeListener(listener)
            }
        }
        activityPluginBinding = null
        activity = null
        focusListener = null
        if (cancelPending) {
            coordinator.cancel()
        }
    }

    fun attach(binding: ActivityPluginBinding) {
        // Clearing the previous binding without cancelling keeps a pending request alive across
        // re-attach and avoids registering the listeners twice.
        detachFromActivity(cancelPending = false)
        activityPluginBinding = binding
        activity = binding.activity
        binding.addRequestPermissionsResultListener(permissionResultListener)

        val listener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            coordinator.onWindowFocusChanged(hasFocus)
        }
        focusListener = listener
        binding.activity.window.decorView.viewTreeObserver.addOnWindowFocusChangeListener(listener)
    }

    fun request(result: MethodChannel.Result) {
        if (activity == null) {
            result.success(false)
            return
        }
        coordinator.request { granted -> result.success(granted) }
    }

    fun detach() {
        detachFromActivity(cancelPending = true)
    }

    fun detachForConfigChanges() {
        detachFromActivity(cancelPending = false)
        // Keeps the pending request and tells the coordinator the activity is leaving only
        // temporarily, so a new attach can resume it.
        coordinator.onDetachedForConfigChanges()
    }

    fun onActivityPaused() {
        coordinator.onActivityPaused()
    }

    fun onActivityResumed() {
        coordinator.onActivityResumed()
    }

    companion object {
        /**
         * 10 × 60 × 1000 = 600,000 ms.
         */
        private const val PERMISSION_REQUEST_UPPER_BOUND_MS = 10L * 60L * 1000L
        private const val NO_SYSTEM_UI_TRANSITION_TIMEOUT_MS = 15_000L
        private const val FOCUSED_PERMISSION_REQUEST_TIMEOUT_MS = 5_000L
        private const val CAMERA_PERMISSION_REQUEST_CODE = 21315
    }
}

// Grant result for the camera permission, or null when it was not part of the request.
fun cameraPermissionResult(permissions: Array<out String>, grantResults: IntArray): Int? {
    // indexOf returns -1 when camera is absent, and getOrNull(-1) yields null. A grantResults
    // array shorter than permissions also yields null.
    val index = permissions.indexOf(Manifest.permission.CAMERA)
    return grantResults.getOrNull(index)
}
