/*
 * Raw-typed protobuf builder for Presence, starting from Presence's default instance.
 */
package presence;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.presence.Presence;

public final class PresenceBuilder extends GeneratedMessageLite.Builder {
    public PresenceBuilder() {
        super(Presence.DEFAULT_INSTANCE);
    }
}
