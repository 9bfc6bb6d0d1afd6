/*
 * A protobuf lite builder for FriendRequestSender messages, started from the default instance so
 * fields begin at defaults.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.FriendRequestSender;

public final class FriendRequestSenderBuilder extends GeneratedMessageLite.Builder {
    public FriendRequestSenderBuilder() {
        super(FriendRequestSender.DEFAULT_INSTANCE);
    }
}
