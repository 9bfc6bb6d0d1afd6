/*
 * Registers as one Flutter plugin and forwards every engine and activity lifecycle event to two
 * sub-plugins, a platform-interface plugin and a mobile scanner plugin. Both are created only when
 * the plugin attaches to the engine. Because of the null-safe calls, activity events that arrive
 * before that attach or after engine detach reach neither sub-plugin. Activity events go to the
 * platform plugin first and then to the scanner.
 */
package com.sellerex.id.scid_plugin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class ScidPlugin : FlutterPlugin, ActivityAware {
    private var mobileScannerPlugin: MobileScannerPlugin? = null
    private var platformInterfacePlugin: PlatformInterfacePlugin? = null

    override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
        platformInterfacePlugin?.onAttachedToActivity(activityPluginBinding)
        mobileScannerPlugin?.onAttachedToActivity(activityPluginBinding)
    }

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        platformInterfacePlugin = PlatformInterfacePlugin().also {
            it.onAttachedToEngine(flutterPluginBinding)
        }
        mobileScannerPlugin = MobileScannerPlugin().also {
            it.onAttachedToEngine(flutterPluginBinding)
        }
    }

    override fun onDetachedFromActivity() {
        platformInterfacePlugin?.onDetachedFromActivity()
        mobileScannerPlugin?.onDetachedFromActivity()
    }

    override fun onDetachedFromActivityForConfigChanges() {
        platformInterfacePlugin?.onDetachedFromActivityForConfigChanges()
        mobileScannerPlugin?.onDetachedFromActivityForConfigChanges()
    }

    /**
     * Detach runs in the reverse order, scanner first and then platform, and each reference is
     * dropped so that a later engine attach creates fresh instances.
     */
    override fun onDetachedFromEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        mobileScannerPlugin?.onDetachedFromEngine(flutterPluginBinding)
        mobileScannerPlugin = null
        platformInterfacePlugin?.onDetachedFromEngine(flutterPluginBinding)
        platformInterfacePlugin = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        platformInterfacePlugin?.onReattachedToActivityForConfigChanges(binding)
        mobileScannerPlugin?.onReattachedToActivityForConfigChanges(binding)
    }
}
