/*
 * Typed protobuf builder for Account, starting from Account's default instance.
 */
package commonbuilders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.common.Account;

public final class AccountBuilder extends GeneratedMessageLite.Builder<Account, AccountBuilder> {
    public AccountBuilder() {
        super(Account.DEFAULT_INSTANCE);
    }
}
