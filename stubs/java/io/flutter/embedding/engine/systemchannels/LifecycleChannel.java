// Stand-in for Flutter's LifecycleChannel: sends the app state as a string on "flutter/lifecycle".
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class LifecycleChannel {
    private final BinaryMessenger messenger;

    public LifecycleChannel(BinaryMessenger messenger) { this.messenger = messenger; }

    /**
     * Sends on every call, while Flutter's channel skips a state equal to the last one sent.
     */
    private void send(String state) {
        byte[] bytes = state.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes).flip();
        messenger.send("flutter/lifecycle", buffer);
    }

    public void appIsInactive() { send("AppLifecycleState.inactive"); }

    public void appIsResumed() { send("AppLifecycleState.resumed"); }

    public void appIsPaused() { send("AppLifecycleState.paused"); }

    public void appIsDetached() { send("AppLifecycleState.detached"); }
}
