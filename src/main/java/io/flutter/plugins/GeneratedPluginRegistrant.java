package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin registrant, as Flutter's build tool generates it: the engine finds it by
 * reflection and it registers the app's one plugin.
 */
public final class GeneratedPluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new com.sellerex.id.scid_plugin.ScidPlugin());
        } catch (Exception e) {
            android.util.Log.e(TAG, "Error registering plugin scid_plugin, com.sellerex.id.scid_plugin.ScidPlugin", e);
        }
    }
}
