/*
 * Raw-typed protobuf builder for NotificationPing, starting from that message's default instance.
 */
package systemproto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.system.NotificationPing;

public final class NotificationPingBuilder extends GeneratedMessageLite.Builder {
    public NotificationPingBuilder() {
        super(NotificationPing.DEFAULT_INSTANCE);
    }
}
