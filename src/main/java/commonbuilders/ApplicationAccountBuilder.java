/*
 * Typed protobuf builder for ApplicationAccount; each new builder starts from the message's
 * default instance, so its fields begin at their defaults.
 */
package commonbuilders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.common.ApplicationAccount;

public final class ApplicationAccountBuilder extends GeneratedMessageLite.Builder<ApplicationAccount, ApplicationAccountBuilder> {
    public ApplicationAccountBuilder() {
        super(ApplicationAccount.DEFAULT_INSTANCE);
    }
}
