package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;

import commonbuilders.ApplicationAccountBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptors.MessageDescriptorHelper;

/**
 * Protobuf type {@code ApplicationAccount}
 */
public final class ApplicationAccount extends
    GeneratedMessageLite<
        ApplicationAccount, ApplicationAccountBuilder> implements
    MessageLiteOrBuilder {
  private ApplicationAccount() {
    app_ = "";
    account_ = "";
  }

  // Static accessors used by the builder.
  public static void access$100(ApplicationAccount account, String value) {
    account.setApp(value);
  }

  public static void access$200(ApplicationAccount account) {
    account.clearApp();
  }

  public static void access$300(ApplicationAccount account, ByteString value) {
    account.setAppBytes(value);
  }

  public static void access$400(ApplicationAccount account, String value) {
    account.setAccount(value);
  }

  public static void access$500(ApplicationAccount account) {
    account.clearAccount();
  }

  public static void access$600(ApplicationAccount account, ByteString value) {
    account.setAccountBytes(value);
  }

  public static final int ACCOUNT_FIELD_NUMBER = 0;
  private String account_;
  /**
   * @return The account.
   */
  public String getAccount() {
    return account_;
  }
  /**
   * @return The bytes for account.
   */
  public ByteString
      getAccountBytes() {
    return ByteString.copyFromUtf8(account_);
  }
  /**
   * @param value The account to set.
   */
  private void setAccount(
      String value) {
    value.getClass();
  
    account_ = value;
  }
  private void clearAccount() {

    account_ = getDefaultInstance().getAccount();
  }
  /**
   * @param value The bytes for account to set.
   */
  private void setAccountBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    account_ = value.toStringUtf8();
  }

  public static final int APP_FIELD_NUMBER = 0;
  private String app_;
  /**
   * @return The app.
   */
  public String getApp() {
    return app_;
  }
  /**
   * @return The bytes for app.
   */
  public ByteString
      getAppBytes() {
    return ByteString.copyFromUtf8(app_);
  }
  /**
   * @param value The app to set.
   */
  private void setApp(
      String value) {
    value.getClass();
  
    app_ = value;
  }
  private void clearApp() {

    app_ = getDefaultInstance().getApp();
  }
  /**
   * @param value The bytes for app to set.
   */
  private void setAppBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    app_ = value.toStringUtf8();
  }

  public static ApplicationAccount parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ApplicationAccount parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ApplicationAccount parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ApplicationAccount parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ApplicationAccount parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ApplicationAccount parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ApplicationAccount parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ApplicationAccount parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ApplicationAccount parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ApplicationAccount parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ApplicationAccount parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ApplicationAccount parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ApplicationAccountBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static ApplicationAccountBuilder newBuilder(ApplicationAccount prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // Dispatch on the ordinal of the requested method.
    switch (method.ordinal()) {
      case 2: {
        Object[] objects = new Object[] {
          MessageDescriptorHelper.resolve(340),
          MessageDescriptorHelper.resolve(341),
        };
        String info =
            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002"
            + "\u0208";
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new ApplicationAccount();
      }
      case 4: {
        return new ApplicationAccountBuilder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        Parser<ApplicationAccount> parser = PARSER;
        if (parser == null) {
          synchronized (ApplicationAccount.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER = parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
    }
    case 0: {
      return (byte) 1;
    }
    case 1: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  public static final ApplicationAccount DEFAULT_INSTANCE;
  static {
    MessageDescriptorHelper.register(ApplicationAccount.class, 48);
    ApplicationAccount defaultInstance = new ApplicationAccount();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ApplicationAccount.class, defaultInstance);
  }

  public static ApplicationAccount getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ApplicationAccount> PARSER;

  public static Parser<ApplicationAccount> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
