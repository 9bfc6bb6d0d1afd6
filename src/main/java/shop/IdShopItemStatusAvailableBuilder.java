/*
 * Builder for IdShopItemStatusAvailable, typed with itself so chained builder calls return this
 * class; it starts from the default instance.
 */
package shop;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatusAvailable;

public final class IdShopItemStatusAvailableBuilder extends GeneratedMessageLite.Builder<IdShopItemStatusAvailable, IdShopItemStatusAvailableBuilder> {
    public IdShopItemStatusAvailableBuilder() {
        super(IdShopItemStatusAvailable.DEFAULT_INSTANCE);
    }
}
