/*
 * A protobuf lite builder for NotificationAddIngameFriends messages, started from that message's
 * default instance so fields begin at defaults.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddIngameFriends;

public final class NotificationAddIngameFriendsBuilder extends GeneratedMessageLite.Builder {
    public NotificationAddIngameFriendsBuilder() {
        super(NotificationAddIngameFriends.DEFAULT_INSTANCE);
    }
}
