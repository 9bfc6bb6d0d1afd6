/*
 * A protobuf lite builder for friend-request-rejected notifications, seeded with that message's
 * default instance so every field starts at its default.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected;

public final class NotificationFriendRequestRejectedBuilder extends GeneratedMessageLite.Builder {
    public NotificationFriendRequestRejectedBuilder() {
        super(NotificationFriendRequestRejected.DEFAULT_INSTANCE);
    }
}
