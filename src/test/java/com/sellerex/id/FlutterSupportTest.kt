/*
 * Drives FlutterSupport end to end against a real engine that it caches under "scidEngine": the
 * panel window's visibility, the lifecycle states sent to Dart, messages in both directions and
 * teardown. The test plays the Dart side by installing message handlers on the engine's executor.
 * It then reads what the SDK side received from ShadowFlutterSupport's replies and messages maps,
 * keyed by the ticket or handler id passed in. Most steps idle the main looper before checking,
 * since their results show only once the posted work has run.
 */
package com.sellerex.id

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FlutterSupportTest {
    /**
     * Builds a direct buffer holding each Int as one byte and flips it so reads start at position
     * 0, the form the engine's binary messenger accepts.
     */
    private fun bytes(vararg b: Int): ByteBuffer = ByteBuffer.allocateDirect(b.size).apply { b.forEach { put(it.toByte()) }; flip() }

    /**
     * Finds the FlutterPanel among all window root views, or null if no panel window has been
     * added.
     */
    private fun panel(): FlutterPanel? =
        WindowManagerGlobal.getInstance().viewRootNames.map { WindowManagerGlobal.getInstance().getRootView(it) }
            .filterIsInstance<FlutterPanel>().firstOrNull()

    @Test
    fun engineDrivesPanelAndMessages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val support = FlutterSupport(42L, activity)
        // The engine starts on a worker thread and finishes on the main thread.
        var engine: FlutterEngine? = null
        // Up to 100 rounds of 20 ms, about two seconds; the loop stops at the first round in which
        // the cache holds the engine.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            engine = FlutterEngineCache.getInstance().get("scidEngine")
            if (engine != null) break
            Thread.sleep(20)
        }
        assertNotNull(engine)

        // The Dart side: records the lifecycle states and answers on its channel.
        val states = mutableListOf<String>()
        // Each lifecycle message is UTF-8 text such as "AppLifecycleState.resumed"; only the
        // latest one is checked.
        engine!!.dartExecutor.setMessageHandler("flutter/lifecycle") { msg, _ ->
            states += Charsets.UTF_8.decode(msg).toString()
        }
        // Answers with the first byte plus one, so a sent 6 comes back as 7.
        engine.dartExecutor.setMessageHandler("game/echo") { msg, reply ->
            reply.reply(bytes(msg.get().toInt() + 1))
        }

        support.setWindowVisibility(true, floatArrayOf(0f, 0f, 1f, 1f))
        shadowOf(Looper.getMainLooper()).idle()
        // Showing the panel and the resumed state go together; hiding gives GONE and inactive.
        assertEquals(View.VISIBLE, panel()!!.visibility)
        assertEquals("AppLifecycleState.resumed", states.last())

        support.setWindowVisibility(false, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, panel()!!.visibility)
        assertEquals("AppLifecycleState.inactive", states.last())

        // Engine -> Dart: the reply comes back under the engine's ticket.
        support.sendMessage("game/echo", bytes(6), 9L)
        shadowOf(Looper.getMainLooper()).idle()
        // The reply is filed under ticket 9, the third argument of sendMessage, and holds 6 + 1.
        assertEquals(7, ShadowFlutterSupport.replies[9L]!!.get(0).toInt())

        // Dart -> engine: a message on the engine's channel reaches its handler id.
        support.setMessageHandler("game/inbox", 5L)
        engine.dartExecutor.send("game/inbox", bytes(3), null)
        // No idle comes before this check: the message reached handler id 5, the one given to
        // setMessageHandler, during send itself.
        assertEquals(3, ShadowFlutterSupport.messages[5L]!!.single().get(0).toInt())

        // Dart's system back: the panel's delegate takes it, so the activity is not sent back.
        MethodChannel(engine.dartExecutor, "flutter/platform").invokeMethod("SystemNavigator.pop", null)
        shadowOf(Looper.getMainLooper()).idle()
        // The activity would be finishing had the pop been passed on to it.
        assertFalse(activity.isFinishing)

        // destroy both removes the engine from the cache and tells Dart it is detached.
        support.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(FlutterEngineCache.getInstance().get("scidEngine"))
        assertEquals("AppLifecycleState.detached", states.last())
    }
}
