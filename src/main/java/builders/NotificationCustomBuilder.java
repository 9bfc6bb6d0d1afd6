/*
 * A protobuf lite builder for NotificationCustom messages, started from the default instance so
 * fields begin at defaults.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom;

public final class NotificationCustomBuilder extends GeneratedMessageLite.Builder {
    public NotificationCustomBuilder() {
        super(NotificationCustom.DEFAULT_INSTANCE);
    }
}
