// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry: the listener types plugins add.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
