/*
 * Raw-typed protobuf builder for ServerMessage, starting from that message's default instance.
 */
package messages;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.ServerMessage;

public final class ServerMessageBuilder extends GeneratedMessageLite.Builder {
    public ServerMessageBuilder() {
        super(ServerMessage.DEFAULT_INSTANCE);
    }
}
