/*
 * Ties the scanner to the Flutter plugin lifecycle. The engine binding is kept from engine attach.
 * Each activity attach builds a fresh handler from that binding, with a new event channel. Both
 * kinds of activity detach dispose the handler and drop it.
 */
package com.sellerex.id.scid_plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * The scanner half of ScidPlugin: while an activity is attached it owns one MobileScannerHandler
 * with its event channel and camera permission requester.
 */
class MobileScannerPlugin : FlutterPlugin, ActivityAware {
    private var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var handler: MobileScannerHandler? = null
    private val permissionRequester = AndroidCameraPermissionRequester()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        flutterPluginBinding = binding
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        flutterPluginBinding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // If an activity attaches before any engine binding is known, nothing is built.
        val engineBinding = flutterPluginBinding ?: return
        // The shared requester is bound to this activity's binding before the new handler receives
        // it.
        permissionRequester.attach(binding)
        handler = MobileScannerHandler(
            binding.activity,
            BarcodeHandler(engineBinding.binaryMessenger),
            permissionRequester,
            engineBinding.binaryMessenger,
            engineBinding.textureRegistry
        )
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Unlike the final detach, the requester is detached for a config change only. The handler
        // is still disposed, and reattaching rebuilds it from scratch.
        permissionRequester.detachForConfigChanges()
        handler?.dispose()
        handler = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Reattach takes the same path as a first attach, including the engine-binding check.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        permissionRequester.detach()
        handler?.dispose()
        handler = null
    }
}
