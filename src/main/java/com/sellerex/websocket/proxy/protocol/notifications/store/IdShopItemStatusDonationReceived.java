package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.sellerex.websocket.proxy.protocol.common.IdImage;

import app.DelayedNotificationTask;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptors.MessageDescriptorHelper;

public final class IdShopItemStatusDonationReceived extends GeneratedMessageLite implements
    MessageLiteOrBuilder {
  public static final int FROM_SCID_FIELD_NUMBER = 0;
  public static final int IMAGE_FIELD_NUMBER = 0;
  public static final int NAME_FIELD_NUMBER = 0;
  public static final int TIMESTAMP_FIELD_NUMBER = 0;
  public static final IdShopItemStatusDonationReceived DEFAULT_INSTANCE;
  private static volatile Parser PARSER;

  private String fromScid_;
  private IdImage image_;
  private String name_;
  private Timestamp timestamp_;

  private IdShopItemStatusDonationReceived() {
    fromScid_ = "";
    name_ = "";
  }

  private void clearFromScid() {
    fromScid_ = getDefaultInstance().getFromScid();
  }

  private void clearImage() {
    image_ = null;
  }

  private void clearName() {
    name_ = getDefaultInstance().getName();
  }

  private void clearTimestamp() {
    timestamp_ = null;
  }

  public static IdShopItemStatusDonationReceived getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private void mergeImage(IdImage value) {
    value.getClass();
    IdImage image = image_;
    if (image != null && image != IdImage.getDefaultInstance()) {
      image_ = (IdImage) IdImage.newBuilder(image)
          .mergeFrom(value)
          .buildPartial();
    } else {
      image_ = value;
    }
  }

  private void mergeTimestamp(Timestamp value) {
    value.getClass();
    Timestamp timestamp = timestamp_;
    if (timestamp != null && timestamp != Timestamp.getDefaultInstance()) {
      timestamp_ = (Timestamp) Timestamp.newBuilder(timestamp)
          .mergeFrom(value)
          .buildPartial();
    } else {
      timestamp_ = value;
    }
  }

  public static DelayedNotificationTask newBuilder() {
    return (DelayedNotificationTask) DEFAULT_INSTANCE.createBuilder();
  }

  public static IdShopItemStatusDonationReceived parseDelimitedFrom(InputStream in)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in);
  }

  public static IdShopItemStatusDonationReceived parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Parser parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setFromScid(String value) {
    value.getClass();
    fromScid_ = value;
  }

  private void setFromScidBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    fromScid_ = value.toStringUtf8();
  }

  private void setImage(IdImage value) {
    value.getClass();
    image_ = value;
  }

  private void setName(String value) {
    value.getClass();
    name_ = value;
  }

  private void setNameBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    name_ = value.toStringUtf8();
  }

  private void setTimestamp(Timestamp value) {
    value.getClass();
    timestamp_ = value;
  }

  // Dispatches the protobuf runtime's per-message operations by ordinal.
  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method,
                                    Object arg1,
                                    Object arg2) {
    switch (method.ordinal()) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2:
        return newMessageInfo(DEFAULT_INSTANCE,
            "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0208\u0002\u0208\u0003\t\u0004\t",
            new Object[]{MessageDescriptorHelper.get(302), MessageDescriptorHelper.get(303),
                MessageDescriptorHelper.get(304), MessageDescriptorHelper.get(305)});
      case 3:
        return new IdShopItemStatusDonationReceived();
      case 4:
        return new DelayedNotificationTask();
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        Parser parser = PARSER;
        if (parser == null) {
          synchronized (IdShopItemStatusDonationReceived.class) {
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

  public String getFromScid() {
    return fromScid_;
  }

  public ByteString getFromScidBytes() {
    return ByteString.copyFromUtf8(fromScid_);
  }

  public IdImage getImage() {
    IdImage image = image_;
    return image == null ? IdImage.getDefaultInstance() : image;
  }

  public String getName() {
    return name_;
  }

  public ByteString getNameBytes() {
    return ByteString.copyFromUtf8(name_);
  }

  public Timestamp getTimestamp() {
    Timestamp timestamp = timestamp_;
    return timestamp == null ? Timestamp.getDefaultInstance() : timestamp;
  }

  public boolean hasImage() {
    return image_ != null;
  }

  public boolean hasTimestamp() {
    return timestamp_ != null;
  }

  public static DelayedNotificationTask newBuilder(IdShopItemStatusDonationReceived prototype) {
    return (DelayedNotificationTask) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static IdShopItemStatusDonationReceived parseDelimitedFrom(InputStream in,
                                                                    ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in, extensionRegistry);
  }

  public static IdShopItemStatusDonationReceived parseFrom(ByteBuffer data,
                                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusDonationReceived parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IdShopItemStatusDonationReceived parseFrom(ByteString data,
                                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusDonationReceived parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IdShopItemStatusDonationReceived parseFrom(byte[] data,
                                                           ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusDonationReceived parseFrom(InputStream in) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in);
  }

  public static IdShopItemStatusDonationReceived parseFrom(InputStream in,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in, extensionRegistry);
  }

  public static IdShopItemStatusDonationReceived parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static IdShopItemStatusDonationReceived parseFrom(CodedInputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  static {
    MessageDescriptorHelper.register(IdShopItemStatusDonationReceived.class, 22);
    DEFAULT_INSTANCE = new IdShopItemStatusDonationReceived();
    GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusDonationReceived.class, DEFAULT_INSTANCE);
  }
}
