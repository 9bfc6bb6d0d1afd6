package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Parser;

import shop.IdShopItemStatusAvailableBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class IdShopItemStatusAvailable extends GeneratedMessageLite<IdShopItemStatusAvailable, IdShopItemStatusAvailableBuilder> implements MessageLiteOrBuilder {
    public static final IdShopItemStatusAvailable DEFAULT_INSTANCE = new IdShopItemStatusAvailable();
    private static volatile Parser<IdShopItemStatusAvailable> PARSER;

    static {
        registerDefaultInstance(IdShopItemStatusAvailable.class, DEFAULT_INSTANCE);
    }

    private IdShopItemStatusAvailable() {
    }

    public static IdShopItemStatusAvailable getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IdShopItemStatusAvailableBuilder newBuilder() {
        return (IdShopItemStatusAvailableBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopItemStatusAvailable parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatusAvailable parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<IdShopItemStatusAvailable> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        int ordinal = methodToInvoke.ordinal();
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal == 1) {
            return null;
        }
        if (ordinal == 2) {
            return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", (Object[]) null);
        }
        if (ordinal == 3) {
            return new IdShopItemStatusAvailable();
        }
        if (ordinal == 4) {
            return new IdShopItemStatusAvailableBuilder();
        }
        if (ordinal == 5) {
            return DEFAULT_INSTANCE;
        }
        if (ordinal != 6) {
            throw new UnsupportedOperationException();
        }
        Parser<IdShopItemStatusAvailable> messageParser = PARSER;
        if (messageParser == null) {
            synchronized (IdShopItemStatusAvailable.class) {
                messageParser = PARSER;
                if (messageParser == null) {
                    messageParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    PARSER = messageParser;
                }
            }
        }
        return messageParser;
    }

    public static IdShopItemStatusAvailableBuilder newBuilder(IdShopItemStatusAvailable idShopItemStatusAvailable) {
        return (IdShopItemStatusAvailableBuilder) DEFAULT_INSTANCE.createBuilder(idShopItemStatusAvailable);
    }

    public static IdShopItemStatusAvailable parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static IdShopItemStatusAvailable parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static IdShopItemStatusAvailable parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatusAvailable parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatusAvailable parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static IdShopItemStatusAvailable parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }
}
