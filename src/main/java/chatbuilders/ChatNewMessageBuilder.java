/*
 * A typed protobuf lite builder for ChatNewMessage whose build() returns that message, starting
 * from its default instance.
 */
package chatbuilders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.chat.ChatNewMessage;

public final class ChatNewMessageBuilder extends GeneratedMessageLite.Builder<ChatNewMessage, ChatNewMessageBuilder> {
    public ChatNewMessageBuilder() {
        super(ChatNewMessage.DEFAULT_INSTANCE);
    }
}
