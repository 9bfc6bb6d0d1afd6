// Stand-in for Flutter's engine PluginRegistry (what GeneratedPluginRegistrant calls).
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);
}
