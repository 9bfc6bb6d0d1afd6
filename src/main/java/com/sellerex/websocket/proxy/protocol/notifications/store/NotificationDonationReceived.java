package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

import builders.NotificationDonationReceivedBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import support.MessageDescriptorHelper;

public final class NotificationDonationReceived extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int SHOP_ITEM_FIELD_NUMBER = 0;
    public static final int TOKEN_FIELD_NUMBER = 0;
    public static final NotificationDonationReceived DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private IdShopItem shopItem_;
    private String token_;

    private NotificationDonationReceived() {
        this.token_ = "";
    }

    public static void access$100(NotificationDonationReceived received, IdShopItem value) {
        received.setShopItem(value);
    }

    public static void access$200(NotificationDonationReceived received, IdShopItem value) {
        received.mergeShopItem(value);
    }

    public static void access$300(NotificationDonationReceived received) {
        received.clearShopItem();
    }

    public static void access$400(NotificationDonationReceived received, String value) {
        received.setToken(value);
    }

    public static void access$500(NotificationDonationReceived received) {
        received.clearToken();
    }

    public static void access$600(NotificationDonationReceived received, ByteString value) {
        received.setTokenBytes(value);
    }

    public static NotificationDonationReceived getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // ===== Factory Methods =====

    public static NotificationDonationReceivedBuilder newBuilder() {
        return (NotificationDonationReceivedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationDonationReceivedBuilder newBuilder(NotificationDonationReceived other) {
        return (NotificationDonationReceivedBuilder) DEFAULT_INSTANCE.createBuilder(other);
    }

    // ===== Getters =====

    public IdShopItem getShopItem() {
        IdShopItem item = this.shopItem_;
        return item == null ? IdShopItem.getDefaultInstance() : item;
    }

    public String getToken() {
        return this.token_;
    }

    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    public boolean hasShopItem() {
        return this.shopItem_ != null;
    }

    // ===== Parsing Methods =====

    public static NotificationDonationReceived parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationDonationReceived parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationDonationReceived parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationDonationReceived parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationDonationReceived parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationDonationReceived parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void clearShopItem() {
        this.shopItem_ = null;
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    // ===== Setters =====

    private void setShopItem(IdShopItem value) {
        value.getClass();
        this.shopItem_ = value;
    }

    private void setToken(String value) {
        value.getClass();
        this.token_ = value;
    }

    private void setTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.token_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object objectA, Object objectB) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[2];
                objects[0] = MessageDescriptorHelper.entry(68);
                objects[1] = MessageDescriptorHelper.entry(69);
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\t\u0002\u0208", objects);
            case 3:
                return new NotificationDonationReceived();
            case 4:
                return new NotificationDonationReceivedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationDonationReceived.class) {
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

    private void mergeShopItem(IdShopItem value) {
        value.getClass();
        IdShopItem existing = this.shopItem_;
        if (existing != null && existing != IdShopItem.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = IdShopItem.newBuilder(this.shopItem_);
            builder.mergeFrom(value);
            this.shopItem_ = (IdShopItem) builder.buildPartial();
        } else {
            this.shopItem_ = value;
        }
    }

    static {
        MessageDescriptorHelper.register(NotificationDonationReceived.class, 34);
        NotificationDonationReceived instance = new NotificationDonationReceived();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(NotificationDonationReceived.class, instance);
    }
}
