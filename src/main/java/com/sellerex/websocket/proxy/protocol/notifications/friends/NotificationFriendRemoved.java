package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import builders.CompletionCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import runtime.MessageDescriptorHelper;

public final class NotificationFriendRemoved extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final NotificationFriendRemoved DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int REMOVED_ACCOUNT_FIELD_NUMBER = 0;
    private IdSocialAccount removedAccount_;

    private NotificationFriendRemoved() {
    }

    public boolean hasRemovedAccount() {
        return this.removedAccount_ != null;
    }

    public IdSocialAccount getRemovedAccount() {
        IdSocialAccount idSocialAccount = this.removedAccount_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    public void setRemovedAccount(IdSocialAccount value) {
        value.getClass();
        this.removedAccount_ = value;
    }

    public void mergeRemovedAccount(IdSocialAccount value) {
        value.getClass();
        IdSocialAccount idSocialAccount = this.removedAccount_;
        if (idSocialAccount == null || idSocialAccount == IdSocialAccount.getDefaultInstance()) {
            this.removedAccount_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IdSocialAccount.newBuilder(this.removedAccount_);
            builder.mergeFrom(value);
            this.removedAccount_ = (IdSocialAccount) builder.buildPartial();
        }
    }

    public void clearRemovedAccount() {
        this.removedAccount_ = null;
    }

    public static NotificationFriendRemoved parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRemoved parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRemoved parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRemoved parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRemoved parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRemoved parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationFriendRemoved parseFrom(InputStream input) throws IOException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRemoved parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRemoved parseDelimitedFrom(InputStream input) throws IOException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRemoved parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRemoved parseFrom(CodedInputStream input) throws IOException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRemoved parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (NotificationFriendRemoved) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CompletionCallback newBuilder() {
        return (CompletionCallback) DEFAULT_INSTANCE.createBuilder();
    }

    public static CompletionCallback newBuilder(NotificationFriendRemoved prototype) {
        return (CompletionCallback) ((CompletionCallback) DEFAULT_INSTANCE.createBuilder(prototype));
    }

    static {
        MessageDescriptorHelper.register(NotificationFriendRemoved.class, 14);
        NotificationFriendRemoved notificationFriendRemoved = new NotificationFriendRemoved();
        DEFAULT_INSTANCE = notificationFriendRemoved;
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRemoved.class, notificationFriendRemoved);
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
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\t", new Object[]{MessageDescriptorHelper.lookup(306)});
            case 3:
                return new NotificationFriendRemoved();
            case 4:
                return new CompletionCallback();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRemoved.class) {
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

    public static NotificationFriendRemoved getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
