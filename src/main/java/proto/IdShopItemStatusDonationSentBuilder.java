/*
 * Raw-typed protobuf builder for IdShopItemStatusDonationSent; each new builder begins from that
 * message's default instance.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatusDonationSent;

public final class IdShopItemStatusDonationSentBuilder extends GeneratedMessageLite.Builder {
    public IdShopItemStatusDonationSentBuilder() {
        super(IdShopItemStatusDonationSent.DEFAULT_INSTANCE);
    }
}
