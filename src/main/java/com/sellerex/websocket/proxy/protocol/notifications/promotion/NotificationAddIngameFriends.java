package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;

import builders.NotificationAddIngameFriendsBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import support.MessageDescriptorHelper;

public final class NotificationAddIngameFriends extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int TOKEN_FIELD_NUMBER = 0;

    public static final NotificationAddIngameFriends DEFAULT_INSTANCE;

    private static volatile Parser PARSER;

    private String token_;

    static {
        MessageDescriptorHelper.register(NotificationAddIngameFriends.class, 53);
        DEFAULT_INSTANCE = new NotificationAddIngameFriends();
        GeneratedMessageLite.registerDefaultInstance(NotificationAddIngameFriends.class, DEFAULT_INSTANCE);
    }

    private NotificationAddIngameFriends() {
        token_ = new String(new char[0]).intern();
    }

    private void clearToken() {
        token_ = getDefaultInstance().getToken();
    }

    public static NotificationAddIngameFriends getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NotificationAddIngameFriendsBuilder newBuilder() {
        return ((NotificationAddIngameFriendsBuilder)DEFAULT_INSTANCE.createBuilder());
    }

    public static NotificationAddIngameFriends parseDelimitedFrom(InputStream inputStream)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationAddIngameFriends parseFrom(ByteBuffer byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setToken(String token) {
        token.getClass();
        token_ = token;
    }

    private void setTokenBytes(ByteString byteString) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(byteString);
        token_ = byteString.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Dispatches on the ordinal of the requested operation
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE,
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208",
                        new Object[] {
                                MessageDescriptorHelper.get(67)
                        });
            case 3:
                return new NotificationAddIngameFriends();
            case 4:
                return new NotificationAddIngameFriendsBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser;

                if ((parser = PARSER) == null) {
                    synchronized (NotificationAddIngameFriends.class) {
                        if ((parser = PARSER) == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
        }

        throw new UnsupportedOperationException();
    }

    public String getToken() {
        return token_;
    }

    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(token_);
    }

    public static NotificationAddIngameFriendsBuilder newBuilder(NotificationAddIngameFriends addIngameFriends) {
        return ((NotificationAddIngameFriendsBuilder)DEFAULT_INSTANCE.createBuilder(addIngameFriends));
    }

    public static NotificationAddIngameFriends parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NotificationAddIngameFriends parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static NotificationAddIngameFriends parseFrom(ByteString byteString)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static NotificationAddIngameFriends parseFrom(
            ByteString byteString, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static NotificationAddIngameFriends parseFrom(byte[] byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static NotificationAddIngameFriends parseFrom(
            byte[] byteBuffer, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static NotificationAddIngameFriends parseFrom(InputStream inputStream)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationAddIngameFriends parseFrom(
            InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException{
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NotificationAddIngameFriends parseFrom(CodedInputStream codedInputStream)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static NotificationAddIngameFriends parseFrom(
            CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
