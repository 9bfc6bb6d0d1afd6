/*
 * A typed protobuf lite builder for invite-to-play-rejected notifications; its type arguments make
 * build() return that message and merge calls return this builder, starting from the default
 * instance.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected;

public final class NotificationInviteToPlayRejectedBuilder extends GeneratedMessageLite.Builder<NotificationInviteToPlayRejected, NotificationInviteToPlayRejectedBuilder> {
    public NotificationInviteToPlayRejectedBuilder() {
        super(NotificationInviteToPlayRejected.DEFAULT_INSTANCE);
    }
}
