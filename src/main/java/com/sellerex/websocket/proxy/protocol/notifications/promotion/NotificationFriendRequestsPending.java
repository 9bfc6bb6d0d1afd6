package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import builders.FriendRequestSenderOrBuilder;
import notifications.NotificationFriendRequestsPendingBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import support.MessageDescriptorHelper;

public final class NotificationFriendRequestsPending extends GeneratedMessageLite implements MessageLiteOrBuilder {
  public static final int COUNT_FIELD_NUMBER = 0;
  private int count_;
  public static final int FROM_FIELD_NUMBER = 0;
  private ProtobufList from_;
  public static final int ONLY_NEW_REQUESTS_FIELD_NUMBER = 0;
  private boolean onlyNewRequests_;
  public static final int TOKEN_FIELD_NUMBER = 0;
  private String token_;
  public static final NotificationFriendRequestsPending DEFAULT_INSTANCE;
  private static volatile Parser PARSER;

  private NotificationFriendRequestsPending() {
    this.token_ = "".intern();
    this.from_ = GeneratedMessageLite.emptyProtobufList();
  }

  private void addAllFrom(Iterable<? extends FriendRequestSender> values) {
    ensureFromIsMutable();
    AbstractMessageLite.addAll(values, this.from_);
  }

  private void addFrom(FriendRequestSender value) {
    value.getClass();
    ensureFromIsMutable();
    this.from_.add(value);
  }

  private void clearCount() {
    this.count_ = 0;
  }

  private void clearFrom() {
    this.from_ = GeneratedMessageLite.emptyProtobufList();
  }

  private void clearOnlyNewRequests() {
    this.onlyNewRequests_ = false;
  }

  private void clearToken() {
    this.token_ = getDefaultInstance().getToken();
  }

  private void ensureFromIsMutable() {
    ProtobufList list = this.from_;
    if (list.isModifiable()) {
      return;
    }
    this.from_ = GeneratedMessageLite.mutableCopy(list);
  }

  public static NotificationFriendRequestsPending getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static NotificationFriendRequestsPendingBuilder newBuilder() {
    return (NotificationFriendRequestsPendingBuilder)DEFAULT_INSTANCE.createBuilder();
  }

  public static NotificationFriendRequestsPending parseDelimitedFrom(InputStream input)
      throws IOException { return
        GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input); }

  public static NotificationFriendRequestsPending parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
  }

  public static Parser parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void removeFrom(int index) {
    ensureFromIsMutable();
    this.from_.remove(index);
  }

  private void setCount(int value) {
    this.count_ = value;
  }

  private void setFrom(int index, FriendRequestSender value) {
    value.getClass();
    ensureFromIsMutable();
    this.from_.set(index, value);
  }

  private void setOnlyNewRequests(boolean value) {
    this.onlyNewRequests_ = value;
  }

  private void setToken(String value) {
    value.getClass();
    this.token_ = value;
  }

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
        // Field names and the repeated element type, in the order of the encoded layout
        Object[] objects = { MessageDescriptorHelper.get(48), MessageDescriptorHelper.get(49), MessageDescriptorHelper.get(50),
                MessageDescriptorHelper.get(51), FriendRequestSender.class };
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\u0001\0\u0001\u0208\u0002\u0004\u0003\u0007\u0004\u001b", objects);
      case 3:
        return new NotificationFriendRequestsPending();
      case 4:
        return new NotificationFriendRequestsPendingBuilder();
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
    }
    Parser parser = PARSER;
    if (parser == null)
      synchronized (NotificationFriendRequestsPending.class) {
        parser = PARSER;
        if (parser == null) {
          parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
          PARSER = parser;
        }
      }
    return parser;
  }

  public int getCount() {
    return this.count_; }

  public FriendRequestSender getFrom(int index) {
    return (FriendRequestSender)this.from_.get(index); }

  public int getFromCount() {
    return this.from_.size(); }

  public List<FriendRequestSender> getFromList() {
    return this.from_; }

  public FriendRequestSenderOrBuilder getFromOrBuilder(int index) {
    return (FriendRequestSenderOrBuilder)this.from_.get(index); }

  public List<? extends FriendRequestSenderOrBuilder> getFromOrBuilderList() {
    return this.from_; }

  public boolean getOnlyNewRequests() {
    return this.onlyNewRequests_; }

  public String getToken() {
    return this.token_; }

  public ByteString getTokenBytes() {
    return ByteString.copyFromUtf8(this.token_); }

  static {
    MessageDescriptorHelper.init(NotificationFriendRequestsPending.class, 10);

    DEFAULT_INSTANCE = new NotificationFriendRequestsPending();
    GeneratedMessageLite.registerDefaultInstance(NotificationFriendRequestsPending.class, DEFAULT_INSTANCE);
  }

  public static NotificationFriendRequestsPendingBuilder newBuilder(NotificationFriendRequestsPending prototype)
  {
    return (NotificationFriendRequestsPendingBuilder)DEFAULT_INSTANCE.createBuilder(prototype); }

  public static NotificationFriendRequestsPending parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException { return
        GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry); }

  public static NotificationFriendRequestsPending parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
  }

  public static NotificationFriendRequestsPending parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  private void addFrom(int index, FriendRequestSender value) { value.getClass();
        ensureFromIsMutable();
        this.from_.add(index, value); }

  public static NotificationFriendRequestsPending parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationFriendRequestsPending parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NotificationFriendRequestsPending parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NotificationFriendRequestsPending parseFrom(InputStream input) throws IOException {
    return
      GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input); }

  public static NotificationFriendRequestsPending parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return
      GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry); }

  public static NotificationFriendRequestsPending parseFrom(CodedInputStream input) throws IOException {
    return
      GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input); }

  public static NotificationFriendRequestsPending parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
    return
      GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
}
