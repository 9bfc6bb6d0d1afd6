// Stand-in for Flutter's SystemChannel: the memory-pressure message on "flutter/system".
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Collections;

public class SystemChannel {
    private final BinaryMessenger messenger;

    public SystemChannel(BinaryMessenger messenger) { this.messenger = messenger; }

    public void sendMemoryPressureWarning() {
        // Flutter's channel encodes this message as JSON, not binary.
        messenger.send("flutter/system", StandardMessageCodec.INSTANCE.encodeMessage(Collections.singletonMap("type", "memoryPressure")));
    }
}
