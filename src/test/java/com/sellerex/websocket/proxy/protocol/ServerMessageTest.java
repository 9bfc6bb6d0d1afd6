package com.sellerex.websocket.proxy.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddIngameFriends;
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatusAvailable;

import org.junit.Test;

import notifications.KindCase;
import protocol.DataCase;

/**
 * Frames as the web socket hands them to ServerMessage.parseFrom. The field names of messages
 * with fields are hidden (their stand-in decodes nothing), so protobuf-lite builds no schema for
 * those: the round trip runs on a message without fields, and the oneof dispatch on messages set
 * through their builder bridges.
 */
public class ServerMessageTest {

    @Test
    public void emptyFrameIsAServerMessageWithoutData() throws Exception {
        ServerMessage message = ServerMessage.parseFrom(new byte[0]);

        assertEquals(DataCase.DATA_NOT_SET, message.getDataCase());
        assertEquals(KindCase.KIND_NOT_SET, message.getNotification().getKindCase());
    }

    @Test
    public void builtMessageSerializesAndParsesBackKeepingUnknownFields() throws Exception {
        byte[] frame = {0x08, 0x2A};

        IdShopItemStatusAvailable parsed = IdShopItemStatusAvailable.parser().parseFrom(frame);
        byte[] rebuilt = IdShopItemStatusAvailable.newBuilder(parsed).build().toByteArray();

        assertArrayEquals(frame, rebuilt);
        assertEquals(parsed, IdShopItemStatusAvailable.parseFrom(rebuilt));
    }

    @Test
    public void notificationDispatchesOnItsDataAndKindCases() {
        NotificationAddIngameFriends kind = NotificationAddIngameFriends.getDefaultInstance();
        NotificationMessage notification = (NotificationMessage) NotificationMessage.getDefaultInstance()
                .dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
        NotificationMessage.access$1100(notification, kind);
        ServerMessage message = (ServerMessage) ServerMessage.getDefaultInstance()
                .dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE, null, null);
        ServerMessage.access$600(message, notification);

        assertEquals(DataCase.NOTIFICATION, message.getDataCase());
        assertEquals(KindCase.ADD_IN_GAME_FRIENDS, message.getNotification().getKindCase());
        assertSame(kind, message.getNotification().getAddIngameFriends());
    }
}
