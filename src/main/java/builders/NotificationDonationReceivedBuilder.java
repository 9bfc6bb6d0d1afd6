/*
 * A protobuf lite builder for NotificationDonationReceived messages, started from that message's
 * default instance so fields begin at defaults.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived;

public final class NotificationDonationReceivedBuilder extends GeneratedMessageLite.Builder {
    public NotificationDonationReceivedBuilder() {
        super(NotificationDonationReceived.DEFAULT_INSTANCE);
    }
}
