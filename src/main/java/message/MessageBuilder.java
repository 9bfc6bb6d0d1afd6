/*
 * Raw-typed protobuf builder for NotificationMessage, started from that message's default instance
 * so fields begin at their defaults.
 */
package message;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage;

/** Builder of {@link NotificationMessage}. */
public final class MessageBuilder extends GeneratedMessageLite.Builder {
    public MessageBuilder() {
        super(NotificationMessage.DEFAULT_INSTANCE);
    }
}
