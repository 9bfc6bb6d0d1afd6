package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import protos.IdShopItemOrBuilder;
import storeproto.NotificationPurchasesReceivedBuilder;
import protocol.TemplateType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import runtime.MessageDescriptorHelper;

public final class NotificationPurchasesReceived extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int TOKEN_FIELD_NUMBER = 0;
    public static final int PRODUCT_FIELD_NUMBER = 0;
    public static final int PRODUCT_QUANTITY_FIELD_NUMBER = 0;
    public static final int TEMPLATE_TYPE_FIELD_NUMBER = 0;
    public static final int SHOP_ITEMS_FIELD_NUMBER = 0;

    private static volatile Parser PARSER;
    public static final NotificationPurchasesReceived DEFAULT_INSTANCE;
    private String token_ = new String(new char[0]).intern();
    private IdShopProduct product_;
    private int productQuantity_;
    private int templateType_;
    private Internal.ProtobufList<IdShopItem> shopItems_;

    private NotificationPurchasesReceived() {
        shopItems_ = emptyProtobufList();
    }

    public static void access$100(NotificationPurchasesReceived received, IdShopProduct value) {
        received.setProduct(value);
    }

    public static void access$200(NotificationPurchasesReceived received, IdShopProduct value) {
        received.mergeProduct(value);
    }

    public static void access$300(NotificationPurchasesReceived received) {
        received.clearProduct();
    }

    public static void access$400(NotificationPurchasesReceived received, int value) {
        received.setProductQuantity(value);
    }

    public static void access$500(NotificationPurchasesReceived received) {
        received.clearProductQuantity();
    }

    public static void access$600(NotificationPurchasesReceived received, int index, IdShopItem value) {
        received.setShopItems(index, value);
    }

    public static void access$700(NotificationPurchasesReceived received, IdShopItem value) {
        received.addShopItems(value);
    }

    public static void access$800(NotificationPurchasesReceived received, int index, IdShopItem value) {
        received.addShopItems(index, value);
    }

    public static void access$900(NotificationPurchasesReceived received, Iterable values) {
        received.addAllShopItems(values);
    }

    public static void access$1000(NotificationPurchasesReceived received) {
        received.clearShopItems();
    }

    public static void access$1100(NotificationPurchasesReceived received, int index) {
        received.removeShopItems(index);
    }

    public static void access$1200(NotificationPurchasesReceived received, String value) {
        received.setToken(value);
    }

    public static void access$1300(NotificationPurchasesReceived received) {
        received.clearToken();
    }

    public static void access$1400(NotificationPurchasesReceived received, ByteString value) {
        received.setTokenBytes(value);
    }

    public static void access$1500(NotificationPurchasesReceived received, int value) {
        received.setTemplateTypeValue(value);
    }

    public static void access$1600(NotificationPurchasesReceived received, TemplateType value) {
        received.setTemplateType(value);
    }

    public static void access$1700(NotificationPurchasesReceived received) {
        received.clearTemplateType();
    }

    public static NotificationPurchasesReceived getDefaultInstance() {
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

    public IdShopProduct getProduct() {
        return product_ == null ? IdShopProduct.getDefaultInstance() : product_;
    }

    public boolean hasProduct() {
        return product_ != null;
    }

    private void setProduct(IdShopProduct value) {
        value.getClass();
        product_ = value;
    }

    private void mergeProduct(IdShopProduct value) {
        value.getClass();
        if (product_ != null && product_ != IdShopProduct.getDefaultInstance()) {
            GeneratedMessageLite.Builder builder = IdShopProduct.newBuilder(product_);
            builder.mergeFrom(value);
            product_ = (IdShopProduct) builder.buildPartial();
        } else {
            product_ = value;
        }
    }

    private void clearProduct() {
        product_ = null;
    }

    public int getProductQuantity() {
        return productQuantity_;
    }

    private void setProductQuantity(int value) {
        productQuantity_ = value;
    }

    private void clearProductQuantity() {
        productQuantity_ = 0;
    }

    public int getTemplateTypeValue() {
        return templateType_;
    }

    private void setTemplateTypeValue(int value) {
        templateType_ = value;
    }

    public TemplateType getTemplateType() {
        TemplateType result;
        switch (templateType_) {
            case 0:
                result = TemplateType.TEMPLATE_TYPE_UNKNOWN;
                break;
            case 1:
                result = TemplateType.TEMPLATE_TYPE_DEFAULT;
                break;
            case 2:
                result = TemplateType.TEMPLATE_TYPE_SEASON_PASS;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? TemplateType.UNRECOGNIZED : result;
    }

    private void setTemplateType(TemplateType value) {
        templateType_ = value.getNumber();
    }

    private void clearTemplateType() {
        templateType_ = 0;
    }

    public List<IdShopItem> getShopItemsList() {
        return shopItems_;
    }

    public List<? extends IdShopItemOrBuilder> getShopItemsOrBuilderList() {
        return shopItems_;
    }

    public int getShopItemsCount() {
        return shopItems_.size();
    }

    public IdShopItem getShopItems(int index) {
        return shopItems_.get(index);
    }

    public IdShopItemOrBuilder getShopItemsOrBuilder(int index) {
        return shopItems_.get(index);
    }

    private void ensureShopItemsIsMutable() {
        Internal.ProtobufList<IdShopItem> temp = shopItems_;
        if (!temp.isModifiable()) {
            shopItems_ = GeneratedMessageLite.mutableCopy(temp);
        }
    }

    private void setShopItems(int index, IdShopItem value) {
        value.getClass();
        ensureShopItemsIsMutable();
        shopItems_.set(index, value);
    }

    private void addShopItems(IdShopItem value) {
        value.getClass();
        ensureShopItemsIsMutable();
        shopItems_.add(value);
    }

    private void addShopItems(int index, IdShopItem value) {
        value.getClass();
        ensureShopItemsIsMutable();
        shopItems_.add(index, value);
    }

    private void addAllShopItems(Iterable<? extends IdShopItem> values) {
        ensureShopItemsIsMutable();
        addAll(values, shopItems_);
    }

    private void clearShopItems() {
        shopItems_ = emptyProtobufList();
    }

    private void removeShopItems(int index) {
        ensureShopItemsIsMutable();
        shopItems_.remove(index);
    }

    public static NotificationPurchasesReceived parseFrom(
            ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPurchasesReceived parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE,
                data, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationPurchasesReceived parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPurchasesReceived parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static NotificationPurchasesReceived parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static NotificationPurchasesReceived parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static NotificationPurchasesReceived parseFrom(
            ByteBuffer byteBuffer,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static NotificationPurchasesReceived parseDelimitedFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static NotificationPurchasesReceived parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static NotificationPurchasesReceivedBuilder newBuilder() {
        return (NotificationPurchasesReceivedBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationPurchasesReceivedBuilder newBuilder(NotificationPurchasesReceived prototype) {
        return (NotificationPurchasesReceivedBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser<NotificationPurchasesReceived> parser() {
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
                        MessageDescriptorHelper.lookup(516),
                        MessageDescriptorHelper.lookup(517),
                        MessageDescriptorHelper.lookup(518),
                        IdShopItem.class,
                        MessageDescriptorHelper.lookup(519),
                        MessageDescriptorHelper.lookup(520),
                };
                String info =
                        "\0\u0005\0\0\u0001\u0005\u0005\0\u0001\0\u0001\t\u0002\u0004\u0003\u001b\u0004\u0208\u0005\f";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 3 -> {
                return new NotificationPurchasesReceived();
            }
            case 4 -> {
                return new NotificationPurchasesReceivedBuilder();
            }
            case 5 -> {
                return DEFAULT_INSTANCE;
            }
            case 6 -> {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (NotificationPurchasesReceived.class) {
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
        MessageDescriptorHelper.initialize(NotificationPurchasesReceived.class, 23);
        DEFAULT_INSTANCE = new NotificationPurchasesReceived();
        GeneratedMessageLite.registerDefaultInstance(
                NotificationPurchasesReceived.class, DEFAULT_INSTANCE);
    }
}
