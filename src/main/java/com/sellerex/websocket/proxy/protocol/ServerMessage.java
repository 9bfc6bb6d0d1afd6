package com.sellerex.websocket.proxy.protocol;

import protocol.DataCase;
import messages.ServerMessageBuilder;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.chat.ChatMessage;
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage;
import com.sellerex.websocket.proxy.protocol.presence.PresenceMessage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import runtime.MessageDescriptorHelper;

public final class ServerMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CHAT_FIELD_NUMBER = 0;
    public static final ServerMessage DEFAULT_INSTANCE;
    public static final int NOTIFICATION_FIELD_NUMBER = 0;
    private static volatile Parser PARSER = null;
    public static final int PRESENCE_FIELD_NUMBER = 0;
    public static final int SEQUENCE_NUMBER_FIELD_NUMBER = 0;
    public static final int VERSION_FIELD_NUMBER = 0;
    private Object data_;
    private int sequenceNumber_;
    private int version_;
    private int dataCase_ = 0;

    static {
        MessageDescriptorHelper.register(ServerMessage.class, 17);
        DEFAULT_INSTANCE = new ServerMessage();
        GeneratedMessageLite.registerDefaultInstance(ServerMessage.class, DEFAULT_INSTANCE);
    }

    private ServerMessage() {
    }

    // Entry points used by the builder, which lives in another package.
    public static void access$100(ServerMessage message) {
        message.clearData();
    }

    public static void access$1000(ServerMessage message, PresenceMessage presenceMessage) {
        message.mergePresence(presenceMessage);
    }

    public static void access$1100(ServerMessage message) {
        message.clearPresence();
    }

    public static void access$1200(ServerMessage message, ChatMessage chatMessage) {
        message.setChat(chatMessage);
    }

    public static void access$1300(ServerMessage message, ChatMessage chatMessage) {
        message.mergeChat(chatMessage);
    }

    public static void access$1400(ServerMessage message) {
        message.clearChat();
    }

    public static void access$200(ServerMessage message, int i) {
        message.setVersion(i);
    }

    public static void access$300(ServerMessage message) {
        message.clearVersion();
    }

    public static void access$400(ServerMessage message, int i) {
        message.setSequenceNumber(i);
    }

    public static void access$500(ServerMessage message) {
        message.clearSequenceNumber();
    }

    public static void access$600(ServerMessage message, NotificationMessage notificationMessage) {
        message.setNotification(notificationMessage);
    }

    public static void access$700(ServerMessage message, NotificationMessage notificationMessage) {
        message.mergeNotification(notificationMessage);
    }

    public static void access$800(ServerMessage message) {
        message.clearNotification();
    }

    public static void access$900(ServerMessage message, PresenceMessage presenceMessage) {
        message.setPresence(presenceMessage);
    }

    private void clearChat() {
        if (this.dataCase_ == 12) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    private void clearData() {
        this.dataCase_ = 0;
        this.data_ = null;
    }

    private void clearNotification() {
        if (this.dataCase_ == 10) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    private void clearPresence() {
        if (this.dataCase_ == 11) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    private void clearSequenceNumber() {
        this.sequenceNumber_ = 0;
    }

    private void clearVersion() {
        this.version_ = 0;
    }

    public static ServerMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeChat(ChatMessage chatMessage) {
        chatMessage.getClass();
        if (this.dataCase_ != 12 || this.data_ == ChatMessage.getDefaultInstance()) {
            this.data_ = chatMessage;
        } else {
            GeneratedMessageLite.Builder newBuilder = ChatMessage.newBuilder((ChatMessage) this.data_);
            newBuilder.mergeFrom(chatMessage);
            this.data_ = newBuilder.buildPartial();
        }
        this.dataCase_ = 12;
    }

    private void mergeNotification(NotificationMessage notificationMessage) {
        notificationMessage.getClass();
        if (this.dataCase_ != 10 || this.data_ == NotificationMessage.getDefaultInstance()) {
            this.data_ = notificationMessage;
        } else {
            GeneratedMessageLite.Builder newBuilder = NotificationMessage.newBuilder((NotificationMessage) this.data_);
            newBuilder.mergeFrom(notificationMessage);
            this.data_ = newBuilder.buildPartial();
        }
        this.dataCase_ = 10;
    }

    private void mergePresence(PresenceMessage presenceMessage) {
        presenceMessage.getClass();
        if (this.dataCase_ != 11 || this.data_ == PresenceMessage.getDefaultInstance()) {
            this.data_ = presenceMessage;
        } else {
            GeneratedMessageLite.Builder newBuilder = PresenceMessage.newBuilder((PresenceMessage) this.data_);
            newBuilder.mergeFrom(presenceMessage);
            this.data_ = newBuilder.buildPartial();
        }
        this.dataCase_ = 11;
    }

    public static ServerMessageBuilder newBuilder() {
        return (ServerMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ServerMessageBuilder newBuilder(ServerMessage serverMessage) {
        return (ServerMessageBuilder) DEFAULT_INSTANCE.createBuilder(serverMessage);
    }

    public static ServerMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ServerMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ServerMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ServerMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ServerMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ServerMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static ServerMessage parseFrom(CodedInputStream input) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ServerMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ServerMessage parseFrom(InputStream inputStream) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ServerMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ServerMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ServerMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ServerMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setChat(ChatMessage chatMessage) {
        chatMessage.getClass();
        this.data_ = chatMessage;
        this.dataCase_ = 12;
    }

    private void setNotification(NotificationMessage notificationMessage) {
        notificationMessage.getClass();
        this.data_ = notificationMessage;
        this.dataCase_ = 10;
    }

    private void setPresence(PresenceMessage presenceMessage) {
        presenceMessage.getClass();
        this.data_ = presenceMessage;
        this.dataCase_ = 11;
    }

    private void setSequenceNumber(int i) {
        this.sequenceNumber_ = i;
    }

    private void setVersion(int i) {
        this.version_ = i;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0001\u0000\u0001\f\u0005\u0000\u0000\u0000\u0001\u0004\u0002\u0004\n<\u0000\u000b<\u0000\f<\u0000", new Object[]{MessageDescriptorHelper.lookup(348), MessageDescriptorHelper.lookup(349), MessageDescriptorHelper.lookup(350), MessageDescriptorHelper.lookup(351), NotificationMessage.class, PresenceMessage.class, ChatMessage.class});
            case 3:
                return new ServerMessage();
            case 4:
                return new ServerMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ServerMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public ChatMessage getChat() {
        return this.dataCase_ == 12 ? (ChatMessage) this.data_ : ChatMessage.getDefaultInstance();
    }

    public DataCase getDataCase() {
        int i = this.dataCase_;
        if (i == 0) {
            return DataCase.DATA_NOT_SET;
        } else if (i == 10) {
            return DataCase.NOTIFICATION;
        } else if (i == 11) {
            return DataCase.PRESENCE;
        } else if (i == 12) {
            return DataCase.CHAT;
        }
        return null;
    }

    public NotificationMessage getNotification() {
        return this.dataCase_ == 10 ? (NotificationMessage) this.data_ : NotificationMessage.getDefaultInstance();
    }

    public PresenceMessage getPresence() {
        return this.dataCase_ == 11 ? (PresenceMessage) this.data_ : PresenceMessage.getDefaultInstance();
    }

    public int getSequenceNumber() {
        return this.sequenceNumber_;
    }

    public int getVersion() {
        return this.version_;
    }

    public boolean hasChat() {
        return this.dataCase_ == 12;
    }

    public boolean hasNotification() {
        return this.dataCase_ == 10;
    }

    public boolean hasPresence() {
        return this.dataCase_ == 11;
    }
}
