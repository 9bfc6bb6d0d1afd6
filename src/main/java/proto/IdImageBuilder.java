/*
 * Raw-typed protobuf builder for IdImage, starting from its default instance.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

public final class IdImageBuilder extends GeneratedMessageLite.Builder {
    public IdImageBuilder() {
        super(IdImage.DEFAULT_INSTANCE);
    }
}
