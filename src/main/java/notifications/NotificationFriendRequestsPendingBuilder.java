/*
 * Raw-typed protobuf builder for NotificationFriendRequestsPending; a new builder starts from the
 * message's default instance, with every field at its default.
 */
package notifications;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationFriendRequestsPending;

public final class NotificationFriendRequestsPendingBuilder extends GeneratedMessageLite.Builder {
    public NotificationFriendRequestsPendingBuilder() {
        super(NotificationFriendRequestsPending.DEFAULT_INSTANCE);
    }
}
