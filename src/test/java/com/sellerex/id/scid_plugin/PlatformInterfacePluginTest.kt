/*
 * Drives the plugin's method channel from the JVM the way Dart would, through a FlutterEngine
 * built on a set-up activity whose generated registrant attaches the plugin. The call helper sends
 * one method and pumps the main looper until exactly one reply has come back. The test then checks
 * the bundle identifier, a whitelist update, the shared account keys and the fallback for an
 * unknown method.
 */
package com.sellerex.id.scid_plugin

import android.app.Activity
import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlatformInterfacePluginTest {
    private lateinit var channel: MethodChannel

    /** Calls [method] as Dart would and waits for its one answer. */
    private fun call(method: String, arguments: Any?): Any? {
        val answers = mutableListOf<Any?>()
        // Each of the three result paths adds one entry, so single() below fails when no answer or
        // more than one arrives. Errors become "error <code>" so they can be compared as strings.
        channel.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { answers += result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers += "error $errorCode" }
            override fun notImplemented() { answers += "notImplemented" }
        })
        // Allows up to 300 rounds of idling followed by a 10 ms sleep, about three seconds in all,
        // because the answer only arrives once the main looper runs.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answers.isNotEmpty()) break
            Thread.sleep(10)
        }
        return answers.single()
    }

    @Test
    fun answersAppInfoAndTheSharedAccountGames() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The engine registers ScidPlugin through the generated registrant.
        val engine = FlutterEngine(activity, arrayOf())
        channel = MethodChannel(engine.dartExecutor, "com.sellerex.id.ScidPlugin.platform_interface")

        assertEquals(activity.packageName, call("getBundleIdentifier", null))
        // The map takes package names to hash strings; on success the call answers null.
        assertEquals(null, call("updateAndroidWhitelist", mapOf(activity.packageName to "AA", "com.example.game" to "BB")))
        // The game itself is never offered as a source of shared accounts.
        assertEquals(listOf("com.example.game"), call("getSharedAccountKeys", null))
        assertEquals("notImplemented", call("noSuchMethod", null))
    }
}
