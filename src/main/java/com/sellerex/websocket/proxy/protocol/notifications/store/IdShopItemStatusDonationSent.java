package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import proto.IdShopItemStatusDonationSentBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import runtime.MessageDescriptorHelper;

public final class IdShopItemStatusDonationSent extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int TO_SCID_FIELD_NUMBER = 0;
    public static final IdShopItemStatusDonationSent DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private String toScid_;

    static {
        MessageDescriptorHelper.registerMessageClass(IdShopItemStatusDonationSent.class, 29);
        DEFAULT_INSTANCE = new IdShopItemStatusDonationSent();
        registerDefaultInstance(IdShopItemStatusDonationSent.class, DEFAULT_INSTANCE);
    }

    private IdShopItemStatusDonationSent() {
        toScid_ = new String(new char[0]).intern();
    }

    public static void access$100(IdShopItemStatusDonationSent idShopItemStatusDonationSent, String str) {
        idShopItemStatusDonationSent.setToScid(str);
    }

    public static void access$200(IdShopItemStatusDonationSent idShopItemStatusDonationSent) {
        idShopItemStatusDonationSent.clearToScid();
    }

    public static void access$300(IdShopItemStatusDonationSent idShopItemStatusDonationSent, ByteString byteString) {
        idShopItemStatusDonationSent.setToScidBytes(byteString);
    }

    private void clearToScid() {
        this.toScid_ = getDefaultInstance().getToScid();
    }

    public static IdShopItemStatusDonationSent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static IdShopItemStatusDonationSentBuilder newBuilder() {
        return (IdShopItemStatusDonationSentBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopItemStatusDonationSent parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatusDonationSent parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setToScid(String str) {
        str.getClass();
        this.toScid_ = str;
    }

    private void setToScidBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.toScid_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", new Object[]{MessageDescriptorHelper.getString(300)});
            case 3:
                return new IdShopItemStatusDonationSent();
            case 4:
                return new IdShopItemStatusDonationSentBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (IdShopItemStatusDonationSent.class) {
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

    public String getToScid() {
        return this.toScid_;
    }

    public ByteString getToScidBytes() {
        return ByteString.copyFromUtf8(this.toScid_);
    }

    public static IdShopItemStatusDonationSentBuilder newBuilder(IdShopItemStatusDonationSent idShopItemStatusDonationSent) {
        return (IdShopItemStatusDonationSentBuilder) DEFAULT_INSTANCE.createBuilder(idShopItemStatusDonationSent);
    }

    public static IdShopItemStatusDonationSent parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static IdShopItemStatusDonationSent parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static IdShopItemStatusDonationSent parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopItemStatusDonationSent parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopItemStatusDonationSent parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static IdShopItemStatusDonationSent parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }
}
