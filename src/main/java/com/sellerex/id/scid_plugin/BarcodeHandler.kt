/*
 * Forwards scanner events to Dart over one event channel. The sink is set while Dart listens and
 * cleared when it cancels.
 */
package com.sellerex.id.scid_plugin

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * The scanner's event stream to Dart; events published while nobody listens are dropped.
 */
class BarcodeHandler(binaryMessenger: BinaryMessenger) : EventChannel.StreamHandler {
    private var eventSink: EventChannel.EventSink? = null

    init {
        // The handler registers itself at construction, so it is live as soon as it is built.
        EventChannel(binaryMessenger, "com.sellerex.id.ScidPlugin.mobile_scanner/event").setStreamHandler(this)
    }

    fun publishEvent(event: Map<String, Any>) {
        // Posting to the main looper runs the sink on the main thread, whichever thread publishes.
        // The sink is read when the post runs, so a cancel in between drops the event.
        Handler(Looper.getMainLooper()).post { eventSink?.success(event) }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
