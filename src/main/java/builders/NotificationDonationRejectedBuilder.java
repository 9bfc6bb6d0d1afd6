/*
 * A protobuf lite builder for NotificationDonationRejected messages, started from that message's
 * default instance so fields begin at defaults.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationRejected;

public final class NotificationDonationRejectedBuilder extends GeneratedMessageLite.Builder {
    public NotificationDonationRejectedBuilder() {
        super(NotificationDonationRejected.DEFAULT_INSTANCE);
    }
}
