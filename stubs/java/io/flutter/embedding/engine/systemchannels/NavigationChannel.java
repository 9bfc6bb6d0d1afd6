// Stand-in for Flutter's NavigationChannel: "popRoute" on "flutter/navigation".
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class NavigationChannel {
    private final MethodChannel channel;

    /**
     * Flutter encodes this channel as JSON, not binary.
     */
    public NavigationChannel(BinaryMessenger messenger) { channel = new MethodChannel(messenger, "flutter/navigation"); }

    public void popRoute() { channel.invokeMethod("popRoute", null); }
}
