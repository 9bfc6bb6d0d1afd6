/*
 * A protobuf lite builder for the donation-received shop item status, seeded with that message's
 * default instance so every field starts at its default.
 */
package app;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatusDonationReceived;

/** Builder of {@link IdShopItemStatusDonationReceived}. */
public final class DelayedNotificationTask extends GeneratedMessageLite.Builder {
    public DelayedNotificationTask() {
        super(IdShopItemStatusDonationReceived.DEFAULT_INSTANCE);
    }
}
