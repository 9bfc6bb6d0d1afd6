/*
 * Raw-typed protobuf builder for IdShopProduct, starting from that message's default instance.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopProduct;

public final class IdShopProductBuilder extends GeneratedMessageLite.Builder {
    public IdShopProductBuilder() {
        super(IdShopProduct.DEFAULT_INSTANCE);
    }
}
