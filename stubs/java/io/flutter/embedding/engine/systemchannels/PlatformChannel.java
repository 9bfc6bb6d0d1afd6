// Stand-in for Flutter's PlatformChannel: "SystemNavigator.pop" on "flutter/platform" reaches the
// handler the platform plugin sets (the only platform message the app handles).
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class PlatformChannel {
    private final MethodChannel channel;
    private PlatformMessageHandler handler;

    public PlatformChannel(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "flutter/platform");
        channel.setMethodCallHandler((call, result) -> {
            if (handler == null || !"SystemNavigator.pop".equals(call.method)) {
                result.notImplemented();
                return;
            }
            handler.popSystemNavigator();
            result.success(null);
        });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler handler) { this.handler = handler; }

    public interface PlatformMessageHandler {
        void popSystemNavigator();
    }
}
