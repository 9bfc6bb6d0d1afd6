/*
 * Extends the raw GeneratedMessageLite.Builder and starts from ClientToken's default instance, so
 * every field begins at its default.
 */
package messages;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.ClientToken;

/** Builder of {@link ClientToken}. */
public final class ChatFragmentListener extends GeneratedMessageLite.Builder {
    public ChatFragmentListener() {
        super(ClientToken.DEFAULT_INSTANCE);
    }
}
