// Stand-in for the two natives of FlutterSupport in the engine's library (scid_sdk, not here): the
// engine's side of the platform channels. Replies to the engine's messages are kept by ticket, and
// a message for an engine handler is kept by handler id and answered with an empty reply.
package com.sellerex.id;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FlutterSupport.class)
public class ShadowFlutterSupport {
    /** Replies by ticket; a null reply is kept as an empty buffer. */
    public static final Map<Long, ByteBuffer> replies = new ConcurrentHashMap<>();
    /** Messages by engine handler id. */
    public static final Map<Long, List<ByteBuffer>> messages = new ConcurrentHashMap<>();

    @Implementation
    protected static void binaryChannelReply(ByteBuffer data, long responseHandleId) {
        replies.put(responseHandleId, data != null ? data : ByteBuffer.allocate(0));
    }

    @Implementation
    protected static void binaryMessageHandler(long messageHandleId, ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        messages.computeIfAbsent(messageHandleId, id -> new ArrayList<>()).add(message);
        reply.reply(null);
    }
}
