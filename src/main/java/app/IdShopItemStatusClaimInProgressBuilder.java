/*
 * A protobuf lite builder for IdShopItemStatusClaimInProgress messages, started from that
 * message's default instance so fields begin at their defaults.
 */
package app;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatusClaimInProgress;

public final class IdShopItemStatusClaimInProgressBuilder extends GeneratedMessageLite.Builder {
    public IdShopItemStatusClaimInProgressBuilder() {
        super(IdShopItemStatusClaimInProgress.DEFAULT_INSTANCE);
    }
}
