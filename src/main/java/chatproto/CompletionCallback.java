/*
 * A protobuf lite builder for ChatMessage, started from its default instance so every field begins
 * at its default.
 */
package chatproto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.chat.ChatMessage;

/** Builder of {@link ChatMessage}. */
public final class CompletionCallback extends GeneratedMessageLite.Builder {
    public CompletionCallback() {
        super(ChatMessage.DEFAULT_INSTANCE);
    }
}
