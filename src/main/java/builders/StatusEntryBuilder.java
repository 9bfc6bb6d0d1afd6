/*
 * A protobuf lite builder for StatusEntry, started from its default instance so fields begin at
 * defaults.
 */
package builders;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.presence.StatusEntry;

public final class StatusEntryBuilder extends GeneratedMessageLite.Builder {
    public StatusEntryBuilder() {
        super(StatusEntry.DEFAULT_INSTANCE);
    }
}
