package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import proto.NotificationDonationAcceptedBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import runtime.MessageDescriptorHelper;

public final class NotificationDonationAccepted extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ID_FIELD_NUMBER = 0;
    public static final NotificationDonationAccepted DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private String id_;

    static {
        MessageDescriptorHelper.registerMessageClass(NotificationDonationAccepted.class, 51);
        DEFAULT_INSTANCE = new NotificationDonationAccepted();
        registerDefaultInstance(NotificationDonationAccepted.class, DEFAULT_INSTANCE);
    }

    private NotificationDonationAccepted() {
        this.id_ = new String(new char[0]).intern();
    }

    public static void access$100(NotificationDonationAccepted notificationDonationAccepted, String str) {
        notificationDonationAccepted.setId(str);
    }

    public static void access$200(NotificationDonationAccepted notificationDonationAccepted) {
        notificationDonationAccepted.clearId();
    }

    public static void access$300(NotificationDonationAccepted notificationDonationAccepted, ByteString byteString) {
        notificationDonationAccepted.setIdBytes(byteString);
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    public static NotificationDonationAccepted getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NotificationDonationAcceptedBuilder newBuilder() {
        return (NotificationDonationAcceptedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationDonationAccepted parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationDonationAccepted parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setId(String str) {
        str.getClass();
        this.id_ = str;
    }

    private void setIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.id_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", new Object[]{MessageDescriptorHelper.getString(71)});
            case 3:
                return new NotificationDonationAccepted();
            case 4:
                return new NotificationDonationAcceptedBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationDonationAccepted.class) {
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

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    public static NotificationDonationAcceptedBuilder newBuilder(NotificationDonationAccepted notificationDonationAccepted) {
        return (NotificationDonationAcceptedBuilder) DEFAULT_INSTANCE.createBuilder(notificationDonationAccepted);
    }

    public static NotificationDonationAccepted parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationDonationAccepted parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static NotificationDonationAccepted parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static NotificationDonationAccepted parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static NotificationDonationAccepted parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static NotificationDonationAccepted parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static NotificationDonationAccepted parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationDonationAccepted parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static NotificationDonationAccepted parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static NotificationDonationAccepted parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }
}
