/*
 * Raw-typed protobuf builder for NotificationPurchasesReceived; each new builder begins from that
 * message's default instance.
 */
package storeproto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived;

public final class NotificationPurchasesReceivedBuilder extends GeneratedMessageLite.Builder {
    public NotificationPurchasesReceivedBuilder() {
        super(NotificationPurchasesReceived.DEFAULT_INSTANCE);
    }
}
