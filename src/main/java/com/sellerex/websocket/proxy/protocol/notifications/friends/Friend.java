package com.sellerex.websocket.proxy.protocol.notifications.friends;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdImage;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import builders.ChatFragmentListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import runtime.MessageDescriptorHelper;

public final class Friend extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ACCOUNT_FIELD_NUMBER = 0;
    public static final Friend DEFAULT_INSTANCE;
    public static final int IMAGE_FIELD_NUMBER = 0;
    public static final int NAME_FIELD_NUMBER = 0;
    private static volatile Parser PARSER;
    private IdSocialAccount account_;
    private IdImage image_;
    private String name_;

    private Friend() {
        // Name defaults to the empty string
        char[] c = new char[0];
        this.name_ = new String(c).intern();
    }

    public String getName() {
        return this.name_;
    }

    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    public void setName(String value) {
        value.getClass();
        this.name_ = value;
    }

    public void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    public void setNameBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.name_ = value.toStringUtf8();
    }

    public boolean hasImage() {
        return this.image_ != null;
    }

    public IdImage getImage() {
        IdImage idImage = this.image_;
        return idImage == null ? IdImage.getDefaultInstance() : idImage;
    }

    public void setImage(IdImage value) {
        value.getClass();
        this.image_ = value;
    }

    public void mergeImage(IdImage value) {
        value.getClass();
        IdImage idImage = this.image_;
        if (idImage == null || idImage == IdImage.getDefaultInstance()) {
            this.image_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IdImage.newBuilder(this.image_);
            builder.mergeFrom(value);
            this.image_ = (IdImage) builder.buildPartial();
        }
    }

    public void clearImage() {
        this.image_ = null;
    }

    public boolean hasAccount() {
        return this.account_ != null;
    }

    public IdSocialAccount getAccount() {
        IdSocialAccount idSocialAccount = this.account_;
        return idSocialAccount == null ? IdSocialAccount.getDefaultInstance() : idSocialAccount;
    }

    public void setAccount(IdSocialAccount value) {
        value.getClass();
        this.account_ = value;
    }

    public void mergeAccount(IdSocialAccount value) {
        value.getClass();
        IdSocialAccount idSocialAccount = this.account_;
        if (idSocialAccount == null || idSocialAccount == IdSocialAccount.getDefaultInstance()) {
            this.account_ = value;
        } else {
            GeneratedMessageLite.Builder builder = IdSocialAccount.newBuilder(this.account_);
            builder.mergeFrom(value);
            this.account_ = (IdSocialAccount) builder.buildPartial();
        }
    }

    public void clearAccount() {
        this.account_ = null;
    }

    public static Friend parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Friend parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Friend parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Friend parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Friend parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Friend parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Friend parseFrom(InputStream input) throws IOException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Friend parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Friend parseDelimitedFrom(InputStream input) throws IOException {
        return (Friend) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Friend parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Friend) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Friend parseFrom(CodedInputStream input) throws IOException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Friend parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Friend) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ChatFragmentListener newBuilder() {
        return (ChatFragmentListener) DEFAULT_INSTANCE.createBuilder();
    }

    public static ChatFragmentListener newBuilder(Friend prototype) {
        return (ChatFragmentListener) ((ChatFragmentListener) DEFAULT_INSTANCE.createBuilder(prototype));
    }

    static {
        MessageDescriptorHelper.register(Friend.class, 27);
        Friend friend = new Friend();
        DEFAULT_INSTANCE = friend;
        GeneratedMessageLite.registerDefaultInstance(Friend.class, friend);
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
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\t\u0002\u0208\u0003\t", new Object[]{MessageDescriptorHelper.lookup(527), MessageDescriptorHelper.lookup(528), MessageDescriptorHelper.lookup(529)});
            case 3:
                return new Friend();
            case 4:
                return new ChatFragmentListener();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Friend.class) {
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

    public static Friend getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
