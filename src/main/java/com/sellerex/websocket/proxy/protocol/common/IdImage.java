package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.MessageLiteOrBuilder;

import proto.IdImageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import util.MessageDescriptorHelper;

public final class IdImage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int AVATAR_IMAGE_FIELD_NUMBER = 0;
    public static final IdImage DEFAULT_INSTANCE;
    public static final int IMAGE_URL_FIELD_NUMBER = 0;
    private static volatile Parser PARSER;
    private String avatarImage_;
    private String imageUrl_;

    static {
        MessageDescriptorHelper.init(IdImage.class, 30);
        IdImage idImage = new IdImage();
        DEFAULT_INSTANCE = idImage;
        GeneratedMessageLite.registerDefaultInstance(IdImage.class, idImage);
    }

    private IdImage() {
        String str = new String(new char[0]).intern();
        this.imageUrl_ = str;
        this.avatarImage_ = str;
    }

    // Entry points used by the builder, which lives outside this class.
    public static void access$100(IdImage image, String value) {
        image.setAvatarImage(value);
    }

    public static void access$200(IdImage image) {
        image.clearAvatarImage();
    }

    public static void access$300(IdImage image, ByteString bytes) {
        image.setAvatarImageBytes(bytes);
    }

    public static void access$400(IdImage image, String value) {
        image.setImageUrl(value);
    }

    public static void access$500(IdImage image) {
        image.clearImageUrl();
    }

    public static void access$600(IdImage image, ByteString bytes) {
        image.setImageUrlBytes(bytes);
    }

    private void clearAvatarImage() {
        this.avatarImage_ = getDefaultInstance().getAvatarImage();
    }

    private void clearImageUrl() {
        this.imageUrl_ = getDefaultInstance().getImageUrl();
    }

    public static IdImage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IdImageBuilder newBuilder() {
        return (IdImageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdImage parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static IdImage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAvatarImage(String value) {
        value.getClass();
        this.avatarImage_ = value;
    }

    private void setAvatarImageBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.avatarImage_ = value.toStringUtf8();
    }

    private void setImageUrl(String value) {
        value.getClass();
        this.imageUrl_ = value;
    }

    private void setImageUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.imageUrl_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208", new Object[]{
                        MessageDescriptorHelper.value(37),
                        MessageDescriptorHelper.value(38)
                });
            case 3:
                return new IdImage();
            case 4:
                return new IdImageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser p = PARSER;
                if (p == null) {
                    synchronized (IdImage.class) {
                        p = PARSER;
                        if (p == null) {
                            p = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }
                return p;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getAvatarImage() {
        return this.avatarImage_;
    }

    public ByteString getAvatarImageBytes() {
        return ByteString.copyFromUtf8(this.avatarImage_);
    }

    public String getImageUrl() {
        return this.imageUrl_;
    }

    public ByteString getImageUrlBytes() {
        return ByteString.copyFromUtf8(this.imageUrl_);
    }

    public static IdImageBuilder newBuilder(IdImage prototype) {
        return (IdImageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static IdImage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdImage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdImage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdImage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static IdImage parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdImage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static IdImage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static IdImage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
