package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import builders.NotificationFriendRequestCreatedBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import constants.ConstantPool;

/**
 * Notification on the incoming friend request
 */
public final class NotificationFriendRequestCreated extends GeneratedMessageLite implements MessageLiteOrBuilder {

    private static volatile Parser PARSER;
    public static final int REQUESTER_ACCOUNT_FIELD_NUMBER = 0;
    public static final int REQUESTER_IMAGE_FIELD_NUMBER = 0;
    public static final int REQUESTER_NAME_FIELD_NUMBER = 0;
    public static final NotificationFriendRequestCreated DEFAULT_INSTANCE;

    private IdSocialAccount requesterAccount_;
    private IdImage requesterImage_;
    private String requesterName_;

    static {
        ConstantPool.register(NotificationFriendRequestCreated.class, 8);
        DEFAULT_INSTANCE = new NotificationFriendRequestCreated();
        GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestCreated.class, DEFAULT_INSTANCE);
    }

    private NotificationFriendRequestCreated() {
        String asString = new String(new char[0]);
        this.requesterName_ = asString.intern();
    }

    public static void access$100(NotificationFriendRequestCreated created, IdSocialAccount account) {
        created.setRequesterAccount(account);
    }

    public static void access$200(NotificationFriendRequestCreated created, IdSocialAccount account) {
        created.mergeRequesterAccount(account);
    }

    public static void access$300(NotificationFriendRequestCreated created) {
        created.clearRequesterAccount();
    }

    public static void access$400(NotificationFriendRequestCreated created, String name) {
        created.setRequesterName(name);
    }

    public static void access$500(NotificationFriendRequestCreated created) {
        created.clearRequesterName();
    }

    public static void access$600(NotificationFriendRequestCreated created, ByteString bytes) {
        created.setRequesterNameBytes(bytes);
    }

    public static void access$700(NotificationFriendRequestCreated created, IdImage image) {
        created.setRequesterImage(image);
    }

    public static void access$800(NotificationFriendRequestCreated created, IdImage image) {
        created.mergeRequesterImage(image);
    }

    public static void access$900(NotificationFriendRequestCreated created) {
        created.clearRequesterImage();
    }

    private void setRequesterAccount(IdSocialAccount idSocialAccount) {
        idSocialAccount.getClass();
        this.requesterAccount_ = idSocialAccount;
    }

    private void setRequesterImage(IdImage idImage) {
        idImage.getClass();
        this.requesterImage_ = idImage;
    }

    private void setRequesterName(String str) {
        str.getClass();
        this.requesterName_ = str;
    }

    private void setRequesterNameBytes(ByteString bytes) {
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.requesterName_ = bytes.toStringUtf8();
    }

    public static NotificationFriendRequestCreated getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearRequesterAccount() {
        this.requesterAccount_ = null;
    }

    private void clearRequesterImage() {
        this.requesterImage_ = null;
    }

    private void clearRequesterName() {
        this.requesterName_ = getDefaultInstance().getRequesterName();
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

    private void mergeRequesterImage(IdImage idImage) {
        idImage.getClass();
        IdImage idImage2 = this.requesterImage_;
        if (idImage2 != null && idImage2 != IdImage.getDefaultInstance()) {
            GeneratedMessageLite.Builder newBuilder = IdImage.newBuilder(this.requesterImage_);
            newBuilder.mergeFrom(idImage);
            this.requesterImage_ = (IdImage) newBuilder.buildPartial();
            return;
        }
        this.requesterImage_ = idImage;
    }

    public static NotificationFriendRequestCreatedBuilder newBuilder() {
        return (NotificationFriendRequestCreatedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationFriendRequestCreatedBuilder newBuilder(NotificationFriendRequestCreated notificationFriendRequestCreated) {
        return (NotificationFriendRequestCreatedBuilder) DEFAULT_INSTANCE.createBuilder(notificationFriendRequestCreated);
    }

    public static NotificationFriendRequestCreated parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationFriendRequestCreated parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public IdSocialAccount getRequesterAccount() {
        IdSocialAccount idSocialAccount = this.requesterAccount_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    public IdImage getRequesterImage() {
        IdImage idImage = this.requesterImage_;
        return idImage == null ? IdImage.getDefaultInstance() : idImage;
    }

    public String getRequesterName() {
        return this.requesterName_;
    }

    public ByteString getRequesterNameBytes() {
        return ByteString.copyFromUtf8(this.requesterName_);
    }

    public boolean hasRequesterAccount() {
        return requesterAccount_ != null;
    }

    public boolean hasRequesterImage() {
        return requesterImage_ != null;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[3];
                objArr[0] = ConstantPool.get(34);
                objArr[1] = ConstantPool.get(35);
                objArr[2] = ConstantPool.get(36);
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\t\u0002\u0208\u0003\t", objArr);
            case 3:
                return new NotificationFriendRequestCreated();
            case 4:
                return new NotificationFriendRequestCreatedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationFriendRequestCreated.class) {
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

    public static NotificationFriendRequestCreated parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static NotificationFriendRequestCreated parseFrom(ByteString bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationFriendRequestCreated parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationFriendRequestCreated parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationFriendRequestCreated parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationFriendRequestCreated parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
