package com.sellerex.websocket.proxy.protocol;

import messages.ChatFragmentListener;
import messages.CompletionCallback;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import runtime.MessageDescriptorHelper;

public final class ClientToken extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ACCOUNT_TOKEN_FIELD_NUMBER = 0;
    public static final int ANDROID_ID_FIELD_NUMBER = 0;
    public static final int APPLE_IDFV_FIELD_NUMBER = 0;
    public static final int APP_TOKEN_FIELD_NUMBER = 0;
    public static final int DEPRECATED_TOKEN_FIELD_NUMBER = 0;
    public static final ClientToken DEFAULT_INSTANCE;
    public static final int LANGUAGE_FIELD_NUMBER = 0;
    private static volatile Parser PARSER = null;
    public static final int PLATFORM_FIELD_NUMBER = 0;
    public static final int SDK_VERSION_FIELD_NUMBER = 0;
    public static final int VERSION_FIELD_NUMBER = 0;
    private String accountToken_ = "";
    private String androidId_ = "";
    private String appToken_ = "";
    private String appleIdfv_ = "";
    private String dEPRECATEDToken_ = "";
    private String language_ = "";
    private int platform_;
    private int sdkVersion_;
    private int version_;

    static {
        MessageDescriptorHelper.register(ClientToken.class, 6);
        DEFAULT_INSTANCE = new ClientToken();
        GeneratedMessageLite.registerDefaultInstance(ClientToken.class, DEFAULT_INSTANCE);
    }

    private ClientToken() {
    }

    // Entry points used by the builder, which lives in another package.
    public static void access$1000(ClientToken token, ByteString byteString) {
        token.setDEPRECATEDTokenBytes(byteString);
    }

    public static void access$1200(ClientToken token) {
        token.clearLanguage();
    }

    public static void access$1300(ClientToken token, ByteString byteString) {
        token.setLanguageBytes(byteString);
    }

    public static void access$1500(ClientToken token) {
        token.clearAccountToken();
    }

    public static void access$1600(ClientToken token, ByteString byteString) {
        token.setAccountTokenBytes(byteString);
    }

    public static void access$1800(ClientToken token) {
        token.clearAppToken();
    }

    public static void access$1900(ClientToken token, ByteString byteString) {
        token.setAppTokenBytes(byteString);
    }

    public static void access$200(ClientToken token) {
        token.clearVersion();
    }

    public static void access$2100(ClientToken token) {
        token.clearAndroidId();
    }

    public static void access$2200(ClientToken token, ByteString byteString) {
        token.setAndroidIdBytes(byteString);
    }

    public static void access$2300(ClientToken token, String str) {
        token.setAppleIdfv(str);
    }

    public static void access$2400(ClientToken token) {
        token.clearAppleIdfv();
    }

    public static void access$2500(ClientToken token, ByteString byteString) {
        token.setAppleIdfvBytes(byteString);
    }

    public static void access$400(ClientToken token) {
        token.clearSdkVersion();
    }

    public static void access$500(ClientToken token, int i) {
        token.setPlatformValue(i);
    }

    public static void access$700(ClientToken token) {
        token.clearPlatform();
    }

    public static void access$800(ClientToken token, String str) {
        token.setDEPRECATEDToken(str);
    }

    public static void access$900(ClientToken token) {
        token.clearDEPRECATEDToken();
    }

    private void clearAccountToken() {
        this.accountToken_ = getDefaultInstance().getAccountToken();
    }

    private void clearAndroidId() {
        this.androidId_ = getDefaultInstance().getAndroidId();
    }

    private void clearAppToken() {
        this.appToken_ = getDefaultInstance().getAppToken();
    }

    private void clearAppleIdfv() {
        this.appleIdfv_ = getDefaultInstance().getAppleIdfv();
    }

    private void clearDEPRECATEDToken() {
        this.dEPRECATEDToken_ = getDefaultInstance().getDEPRECATEDToken();
    }

    private void clearLanguage() {
        this.language_ = getDefaultInstance().getLanguage();
    }

    private void clearPlatform() {
        this.platform_ = 0;
    }

    private void clearSdkVersion() {
        this.sdkVersion_ = 0;
    }

    private void clearVersion() {
        this.version_ = 0;
    }

    public static ClientToken getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ChatFragmentListener newBuilder() {
        return (ChatFragmentListener) DEFAULT_INSTANCE.createBuilder();
    }

    public static ChatFragmentListener newBuilder(ClientToken clientToken) {
        return (ChatFragmentListener) DEFAULT_INSTANCE.createBuilder(clientToken);
    }

    public static ClientToken parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (ClientToken) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ClientToken parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ClientToken) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ClientToken parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static ClientToken parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static ClientToken parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static ClientToken parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static ClientToken parseFrom(CodedInputStream input) throws IOException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ClientToken parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ClientToken parseFrom(InputStream inputStream) throws IOException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static ClientToken parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static ClientToken parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ClientToken parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ClientToken) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final void setAccountToken(String str) {
        str.getClass();
        this.accountToken_ = str;
    }

    private void setAccountTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.accountToken_ = byteString.toStringUtf8();
    }

    public final void setAndroidId(String str) {
        str.getClass();
        this.androidId_ = str;
    }

    private void setAndroidIdBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.androidId_ = byteString.toStringUtf8();
    }

    public final void setAppToken(String str) {
        str.getClass();
        this.appToken_ = str;
    }

    private void setAppTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.appToken_ = byteString.toStringUtf8();
    }

    private void setAppleIdfv(String str) {
        str.getClass();
        this.appleIdfv_ = str;
    }

    private void setAppleIdfvBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.appleIdfv_ = byteString.toStringUtf8();
    }

    private void setDEPRECATEDToken(String str) {
        str.getClass();
        this.dEPRECATEDToken_ = str;
    }

    private void setDEPRECATEDTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.dEPRECATEDToken_ = byteString.toStringUtf8();
    }

    public final void setLanguage(String str) {
        str.getClass();
        this.language_ = str;
    }

    private void setLanguageBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.language_ = byteString.toStringUtf8();
    }

    public final void setPlatform(CompletionCallback completionCallback) {
        this.platform_ = completionCallback.getNumber();
    }

    private void setPlatformValue(int i) {
        this.platform_ = i;
    }

    public final void setSdkVersion(int i) {
        this.sdkVersion_ = i;
    }

    public final void setVersion(int i) {
        this.version_ = i;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\f\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208", new Object[]{MessageDescriptorHelper.lookup(243), MessageDescriptorHelper.lookup(244), MessageDescriptorHelper.lookup(245), MessageDescriptorHelper.lookup(246), MessageDescriptorHelper.lookup(247), MessageDescriptorHelper.lookup(248), MessageDescriptorHelper.lookup(249), MessageDescriptorHelper.lookup(250), MessageDescriptorHelper.lookup(251)});
            case 3:
                return new ClientToken();
            case 4:
                return new ChatFragmentListener();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ClientToken.class) {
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

    public String getAccountToken() {
        return this.accountToken_;
    }

    public ByteString getAccountTokenBytes() {
        return ByteString.copyFromUtf8(this.accountToken_);
    }

    public String getAndroidId() {
        return this.androidId_;
    }

    public ByteString getAndroidIdBytes() {
        return ByteString.copyFromUtf8(this.androidId_);
    }

    public String getAppToken() {
        return this.appToken_;
    }

    public ByteString getAppTokenBytes() {
        return ByteString.copyFromUtf8(this.appToken_);
    }

    public String getAppleIdfv() {
        return this.appleIdfv_;
    }

    public ByteString getAppleIdfvBytes() {
        return ByteString.copyFromUtf8(this.appleIdfv_);
    }

    public String getDEPRECATEDToken() {
        return this.dEPRECATEDToken_;
    }

    public ByteString getDEPRECATEDTokenBytes() {
        return ByteString.copyFromUtf8(this.dEPRECATEDToken_);
    }

    public String getLanguage() {
        return this.language_;
    }

    public ByteString getLanguageBytes() {
        return ByteString.copyFromUtf8(this.language_);
    }

    public CompletionCallback getPlatform() {
        int i = this.platform_;
        CompletionCallback platform = i != 0 ? i != 1 ? i != 2 ? null : CompletionCallback.PLATFORM_IOS : CompletionCallback.PLATFORM_ANDROID : CompletionCallback.PLATFORM_UNSPECIFIED;
        return platform == null ? CompletionCallback.UNRECOGNIZED : platform;
    }

    public int getPlatformValue() {
        return this.platform_;
    }

    public int getSdkVersion() {
        return this.sdkVersion_;
    }

    public int getVersion() {
        return this.version_;
    }
}
