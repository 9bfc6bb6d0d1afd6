package com.sellerex.websocket.proxy.protocol.notifications.system;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import systemproto.NotificationPingBuilder;

import runtime.MessageDescriptorHelper;

public final class NotificationPing extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int TOKEN_FIELD_NUMBER = 0;

    private static volatile Parser PARSER;
    public static final NotificationPing DEFAULT_INSTANCE;
    private String token_ = new String(new char[0]).intern();

    private NotificationPing() {
    }

    public static void access$100(NotificationPing ping, String value) {
        ping.setToken(value);
    }

    public static void access$200(NotificationPing ping) {
        ping.clearToken();
    }

    public static void access$300(NotificationPing ping, ByteString value) {
        ping.setTokenBytes(value);
    }

    public static NotificationPing getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public String getToken() {
        return token_;
    }

    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(token_);
    }

    private void setToken(String value) {
        value.getClass();
        token_ = value;
    }

    private void clearToken() {
        token_ = getDefaultInstance().getToken();
    }

    private void setTokenBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        token_ = value.toStringUtf8();
    }

    public static NotificationPing parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPing parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationPing parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPing parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationPing parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPing parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPing parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPing parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPing parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static NotificationPing parseFrom(
            ByteBuffer byteBuffer,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static NotificationPing parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationPing parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPingBuilder newBuilder() {
        return (NotificationPingBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationPingBuilder newBuilder(NotificationPing prototype) {
        return (NotificationPingBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser<NotificationPing> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // cases follow the declaration order of MethodToInvoke
        switch (method.ordinal()) {
            case 0 -> {
                return Byte.valueOf((byte) 1);
            }
            case 1 -> {
                return null;
            }
            case 2 -> {
                Object[] objects = new Object[]{
                        MessageDescriptorHelper.lookup(239),
                };
                String info =
                        "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3 -> {
                return new NotificationPing();
            }
            case 4 -> {
                return new NotificationPingBuilder();
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            case 6 -> {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationPing.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    static {
        MessageDescriptorHelper.initialize(NotificationPing.class, 11);
        DEFAULT_INSTANCE = new NotificationPing();
        GeneratedMessageLite.registerDefaultInstance(
                NotificationPing.class, DEFAULT_INSTANCE);
    }
}
