package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import notifications.NotificationPromotionBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import support.MessageDescriptorHelper;

public final class NotificationPromotion extends GeneratedMessageLite implements MessageLiteOrBuilder {
  public static final int DATA_JSON_URL_FIELD_NUMBER = 0;
  private String dataJsonUrl_;
  public static final int DEPRECATED_BG_IMAGE_URL_FIELD_NUMBER = 0;
  private String dEPRECATEDBgImageUrl_;
  public static final int DEPRECATED_ICON_URL_FIELD_NUMBER = 0;
  private String dEPRECATEDIconUrl_;
  public static final int DEPRECATED_LINK_FIELD_NUMBER = 0;
  private String dEPRECATEDLink_;
  public static final int DEPRECATED_LOCALIZATIONS_URL_FIELD_NUMBER = 0;
  private String dEPRECATEDLocalizationsUrl_;
  public static final int TOKEN_FIELD_NUMBER = 0;
  private String token_;
  public static final NotificationPromotion DEFAULT_INSTANCE;
  private static volatile Parser PARSER;

  private NotificationPromotion()
  {
    String str = "".intern();
    this.dEPRECATEDLink_ = str;
    this.token_ = str;
    this.dEPRECATEDLocalizationsUrl_ = str;
    this.dEPRECATEDIconUrl_ = str;
    this.dEPRECATEDBgImageUrl_ = str;
    this.dataJsonUrl_ = str;
  }

  private void clearDEPRECATEDBgImageUrl()
  {
    this.dEPRECATEDBgImageUrl_ = getDefaultInstance().getDEPRECATEDBgImageUrl();
  }

  private void clearDEPRECATEDIconUrl() {
    this.dEPRECATEDIconUrl_ = getDefaultInstance().getDEPRECATEDIconUrl();
  }

  private void clearDEPRECATEDLink() {
    this.dEPRECATEDLink_ = getDefaultInstance().getDEPRECATEDLink();
  }

  private void clearDEPRECATEDLocalizationsUrl() {
    this.dEPRECATEDLocalizationsUrl_ = getDefaultInstance().getDEPRECATEDLocalizationsUrl();
  }

  private void clearDataJsonUrl() {
    this.dataJsonUrl_ = getDefaultInstance().getDataJsonUrl();
  }

  private void clearToken() {
    this.token_ = getDefaultInstance().getToken();
  }

  public static NotificationPromotion getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static NotificationPromotionBuilder newBuilder() {
    return (NotificationPromotionBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  public static NotificationPromotion parseDelimitedFrom(InputStream input) throws IOException
  {
    return
      GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input); }

  public static NotificationPromotion parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
  }

  public static Parser parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setDEPRECATEDBgImageUrl(String value) {
    value.getClass();
    this.dEPRECATEDBgImageUrl_ = value;
  }

  private void setDEPRECATEDBgImageUrlBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.dEPRECATEDBgImageUrl_ = value.toStringUtf8();
  }

  private void setDEPRECATEDIconUrl(String value) {
    value.getClass();
    this.dEPRECATEDIconUrl_ = value;
  }

  private void setDEPRECATEDIconUrlBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.dEPRECATEDIconUrl_ = value.toStringUtf8();
  }

  private void setDEPRECATEDLink(String value) {
    value.getClass();
    this.dEPRECATEDLink_ = value;
  }

  private void setDEPRECATEDLinkBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.dEPRECATEDLink_ = value.toStringUtf8();
  }

  private void setDEPRECATEDLocalizationsUrl(String value) {
    value.getClass();
    this.dEPRECATEDLocalizationsUrl_ = value;
  }

  private void setDEPRECATEDLocalizationsUrlBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.dEPRECATEDLocalizationsUrl_ = value.toStringUtf8();
  }

  private void setDataJsonUrl(String value) { value.getClass();
    this.dataJsonUrl_ = value; }

  private void setDataJsonUrlBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.dataJsonUrl_ = value.toStringUtf8();
  }

  private void setToken(String value) { value.getClass();
    this.token_ = value; }

  private void setTokenBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.token_ = value.toStringUtf8();
  }

  @Override
  public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
    default:
      throw new UnsupportedOperationException();
    case 0:
      return (byte) 1;
    case 1:
      return null;
    case 2:
      // Field names, in the order of the encoded layout
      Object[] objects = { MessageDescriptorHelper.get(359), MessageDescriptorHelper.get(360), MessageDescriptorHelper.get(361),
              MessageDescriptorHelper.get(362), MessageDescriptorHelper.get(363), MessageDescriptorHelper.get(364) };
      return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0006\0\0\u0001\u0006\u0006\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208", objects);
    case 3:
      return new NotificationPromotion();
    case 4:
      return new NotificationPromotionBuilder();
    case 5:
      return DEFAULT_INSTANCE;
    case 6:
    }
    Parser parser = PARSER;
    if (parser == null)
      synchronized (NotificationPromotion.class) {
        parser = PARSER;
        if (parser == null) {
          parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
          PARSER = parser;
        }
      }
    return parser;
  }

  public String getDEPRECATEDBgImageUrl() {
    return this.dEPRECATEDBgImageUrl_;
  }

  public ByteString getDEPRECATEDBgImageUrlBytes() {
    return ByteString.copyFromUtf8(this.dEPRECATEDBgImageUrl_);
  }

  public String getDEPRECATEDIconUrl() {
    return this.dEPRECATEDIconUrl_;
  }

  public ByteString getDEPRECATEDIconUrlBytes() {
    return ByteString.copyFromUtf8(this.dEPRECATEDIconUrl_);
  }

  public String getDEPRECATEDLink() {
    return this.dEPRECATEDLink_;
  }

  public ByteString getDEPRECATEDLinkBytes() {
    return ByteString.copyFromUtf8(this.dEPRECATEDLink_);
  }

  public String getDEPRECATEDLocalizationsUrl() {
    return this.dEPRECATEDLocalizationsUrl_;
  }

  public ByteString getDEPRECATEDLocalizationsUrlBytes() {
    return ByteString.copyFromUtf8(this.dEPRECATEDLocalizationsUrl_);
  }

  public String getDataJsonUrl() { return this.dataJsonUrl_; }

  public ByteString getDataJsonUrlBytes() {
    return ByteString.copyFromUtf8(this.dataJsonUrl_);
  }

  public String getToken() { return this.token_; }

  public ByteString getTokenBytes() {
    return ByteString.copyFromUtf8(this.token_);
  }

  static {
    MessageDescriptorHelper.init(NotificationPromotion.class, 4);

    DEFAULT_INSTANCE = new NotificationPromotion();
    GeneratedMessageLite.registerDefaultInstance(NotificationPromotion.class, DEFAULT_INSTANCE);
  }

  public static NotificationPromotionBuilder newBuilder(NotificationPromotion prototype)
  {
    return (NotificationPromotionBuilder)DEFAULT_INSTANCE.createBuilder(prototype); }

  public static NotificationPromotion parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException { return
      GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry); }

  public static NotificationPromotion parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
  }

  public static NotificationPromotion parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationPromotion parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationPromotion parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationPromotion parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationPromotion parseFrom(InputStream input) throws IOException {
    return
      GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input); }

  public static NotificationPromotion parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return
      GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry); }

  public static NotificationPromotion parseFrom(CodedInputStream input) throws IOException {
    return
      GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input); }

  public static NotificationPromotion parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return
      GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
}
