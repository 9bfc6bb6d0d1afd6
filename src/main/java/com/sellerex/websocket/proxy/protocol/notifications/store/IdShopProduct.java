package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import proto.IdShopProductBuilder;
import proto.IdShopProductDescriptionEntry;
import proto.IdShopProductTitleEntry;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

import runtime.MessageDescriptorHelper;

public final class IdShopProduct extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int APPLICATION_FIELD_NUMBER = 0;
    public static final int BACKGROUND_IMAGE_URL_FIELD_NUMBER = 0;
    public static final IdShopProduct DEFAULT_INSTANCE;
    public static final int DESCRIPTION_FIELD_NUMBER = 0;
    public static final int IMAGE_URL_FIELD_NUMBER = 0;
    public static final int LOGO_IMAGE_URL_FIELD_NUMBER = 0;
    private static volatile Parser PARSER;
    public static final int TITLE_FIELD_NUMBER = 0;
    private String application_;
    private String backgroundImageUrl_;
    private MapFieldLite description_;
    private String imageUrl_;
    private String logoImageUrl_;
    private MapFieldLite title_;

    static {
        MessageDescriptorHelper.registerMessageClass(IdShopProduct.class, 3);
        DEFAULT_INSTANCE = new IdShopProduct();
        registerDefaultInstance(IdShopProduct.class, DEFAULT_INSTANCE);
    }

    private IdShopProduct() {
        MapFieldLite mapField = MapFieldLite.emptyMapField();
        this.title_ = mapField;
        this.description_ = mapField;
        String intern = new String(new char[0]).intern();
        this.application_ = intern;
        this.imageUrl_ = intern;
        this.backgroundImageUrl_ = intern;
        this.logoImageUrl_ = intern;
    }

    public static void access$100(IdShopProduct idShopProduct, String str) {
        idShopProduct.setApplication(str);
    }

    public static void access$1000(IdShopProduct idShopProduct) {
        idShopProduct.clearBackgroundImageUrl();
    }

    public static void access$1100(IdShopProduct idShopProduct, ByteString byteString) {
        idShopProduct.setBackgroundImageUrlBytes(byteString);
    }

    public static void access$1200(IdShopProduct idShopProduct, String str) {
        idShopProduct.setLogoImageUrl(str);
    }

    public static void access$1300(IdShopProduct idShopProduct) {
        idShopProduct.clearLogoImageUrl();
    }

    public static void access$1400(IdShopProduct idShopProduct, ByteString byteString) {
        idShopProduct.setLogoImageUrlBytes(byteString);
    }

    public static void access$200(IdShopProduct idShopProduct) {
        idShopProduct.clearApplication();
    }

    public static void access$300(IdShopProduct idShopProduct, ByteString byteString) {
        idShopProduct.setApplicationBytes(byteString);
    }

    public static Map access$400(IdShopProduct idShopProduct) {
        return idShopProduct.getMutableTitleMap();
    }

    public static Map access$500(IdShopProduct idShopProduct) {
        return idShopProduct.getMutableDescriptionMap();
    }

    public static void access$600(IdShopProduct idShopProduct, String str) {
        idShopProduct.setImageUrl(str);
    }

    public static void access$700(IdShopProduct idShopProduct) {
        idShopProduct.clearImageUrl();
    }

    public static void access$800(IdShopProduct idShopProduct, ByteString byteString) {
        idShopProduct.setImageUrlBytes(byteString);
    }

    public static void access$900(IdShopProduct idShopProduct, String str) {
        idShopProduct.setBackgroundImageUrl(str);
    }

    private void clearApplication() {
        this.application_ = getDefaultInstance().getApplication();
    }

    private void clearBackgroundImageUrl() {
        this.backgroundImageUrl_ = getDefaultInstance().getBackgroundImageUrl();
    }

    private void clearImageUrl() {
        this.imageUrl_ = getDefaultInstance().getImageUrl();
    }

    private void clearLogoImageUrl() {
        this.logoImageUrl_ = getDefaultInstance().getLogoImageUrl();
    }

    public static IdShopProduct getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Map<String, String> getMutableDescriptionMap() {
        return internalGetMutableDescription();
    }

    private Map<String, String> getMutableTitleMap() {
        return internalGetMutableTitle();
    }

    private MapFieldLite internalGetDescription() {
        return this.description_;
    }

    private MapFieldLite internalGetMutableDescription() {
        MapFieldLite mapField = this.description_;
        if (!mapField.isMutable()) {
            this.description_ = mapField.mutableCopy();
        }
        return this.description_;
    }

    private MapFieldLite internalGetMutableTitle() {
        MapFieldLite mapField = this.title_;
        if (!mapField.isMutable()) {
            this.title_ = mapField.mutableCopy();
        }
        return this.title_;
    }

    private MapFieldLite internalGetTitle() {
        return this.title_;
    }

    public static IdShopProductBuilder newBuilder() {
        return (IdShopProductBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdShopProduct parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopProduct parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setApplication(String str) {
        str.getClass();
        this.application_ = str;
    }

    private void setApplicationBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.application_ = byteString.toStringUtf8();
    }

    private void setBackgroundImageUrl(String str) {
        str.getClass();
        this.backgroundImageUrl_ = str;
    }

    private void setBackgroundImageUrlBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.backgroundImageUrl_ = byteString.toStringUtf8();
    }

    private void setImageUrl(String str) {
        str.getClass();
        this.imageUrl_ = str;
    }

    private void setImageUrlBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.imageUrl_ = byteString.toStringUtf8();
    }

    private void setLogoImageUrl(String str) {
        str.getClass();
        this.logoImageUrl_ = str;
    }

    private void setLogoImageUrlBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.logoImageUrl_ = byteString.toStringUtf8();
    }

    public boolean containsDescription(String str) {
        str.getClass();
        return internalGetDescription().containsKey(str);
    }

    public boolean containsTitle(String str) {
        str.getClass();
        return internalGetTitle().containsKey(str);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0006\0\0\u0001\u0006\u0006\u0002\0\0\u0001\u0208\u00022\u00032\u0004\u0208\u0005\u0208\u0006\u0208", new Object[]{MessageDescriptorHelper.getString(342), MessageDescriptorHelper.getString(343), IdShopProductTitleEntry.defaultEntry, MessageDescriptorHelper.getString(344), IdShopProductDescriptionEntry.defaultEntry, MessageDescriptorHelper.getString(345), MessageDescriptorHelper.getString(346), MessageDescriptorHelper.getString(347)});
            case 3:
                return new IdShopProduct();
            case 4:
                return new IdShopProductBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (IdShopProduct.class) {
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

    public String getApplication() {
        return this.application_;
    }

    public ByteString getApplicationBytes() {
        return ByteString.copyFromUtf8(this.application_);
    }

    public String getBackgroundImageUrl() {
        return this.backgroundImageUrl_;
    }

    public ByteString getBackgroundImageUrlBytes() {
        return ByteString.copyFromUtf8(this.backgroundImageUrl_);
    }

    @Deprecated
    public Map<String, String> getDescription() {
        return getDescriptionMap();
    }

    public int getDescriptionCount() {
        return internalGetDescription().size();
    }

    public Map<String, String> getDescriptionMap() {
        return Collections.unmodifiableMap(internalGetDescription());
    }

    public String getDescriptionOrDefault(String str, String str2) {
        str.getClass();
        MapFieldLite internalGetDescription = internalGetDescription();
        return internalGetDescription.containsKey(str) ? (String) internalGetDescription.get(str) : str2;
    }

    public String getDescriptionOrThrow(String str) {
        str.getClass();
        MapFieldLite internalGetDescription = internalGetDescription();
        if (internalGetDescription.containsKey(str)) {
            return (String) internalGetDescription.get(str);
        }
        throw new IllegalArgumentException();
    }

    public String getImageUrl() {
        return this.imageUrl_;
    }

    public ByteString getImageUrlBytes() {
        return ByteString.copyFromUtf8(this.imageUrl_);
    }

    public String getLogoImageUrl() {
        return this.logoImageUrl_;
    }

    public ByteString getLogoImageUrlBytes() {
        return ByteString.copyFromUtf8(this.logoImageUrl_);
    }

    @Deprecated
    public Map<String, String> getTitle() {
        return getTitleMap();
    }

    public int getTitleCount() {
        return internalGetTitle().size();
    }

    public Map<String, String> getTitleMap() {
        return Collections.unmodifiableMap(internalGetTitle());
    }

    public String getTitleOrDefault(String str, String str2) {
        str.getClass();
        MapFieldLite internalGetTitle = internalGetTitle();
        return internalGetTitle.containsKey(str) ? (String) internalGetTitle.get(str) : str2;
    }

    public String getTitleOrThrow(String str) {
        str.getClass();
        MapFieldLite internalGetTitle = internalGetTitle();
        if (internalGetTitle.containsKey(str)) {
            return (String) internalGetTitle.get(str);
        }
        throw new IllegalArgumentException();
    }

    public static IdShopProductBuilder newBuilder(IdShopProduct idShopProduct) {
        return (IdShopProductBuilder) DEFAULT_INSTANCE.createBuilder(idShopProduct);
    }

    public static IdShopProduct parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopProduct parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static IdShopProduct parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static IdShopProduct parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static IdShopProduct parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static IdShopProduct parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
    }

    public static IdShopProduct parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static IdShopProduct parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static IdShopProduct parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static IdShopProduct parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }
}
