package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

import builders.FriendRequestSenderBuilder;
import builders.FriendRequestSenderOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import support.MessageDescriptorHelper;

public final class FriendRequestSender
        extends GeneratedMessageLite
        implements FriendRequestSenderOrBuilder {
    public static final int FROM_SCID_FIELD_NUMBER = 0;
    public static final int IMAGE_FIELD_NUMBER = 0;
    public static final int NAME_FIELD_NUMBER = 0;
    public static final FriendRequestSender DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private String fromScid_;
    private IdImage image_;
    private String name_;

    static {
        MessageDescriptorHelper.register(FriendRequestSender.class, 32);
        DEFAULT_INSTANCE = new FriendRequestSender();
        GeneratedMessageLite.registerDefaultInstance(FriendRequestSender.class, DEFAULT_INSTANCE);
    }

    private FriendRequestSender() {
        String string = new String(new char[0]).intern();
        fromScid_ = string;
        name_ = string;
    }

    private void clearFromScid() {
        fromScid_ = getDefaultInstance().getFromScid();
    }

    private void clearImage() {
        image_ = null;
    }

    private void clearName() {
        name_ = getDefaultInstance().getName();
    }

    public static FriendRequestSender getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeImage(IdImage idImage) {
        idImage.getClass();
        IdImage idImage2 = image_;
        if ((idImage2 != null) && (idImage2 != IdImage.getDefaultInstance())) {
            GeneratedMessageLite.Builder builder = IdImage.newBuilder(image_);
            builder.mergeFrom(idImage);
            idImage = (IdImage) builder.buildPartial();
        }
        image_ = idImage;
    }

    public static FriendRequestSenderBuilder newBuilder() {
        return (FriendRequestSenderBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static FriendRequestSender parseDelimitedFrom(InputStream inputStream)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static FriendRequestSender parseFrom(ByteBuffer byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setFromScid(String str) {
        str.getClass();
        fromScid_ = str;
    }

    private void setFromScidBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        fromScid_ = byteString.toStringUtf8();
    }

    private void setImage(IdImage idImage) {
        idImage.getClass();
        image_ = idImage;
    }

    private void setName(String str) {
        str.getClass();
        name_ = str;
    }

    private void setNameBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        name_ = byteString.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke dynamicMethod, Object obj, Object obj2) {
        // Dispatches on the ordinal of the requested operation
        switch (dynamicMethod.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE,
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\t",
                        new Object[]{MessageDescriptorHelper.get(320), MessageDescriptorHelper.get(321), MessageDescriptorHelper.get(322)});
            case 3:
                return new FriendRequestSender();
            case 4:
                return new FriendRequestSenderBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser;
                if ((parser = PARSER) == null) {
                    synchronized (FriendRequestSender.class) {
                        if ((parser = PARSER) == null) {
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

    public String getFromScid() {
        return fromScid_;
    }

    public ByteString getFromScidBytes() {
        return ByteString.copyFromUtf8(fromScid_);
    }

    public IdImage getImage() {
        IdImage idImage = image_;
        return (idImage == null) ? IdImage.getDefaultInstance() : idImage;
    }

    public String getName() {
        return name_;
    }

    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(name_);
    }

    public boolean hasImage() {
        return image_ != null;
    }

    public static FriendRequestSenderBuilder newBuilder(FriendRequestSender friendRequestSender) {
        return (FriendRequestSenderBuilder)DEFAULT_INSTANCE
                .createBuilder(friendRequestSender);
    }

    public static FriendRequestSender parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static FriendRequestSender parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static FriendRequestSender parseFrom(ByteString byteString)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static FriendRequestSender parseFrom(ByteString byteString,  ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static FriendRequestSender parseFrom(byte[] byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static FriendRequestSender parseFrom(
            byte[] byteBuffer,ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static FriendRequestSender parseFrom(InputStream inputStream)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static FriendRequestSender parseFrom(
            InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static FriendRequestSender parseFrom(CodedInputStream codedInputStream)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static FriendRequestSender parseFrom(
            CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
