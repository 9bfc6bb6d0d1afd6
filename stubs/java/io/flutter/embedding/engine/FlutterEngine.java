// Stand-in for Flutter's FlutterEngine (the engine is not served): no renderer or Dart VM; it holds
// a DartExecutor whose messenger delivers channel messages in-process, the system channels the app
// calls, and a plugin registry filled, as Flutter does, by reflection on
// io.flutter.plugins.GeneratedPluginRegistrant.registerWith(FlutterEngine).
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.embedding.engine.systemchannels.ScribeChannel;
import io.flutter.embedding.engine.systemchannels.SystemChannel;
import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.platform.PlatformViewsController2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel(dartExecutor);
    private final SystemChannel systemChannel = new SystemChannel(dartExecutor);
    private final NavigationChannel navigationChannel = new NavigationChannel(dartExecutor);
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);
    private final TextInputChannel textInputChannel = new TextInputChannel();
    private final ScribeChannel scribeChannel = new ScribeChannel();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final PlatformViewsController2 platformViewsController2 = new PlatformViewsController2();
    private final Plugins plugins;

    public FlutterEngine(Context context, String[] dartVmArgs) {
        // Plugins get a bare TextureRegistry here, not the engine's renderer as in Flutter, so
        // they cannot register textures through the binding.
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), dartExecutor, new io.flutter.view.TextureRegistry() { }));
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, this);
        } catch (Exception e) {
            android.util.Log.w("FlutterEngine", "Tried to automatically register plugins but could not find and invoke the GeneratedPluginRegistrant.");
        }
    }

    public DartExecutor getDartExecutor() { return dartExecutor; }

    public PluginRegistry getPlugins() { return plugins; }

    public ActivityControlSurface getActivityControlSurface() { return plugins; }

    public FlutterRenderer getRenderer() { return renderer; }

    public LifecycleChannel getLifecycleChannel() { return lifecycleChannel; }

    public SystemChannel getSystemChannel() { return systemChannel; }

    public NavigationChannel getNavigationChannel() { return navigationChannel; }

    public PlatformChannel getPlatformChannel() { return platformChannel; }

    public TextInputChannel getTextInputChannel() { return textInputChannel; }

    public ScribeChannel getScribeChannel() { return scribeChannel; }

    public PlatformViewsController getPlatformViewsController() { return platformViewsController; }

    public PlatformViewsController2 getPlatformViewsController2() { return platformViewsController2; }

    /**
     * This only detaches and removes plugins. Flutter's destroy also shuts down the Dart executor,
     * the platform views and the native engine.
     */
    public void destroy() {
        plugins.detachFromActivity();
        plugins.removeAll();
    }

    /** The engine's plugin registry and activity control surface (Flutter's connection registry). */
    private static final class Plugins implements PluginRegistry, ActivityControlSurface, ActivityPluginBinding {
        private final FlutterPlugin.FlutterPluginBinding binding;
        private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
        private final List<io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();
        private ExclusiveAppComponent<Activity> component;

        Plugins(FlutterPlugin.FlutterPluginBinding binding) { this.binding = binding; }

        @Override
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) return;
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding);
            if (plugin instanceof ActivityAware && component != null) ((ActivityAware) plugin).onAttachedToActivity(this);
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) { return plugins.containsKey(pluginClass); }

        void removeAll() {
            for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) plugin.onDetachedFromEngine(binding);
            plugins.clear();
        }

        @Override
        public void attachToActivity(ExclusiveAppComponent<Activity> exclusiveActivity, Lifecycle lifecycle) {
            if (component != null) component.detachFromFlutterEngine();
            // Reattach here depends only on whether an activity was already attached. Flutter
            // calls onReattachedToActivityForConfigChanges only after
            // detachFromActivityForConfigChanges was called.
            boolean reattach = component != null;
            component = exclusiveActivity;
            for (FlutterPlugin plugin : plugins.values()) {
                if (!(plugin instanceof ActivityAware)) continue;
                if (reattach) ((ActivityAware) plugin).onReattachedToActivityForConfigChanges(this);
                else ((ActivityAware) plugin).onAttachedToActivity(this);
            }
        }

        @Override
        public void detachFromActivityForConfigChanges() {
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
            }
        }

        @Override
        public void detachFromActivity() {
            if (component == null) return;
            for (FlutterPlugin plugin : plugins.values()) {
                if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
            }
            component = null;
            permissionListeners.clear();
        }

        @Override
        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
            boolean handled = false;
            for (io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener l : new ArrayList<>(permissionListeners)) {
                handled = l.onRequestPermissionsResult(requestCode, permissions, grantResult) || handled;
            }
            return handled;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return false; }

        @Override
        public void onUserLeaveHint() {
        }

        @Override
        public Activity getActivity() { return component == null ? null : component.getAppComponent(); }

        @Override
        public void addRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
            permissionListeners.add(listener);
        }

        @Override
        public void removeRequestPermissionsResultListener(io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener listener) {
            permissionListeners.remove(listener);
        }
    }
}
