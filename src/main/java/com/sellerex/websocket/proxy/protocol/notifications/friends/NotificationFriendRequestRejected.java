package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import builders.NotificationFriendRequestRejectedBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import constants.ConstantPool;

public final class NotificationFriendRequestRejected extends GeneratedMessageLite implements MessageLiteOrBuilder {

    private static volatile Parser PARSER ;
    public static final int REQUESTEE_ACCOUNT_FIELD_NUMBER = 0;
    public static final NotificationFriendRequestRejected DEFAULT_INSTANCE;

    private IdSocialAccount requesteeAccount_;

    static {
        ConstantPool.register(NotificationFriendRequestRejected.class, 25);

        NotificationFriendRequestRejected notificationFriendRequestRejected =
                new NotificationFriendRequestRejected();
        DEFAULT_INSTANCE = notificationFriendRequestRejected;
        GeneratedMessageLite.registerDefaultInstance(
            NotificationFriendRequestRejected.class, notificationFriendRequestRejected);
    }

    private NotificationFriendRequestRejected() {
    }

    public static void access$100(NotificationFriendRequestRejected rejected, IdSocialAccount account) {
        rejected.setRequesteeAccount(account);
    }

    public static void access$200(NotificationFriendRequestRejected rejected, IdSocialAccount account) {
        rejected.mergeRequesteeAccount(account);
    }

    public static void access$300(NotificationFriendRequestRejected rejected) {
        rejected.clearRequesteeAccount();
    }

    private void clearRequesteeAccount() {
        requesteeAccount_ = null;
    }

    public static NotificationFriendRequestRejected getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeRequesteeAccount(IdSocialAccount value) {
        value.getClass();
        IdSocialAccount current = requesteeAccount_;
        if (current != null && current != IdSocialAccount.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = IdSocialAccount.newBuilder(requesteeAccount_);
            builder.mergeFrom(value);
            requesteeAccount_ = (IdSocialAccount) builder.buildPartial();
        } else {
            requesteeAccount_ = value;
        }
    }

    private void setRequesteeAccount(IdSocialAccount value) {
        value.getClass();
        requesteeAccount_ = value;
    }

    public boolean hasRequesteeAccount() {
        return requesteeAccount_ != null;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return
                    GeneratedMessageLite.newMessageInfo (
                        DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t",
                        (new Object[] { ConstantPool.get(301) }));
            case 3:
                return new NotificationFriendRequestRejected();
            case 4:
                return new NotificationFriendRequestRejectedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null)
                {
                    synchronized (NotificationFriendRequestRejected.class)
                    {
                        parser = PARSER;
                        if (parser == null)
                        {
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

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static NotificationFriendRequestRejected parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static NotificationFriendRequestRejected parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static NotificationFriendRequestRejected
            parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistryLite);
    }

    public static NotificationFriendRequestRejected parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestRejected parseFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistryLite);
    }

    public static NotificationFriendRequestRejected parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestRejected parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistryLite);
    }

    public static NotificationFriendRequestRejected parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestRejected
            parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static NotificationFriendRequestRejected parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestRejected parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static NotificationFriendRequestRejected parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestRejectedBuilder newBuilder(NotificationFriendRequestRejected notificationFriendRequestRejected) {
        return (NotificationFriendRequestRejectedBuilder) DEFAULT_INSTANCE.createBuilder(notificationFriendRequestRejected);
    }

    public static NotificationFriendRequestRejectedBuilder newBuilder() {
        return (NotificationFriendRequestRejectedBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public IdSocialAccount getRequesteeAccount() {
        IdSocialAccount tmp;
        if (requesteeAccount_ == null) {
            tmp = IdSocialAccount.getDefaultInstance();
        } else {
            tmp = requesteeAccount_;
        }
        return tmp;
    }
}
