/*
 * Generically typed builder for IdShopItemStatus, seeded with the message's default instance so
 * fields begin at their defaults.
 */
package shop;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatus;

public final class IdShopItemStatusBuilder extends GeneratedMessageLite.Builder<IdShopItemStatus, IdShopItemStatusBuilder> {
    public IdShopItemStatusBuilder() {
        super(IdShopItemStatus.DEFAULT_INSTANCE);
    }
}
