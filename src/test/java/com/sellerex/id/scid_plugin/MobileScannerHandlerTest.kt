/*
 * Drives the scanner plugin over its method channel on a real FlutterEngine attached to a
 * FragmentActivity. call collects whatever the channel answers into a list after idling the main
 * looper. Answers that come later, such as a permission result, are appended to that same list.
 * Without a camera, start fails with an error, and request waits for the permission result.
 */
package com.sellerex.id.scid_plugin

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ActivityComponent

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MobileScannerHandlerTest {
    /**
     * setup() takes the activity through start-up, so permissions can be requested against it.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // The engine registers ScidPlugin, and with it the scanner, through the generated registrant.
    private val engine = FlutterEngine(activity, arrayOf()).apply {
        // Attaching gives plugins the activity and its lifecycle, which the scanner's permission
        // request needs.
        activityControlSurface.attachToActivity(ActivityComponent(activity), activity.lifecycle)
    }

    /**
     * Each answer is one string: the success value, "code: message" for an error, or
     * "notImplemented".
     */
    private fun call(method: String, arguments: Any?): List<String> {
        val answers = mutableListOf<String>()
        MethodChannel(engine.dartExecutor, "com.sellerex.id.ScidPlugin.mobile_scanner/method")
            .invokeMethod(method, arguments, object : MethodChannel.Result {
                override fun success(result: Any?) { answers += "$result" }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += "$errorCode: $errorMessage" }
                override fun notImplemented() { answers += "notImplemented" }
            })
        // Lets work posted to the main thread answer before the list is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return answers
    }

    @Test
    fun startWithoutCameraReportsNoCamera() {
        // The test device has no camera, so start answers with this error; viewFinderSize is
        // passed as width and height doubles.
        assertEquals(listOf("MobileScanner: No camera found or failed to open camera!"),
            call("start", mapOf("viewFinderSize" to mapOf("width" to 320.0, "height" to 240.0))))
    }

    @Test
    fun cameraRequestIsAnsweredByThePermissionResult() {
        val answers = call("request", null)
        // Nothing is answered while the permission request is open.
        assertEquals(emptyList<String>(), answers)
        // The request asks for the camera permission alone.
        assertEquals(listOf(Manifest.permission.CAMERA),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA)
        // The result is fed through the engine's activity control surface, as the activity would
        // forward it, with the request code the scanner used.
        engine.activityControlSurface.onRequestPermissionsResult(
            shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The granted result answers the pending request with true, appended to the list call
        // returned earlier.
        assertEquals(listOf("true"), answers)
    }
}
