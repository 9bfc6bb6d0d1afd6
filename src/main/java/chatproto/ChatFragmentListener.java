/*
 * A protobuf lite builder for ChatMember messages, started from ChatMember's default instance so
 * fields begin at defaults.
 */
package chatproto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.chat.ChatMember;

/** Builder of {@link ChatMember}. */
public final class ChatFragmentListener extends GeneratedMessageLite.Builder {
    public ChatFragmentListener() {
        super(ChatMember.DEFAULT_INSTANCE);
    }
}
