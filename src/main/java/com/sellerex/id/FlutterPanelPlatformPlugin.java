package com.sellerex.id;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

/**
 * The panel's answer to Flutter's platform messages: a system-navigator pop goes to the delegate
 * first and, when the delegate does not take it, to the activity's back handling.
 */
public class FlutterPanelPlatformPlugin {
    private final FlutterPanel panel;
    private PlatformChannel platformChannel;
    private final PlatformPluginDelegate delegate;

    public FlutterPanelPlatformPlugin(FlutterPanel panel, PlatformChannel platformChannel, PlatformPluginDelegate delegate) {
        this.panel = panel;
        this.platformChannel = platformChannel;
        this.delegate = delegate;
        platformChannel.setPlatformMessageHandler(this::popSystemNavigator);
    }

    private void popSystemNavigator() {
        if (delegate != null && delegate.popSystemNavigator()) return;
        ((Activity) panel.getContext()).onBackPressed();
    }

    public void destroy() {
        if (platformChannel == null) return;
        platformChannel.setPlatformMessageHandler(null);
        platformChannel = null;
    }

    public interface PlatformPluginDelegate {
        boolean popSystemNavigator();
    }
}
