/*
 * A protobuf lite builder for Friend messages, started from Friend's default instance so fields
 * begin at defaults.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.friends.Friend;

/** Builder of {@link Friend}. */
public final class ChatFragmentListener extends GeneratedMessageLite.Builder {
    public ChatFragmentListener() {
        super(Friend.DEFAULT_INSTANCE);
    }
}
