/*
 * A protobuf lite builder for friend-removed notifications, seeded with that message's default
 * instance so every field starts at its default.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRemoved;

/** Builder of {@link NotificationFriendRemoved}. */
public final class CompletionCallback extends GeneratedMessageLite.Builder {
    public CompletionCallback() {
        super(NotificationFriendRemoved.DEFAULT_INSTANCE);
    }
}
