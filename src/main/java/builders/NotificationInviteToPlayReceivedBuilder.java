/*
 * A typed protobuf lite builder for invite-to-play-received notifications; its type arguments make
 * build() return that message and merge calls return this builder, starting from the default
 * instance.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived;

public final class NotificationInviteToPlayReceivedBuilder extends GeneratedMessageLite.Builder<NotificationInviteToPlayReceived, NotificationInviteToPlayReceivedBuilder> {
    public NotificationInviteToPlayReceivedBuilder() {
        super(NotificationInviteToPlayReceived.DEFAULT_INSTANCE);
    }
}
