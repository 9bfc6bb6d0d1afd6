package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import app.IdShopItemStatusClaimInProgressBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptors.MessageDescriptorHelper;

public final class IdShopItemStatusClaimInProgress extends GeneratedMessageLite implements
    MessageLiteOrBuilder {
  public static final int CLAIM_TOKEN_FIELD_NUMBER = 0;
  public static final IdShopItemStatusClaimInProgress DEFAULT_INSTANCE;
  private static volatile Parser PARSER;

  private String claimToken_;

  private IdShopItemStatusClaimInProgress() {
    claimToken_ = "";
  }

  private void clearClaimToken() {
    claimToken_ = getDefaultInstance().getClaimToken();
  }

  public static IdShopItemStatusClaimInProgress getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static IdShopItemStatusClaimInProgressBuilder newBuilder() {
    return (IdShopItemStatusClaimInProgressBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static IdShopItemStatusClaimInProgress parseDelimitedFrom(InputStream in)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Parser parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setClaimToken(String value) {
    value.getClass();
    claimToken_ = value;
  }

  private void setClaimTokenBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    claimToken_ = value.toStringUtf8();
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
            "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208",
            new Object[]{MessageDescriptorHelper.get(39)});
      case 3:
        return new IdShopItemStatusClaimInProgress();
      case 4:
        return new IdShopItemStatusClaimInProgressBuilder();
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        Parser parser = PARSER;
        if (parser == null) {
          synchronized (IdShopItemStatusClaimInProgress.class) {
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

  public String getClaimToken() {
    return claimToken_;
  }

  public ByteString getClaimTokenBytes() {
    return ByteString.copyFromUtf8(claimToken_);
  }

  public static IdShopItemStatusClaimInProgressBuilder newBuilder(IdShopItemStatusClaimInProgress prototype) {
    return (IdShopItemStatusClaimInProgressBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static IdShopItemStatusClaimInProgress parseDelimitedFrom(InputStream in,
                                                                   ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, in, extensionRegistry);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(ByteBuffer data,
                                                          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(ByteString data,
                                                          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(byte[] data,
                                                          ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(InputStream in) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(InputStream in,
                                                          ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, in, extensionRegistry);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static IdShopItemStatusClaimInProgress parseFrom(CodedInputStream input,
                                                          ExtensionRegistryLite extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  static {
    MessageDescriptorHelper.register(IdShopItemStatusClaimInProgress.class, 54);
    DEFAULT_INSTANCE = new IdShopItemStatusClaimInProgress();
    GeneratedMessageLite.registerDefaultInstance(IdShopItemStatusClaimInProgress.class, DEFAULT_INSTANCE);
  }
}
