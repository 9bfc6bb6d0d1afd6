package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;

import builders.NotificationCustomBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import support.MessageDescriptorHelper;

public final class NotificationCustom extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BUTTONKEY_FIELD_NUMBER = 0;
    public static final int GAMEICONKEY_FIELD_NUMBER = 0;
    public static final int LINK_FIELD_NUMBER = 0;
    public static final int LOGOIMAGEKEY_FIELD_NUMBER = 0;
    public static final int MESSAGEKEY_FIELD_NUMBER = 0;
    public static final NotificationCustom DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private String buttonKey_;
    private String gameIconKey_;
    private String link_;
    private String logoImageKey_;
    private String messageKey_;

    static {
        MessageDescriptorHelper.register(NotificationCustom.class, 33);
        DEFAULT_INSTANCE = new NotificationCustom();
        GeneratedMessageLite.registerDefaultInstance(NotificationCustom.class, DEFAULT_INSTANCE);
    }

    private NotificationCustom() {
        String string = new String(new char[0]).intern();
        messageKey_ = string;
        buttonKey_ = string;
        link_ = string;
        logoImageKey_ = string;
        gameIconKey_ = string;
    }

    private void clearButtonKey() {
        buttonKey_ = getDefaultInstance().getButtonKey();
    }

    private void clearGameIconKey() {
        gameIconKey_ = getDefaultInstance().getGameIconKey();
    }

    private void clearLink() {
        link_ = getDefaultInstance().getLink();
    }

    private void clearLogoImageKey() {
        logoImageKey_ = getDefaultInstance().getLogoImageKey();
    }

    private void clearMessageKey() {
        messageKey_ = getDefaultInstance().getMessageKey();
    }

    public static NotificationCustom getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static NotificationCustomBuilder newBuilder() {
        return (NotificationCustomBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationCustom parseDelimitedFrom(InputStream inputStream)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationCustom parseFrom(ByteBuffer byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setButtonKey(String str) {
        str.getClass();
        buttonKey_ = str;
    }

    private void setButtonKeyBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        buttonKey_ = byteString.toStringUtf8();
    }

    private void setGameIconKey(String str) {
        str.getClass();
        gameIconKey_ = str;
    }

    private void setGameIconKeyBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        gameIconKey_ = byteString.toStringUtf8();
    }

    private void setLink(String str) {
        str.getClass();
        link_ = str;
    }

    private void setLinkBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        link_ = byteString.toStringUtf8();
    }

    private void setLogoImageKey(String str) {
        str.getClass();
        logoImageKey_ = str;
    }

    private void setLogoImageKeyBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        logoImageKey_ = byteString.toStringUtf8();
    }

    private void setMessageKey(String str) {
        str.getClass();
        messageKey_ = str;
    }

    private void setMessageKeyBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        messageKey_ = byteString.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke dynamicMethod, Object obj,Object obj2) {
        // Dispatches on the ordinal of the requested operation
        switch (dynamicMethod.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE,
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208",
                        new Object[]{MessageDescriptorHelper.get(62), MessageDescriptorHelper.get(63), MessageDescriptorHelper.get(64), MessageDescriptorHelper.get(65), MessageDescriptorHelper.get(66)});
            case 3:
                return new NotificationCustom();
            case 4:
                return new NotificationCustomBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser;
                if ((parser = PARSER) == null) {
                    synchronized (NotificationCustom.class) {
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

    public String getButtonKey() {
        return buttonKey_;
    }

    public ByteString getButtonKeyBytes() {
        return ByteString.copyFromUtf8(buttonKey_);
    }

    public String getGameIconKey() {
        return gameIconKey_;
    }

    public ByteString getGameIconKeyBytes() {
        return ByteString.copyFromUtf8(gameIconKey_);
    }

    public String getLink() {
        return link_;
    }

    public ByteString getLinkBytes() {
        return ByteString.copyFromUtf8(link_);
    }

    public String getLogoImageKey() {
        return logoImageKey_;
    }

    public ByteString getLogoImageKeyBytes() {
        return ByteString.copyFromUtf8(logoImageKey_);
    }

    public String getMessageKey() {
        return messageKey_;
    }

    public ByteString getMessageKeyBytes() {
        return ByteString.copyFromUtf8(messageKey_);
    }

    public static NotificationCustomBuilder newBuilder(NotificationCustom notificationCustom) {
        return (NotificationCustomBuilder)DEFAULT_INSTANCE
                .createBuilder(notificationCustom);
    }

    public static NotificationCustom parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NotificationCustom parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static NotificationCustom parseFrom(ByteString byteString)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static NotificationCustom parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static NotificationCustom parseFrom(byte[] byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static NotificationCustom parseFrom(byte[] byteBuffer, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static NotificationCustom parseFrom(InputStream inputStream)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static NotificationCustom parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static NotificationCustom parseFrom(CodedInputStream codedInputStream)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static NotificationCustom parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }
}
