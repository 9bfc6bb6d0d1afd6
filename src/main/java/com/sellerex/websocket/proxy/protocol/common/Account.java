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

import commonbuilders.AccountBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptors.MessageDescriptorHelper;

/**
 * Protobuf type {@code Account}
 */
public final class Account extends
    GeneratedMessageLite<
        Account, AccountBuilder> implements
    MessageLiteOrBuilder {
  private Account() {
    account_ = "";
  }

  // Static accessors used by the builder.
  public static void access$100(Account account, String value) {
    account.setAccount(value);
  }

  public static void access$200(Account account) {
    account.clearAccount();
  }

  public static void access$300(Account account, ByteString value) {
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

  public static Account parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Account parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Account parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Account parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Account parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Account parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Account parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Account parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Account parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Account parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Account parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Account parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static AccountBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static AccountBuilder newBuilder(Account prototype) {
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
          MessageDescriptorHelper.resolve(52),
        };
        String info =
            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new Account();
      }
      case 4: {
        return new AccountBuilder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        Parser<Account> parser = PARSER;
        if (parser == null) {
          synchronized (Account.class) {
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


  public static final Account DEFAULT_INSTANCE;
  static {
    MessageDescriptorHelper.register(Account.class, 49);
    Account defaultInstance = new Account();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Account.class, defaultInstance);
  }

  public static Account getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Account> PARSER;

  public static Parser<Account> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
