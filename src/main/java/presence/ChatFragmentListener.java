/*
 * Extends the raw GeneratedMessageLite.Builder, starting from AppStatus's default instance so each
 * field begins at its default.
 */
package presence;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.presence.AppStatus;

/** Builder of {@link AppStatus}. */
public final class ChatFragmentListener extends GeneratedMessageLite.Builder {
    public ChatFragmentListener() {
        super(AppStatus.DEFAULT_INSTANCE);
    }
}
