/*
 * Raw-typed protobuf builder for NotificationDonationAccepted; each new builder begins from that
 * message's default instance.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationAccepted;

public final class NotificationDonationAcceptedBuilder extends GeneratedMessageLite.Builder {
    public NotificationDonationAcceptedBuilder() {
        super(NotificationDonationAccepted.DEFAULT_INSTANCE);
    }
}
