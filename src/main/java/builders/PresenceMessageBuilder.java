/*
 * A protobuf lite builder for PresenceMessage, started from its default instance so fields begin
 * at defaults.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.presence.PresenceMessage;

public final class PresenceMessageBuilder extends GeneratedMessageLite.Builder {
    public PresenceMessageBuilder() {
        super(PresenceMessage.DEFAULT_INSTANCE);
    }
}
