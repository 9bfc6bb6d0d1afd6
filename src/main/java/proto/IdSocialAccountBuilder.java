/*
 * Raw-typed protobuf builder for IdSocialAccount, starting from that message's default instance.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

public final class IdSocialAccountBuilder extends GeneratedMessageLite.Builder {
    public IdSocialAccountBuilder() {
        super(IdSocialAccount.DEFAULT_INSTANCE);
    }
}
