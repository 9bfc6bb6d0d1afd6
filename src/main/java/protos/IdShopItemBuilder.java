/*
 * Raw-typed protobuf builder for IdShopItem, starting from that message's default instance.
 */
package protos;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItem;

public final class IdShopItemBuilder extends GeneratedMessageLite.Builder {
    public IdShopItemBuilder() {
        super(IdShopItem.DEFAULT_INSTANCE);
    }
}
