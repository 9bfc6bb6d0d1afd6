/*
 * A protobuf lite builder for the donation-accepted shop item status, seeded with that message's
 * default instance so every field starts at its default.
 */
package app;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatusDonationAccepted;

/** Builder of {@link IdShopItemStatusDonationAccepted}. */
public final class NewGameAnimationViewCallback extends GeneratedMessageLite.Builder {
    public NewGameAnimationViewCallback() {
        super(IdShopItemStatusDonationAccepted.DEFAULT_INSTANCE);
    }
}
