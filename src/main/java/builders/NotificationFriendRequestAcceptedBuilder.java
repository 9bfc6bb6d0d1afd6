/*
 * A protobuf lite builder for friend-request-accepted notifications, seeded with that message's
 * default instance so every field starts at its default.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestAccepted;

public final class NotificationFriendRequestAcceptedBuilder extends GeneratedMessageLite.Builder {
    public NotificationFriendRequestAcceptedBuilder() {
        super(NotificationFriendRequestAccepted.DEFAULT_INSTANCE);
    }
}
