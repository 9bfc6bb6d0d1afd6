/*
 * A protobuf lite builder for friend-request-cancelled notifications, seeded with that message's
 * default instance so every field starts at its default.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCancelled;

public final class NotificationFriendRequestCancelledBuilder extends GeneratedMessageLite.Builder {
    public NotificationFriendRequestCancelledBuilder() {
        super(NotificationFriendRequestCancelled.DEFAULT_INSTANCE);
    }
}
