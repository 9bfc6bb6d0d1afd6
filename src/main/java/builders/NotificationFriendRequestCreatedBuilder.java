/*
 * A protobuf lite builder for friend-request-created notifications, seeded with that message's
 * default instance so every field starts at its default.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated;

public final class NotificationFriendRequestCreatedBuilder extends GeneratedMessageLite.Builder {
    public NotificationFriendRequestCreatedBuilder() {
        super(NotificationFriendRequestCreated.DEFAULT_INSTANCE);
    }
}
