package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

import builders.NotificationFriendRequestAcceptedBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import runtime.MessageDescriptorHelper;

public final class NotificationFriendRequestAccepted extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final NotificationFriendRequestAccepted DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int REQUESTEE_FIELD_NUMBER = 0;
    private Friend requestee_;

    private NotificationFriendRequestAccepted() {
    }

    public boolean hasRequestee() {
        return this.requestee_ != null;
    }

    public Friend getRequestee() {
        Friend friend = this.requestee_;
        return friend == null ? Friend.getDefaultInstance() : friend;
    }

    public void setRequestee(Friend value) {
        value.getClass();
        this.requestee_ = value;
    }

    public void mergeRequestee(Friend value) {
        value.getClass();
        Friend friend = this.requestee_;
        if (friend == null || friend == Friend.getDefaultInstance()) {
            this.requestee_ = value;
        } else {
            GeneratedMessageLite.Builder builder = Friend.newBuilder(this.requestee_);
            builder.mergeFrom(value);
            this.requestee_ = (Friend) builder.buildPartial();
        }
    }

    public void clearRequestee() {
        this.requestee_ = null;
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestAccepted parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(InputStream input) throws IOException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestAccepted parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseDelimitedFrom(InputStream input) throws IOException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestAccepted parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestAccepted parseFrom(CodedInputStream input) throws IOException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestAccepted parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationFriendRequestAccepted) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestAcceptedBuilder newBuilder() {
        return (NotificationFriendRequestAcceptedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationFriendRequestAcceptedBuilder newBuilder(NotificationFriendRequestAccepted prototype) {
        return (NotificationFriendRequestAcceptedBuilder) ((NotificationFriendRequestAcceptedBuilder) DEFAULT_INSTANCE.createBuilder(prototype));
    }

    static {
        MessageDescriptorHelper.register(NotificationFriendRequestAccepted.class, 16);
        NotificationFriendRequestAccepted notificationFriendRequestAccepted = new NotificationFriendRequestAccepted();
        DEFAULT_INSTANCE = notificationFriendRequestAccepted;
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestAccepted.class, notificationFriendRequestAccepted);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Operations requested by the protobuf runtime, selected by ordinal
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\t", new Object[]{MessageDescriptorHelper.lookup(521)});
            case 3:
                return new NotificationFriendRequestAccepted();
            case 4:
                return new NotificationFriendRequestAcceptedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRequestAccepted.class) {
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

    public static NotificationFriendRequestAccepted getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
