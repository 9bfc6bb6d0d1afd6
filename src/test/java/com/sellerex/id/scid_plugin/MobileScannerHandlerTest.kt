package com.sellerex.id.scid_plugin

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
    @Test
    fun startWithoutCameraReportsNoCamera() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val engine = FlutterEngine(activity, arrayOf())
        engine.plugins.add(MobileScannerPlugin())
        engine.activityControlSurface.attachToActivity(ActivityComponent(activity), activity.lifecycle)

        val answers = mutableListOf<String>()
        MethodChannel(engine.dartExecutor, "com.sellerex.id.ScidPlugin.mobile_scanner/method")
            .invokeMethod("start", mapOf("viewFinderSize" to mapOf("width" to 320.0, "height" to 240.0)), object : MethodChannel.Result {
                override fun success(result: Any?) { answers += "success" }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += "$errorCode: $errorMessage" }
                override fun notImplemented() { answers += "notImplemented" }
            })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("MobileScanner: No camera found or failed to open camera!"), answers)
    }
}
