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

import builders.NotificationFriendRequestCancelledBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import constants.ConstantPool;

/**
 * Notification on the cancelled friend request
 */
public final class NotificationFriendRequestCancelled extends GeneratedMessageLite implements MessageLiteOrBuilder {

    private static volatile Parser PARSER;
    public static final int REQUESTER_ACCOUNT_FIELD_NUMBER = 0;
    public static final NotificationFriendRequestCancelled DEFAULT_INSTANCE;

    private IdSocialAccount requesterAccount_;

    static {
        ConstantPool.register(NotificationFriendRequestCancelled.class, 45);
        DEFAULT_INSTANCE = new NotificationFriendRequestCancelled();
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestCancelled.class, DEFAULT_INSTANCE);
    }

    private NotificationFriendRequestCancelled() {
    }

    public static void access$100(NotificationFriendRequestCancelled cancelled, IdSocialAccount account) {
        cancelled.setRequesterAccount(account);
    }

    public static void access$200(NotificationFriendRequestCancelled cancelled, IdSocialAccount account) {
        cancelled.mergeRequesterAccount(account);
    }

    public static void access$300(NotificationFriendRequestCancelled cancelled) {
        cancelled.clearRequesterAccount();
    }

    private void clearRequesterAccount() {
        this.requesterAccount_ = null;
    }

    public static NotificationFriendRequestCancelled getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void setRequesterAccount(IdSocialAccount idSocialAccount) {
        idSocialAccount.getClass();
        this.requesterAccount_ = idSocialAccount;
    }

    private void mergeRequesterAccount(IdSocialAccount account) {
        account.getClass();
        IdSocialAccount idSocialAccount = this.requesterAccount_;
        if (idSocialAccount != null && idSocialAccount != IdSocialAccount.getDefaultInstance()) {
            GeneratedMessageLite.Builder newBuilder = IdSocialAccount.newBuilder(this.requesterAccount_);
            newBuilder.mergeFrom(account);
            this.requesterAccount_ = (IdSocialAccount) newBuilder.buildPartial();
            return;
        }
        this.requesterAccount_ = account;
    }

    public static NotificationFriendRequestCancelledBuilder newBuilder() {
        return (NotificationFriendRequestCancelledBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationFriendRequestCancelledBuilder newBuilder(NotificationFriendRequestCancelled notificationFriendRequestCancelled) {
        return (NotificationFriendRequestCancelledBuilder) DEFAULT_INSTANCE.createBuilder(notificationFriendRequestCancelled);
    }

    public static NotificationFriendRequestCancelled parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public IdSocialAccount getRequesterAccount() {
        IdSocialAccount idSocialAccount = this.requesterAccount_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    public boolean hasRequesterAccount() {
        return requesterAccount_ != null;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[1];
                objArr[0] = ConstantPool.get(70);
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", objArr);
            case 3:
                return new NotificationFriendRequestCancelled();
            case 4:
                return new NotificationFriendRequestCancelledBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRequestCancelled.class) {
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

    public static NotificationFriendRequestCancelled parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static NotificationFriendRequestCancelled parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCancelled parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationFriendRequestCancelled parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationFriendRequestCancelled parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCancelled parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
