package com.sellerex.websocket.proxy.protocol.chat;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;

import chatbuilders.ChatNewMessageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import descriptors.MessageDescriptorHelper;

/**
 * Protobuf type {@code ChatNewMessage}
 */
public final class ChatNewMessage extends
    GeneratedMessageLite<
        ChatNewMessage, ChatNewMessageBuilder> implements
    MessageLiteOrBuilder {
  private ChatNewMessage() {
    feedId_ = "";
    senderId_ = "";
    message_ = "";
  }

  // Static accessors used by the builder.
  public static void access$100(ChatNewMessage message, String value) {
    message.setFeedId(value);
  }

  public static void access$1000(ChatNewMessage message, String value) {
    message.setMessage(value);
  }

  public static void access$1100(ChatNewMessage message) {
    message.clearMessage();
  }

  public static void access$1200(ChatNewMessage message, ByteString value) {
    message.setMessageBytes(value);
  }

  public static void access$1300(ChatNewMessage message, ChatMember value) {
    message.setSender(value);
  }

  public static void access$1400(ChatNewMessage message, ChatMember value) {
    message.mergeSender(value);
  }

  public static void access$1500(ChatNewMessage message) {
    message.clearSender();
  }

  public static void access$200(ChatNewMessage message) {
    message.clearFeedId();
  }

  public static void access$300(ChatNewMessage message, ByteString value) {
    message.setFeedIdBytes(value);
  }

  public static void access$400(ChatNewMessage message, String value) {
    message.setSenderId(value);
  }

  public static void access$500(ChatNewMessage message) {
    message.clearSenderId();
  }

  public static void access$600(ChatNewMessage message, ByteString value) {
    message.setSenderIdBytes(value);
  }

  public static void access$700(ChatNewMessage message, Timestamp value) {
    message.setTimestamp(value);
  }

  public static void access$800(ChatNewMessage message, Timestamp value) {
    message.mergeTimestamp(value);
  }

  public static void access$900(ChatNewMessage message) {
    message.clearTimestamp();
  }

  public static final int FEEDID_FIELD_NUMBER = 0;
  private String feedId_;
  /**
   * @return The feedId.
   */
  public String getFeedId() {
    return feedId_;
  }
  /**
   * @return The bytes for feedId.
   */
  public ByteString
      getFeedIdBytes() {
    return ByteString.copyFromUtf8(feedId_);
  }
  /**
   * @param value The feedId to set.
   */
  private void setFeedId(
      String value) {
    value.getClass();
  
    feedId_ = value;
  }
  private void clearFeedId() {

    feedId_ = getDefaultInstance().getFeedId();
  }
  /**
   * @param value The bytes for feedId to set.
   */
  private void setFeedIdBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    feedId_ = value.toStringUtf8();
  }

  public static final int SENDERID_FIELD_NUMBER = 0;
  private String senderId_;
  /**
   * @return The senderId.
   */
  public String getSenderId() {
    return senderId_;
  }
  /**
   * @return The bytes for senderId.
   */
  public ByteString
      getSenderIdBytes() {
    return ByteString.copyFromUtf8(senderId_);
  }
  /**
   * @param value The senderId to set.
   */
  private void setSenderId(
      String value) {
    value.getClass();
  
    senderId_ = value;
  }
  private void clearSenderId() {

    senderId_ = getDefaultInstance().getSenderId();
  }
  /**
   * @param value The bytes for senderId to set.
   */
  private void setSenderIdBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    senderId_ = value.toStringUtf8();
  }

  public static final int MESSAGE_FIELD_NUMBER = 0;
  private String message_;
  /**
   * @return The message.
   */
  public String getMessage() {
    return message_;
  }
  /**
   * @return The bytes for message.
   */
  public ByteString
      getMessageBytes() {
    return ByteString.copyFromUtf8(message_);
  }
  /**
   * @param value The message to set.
   */
  private void setMessage(
      String value) {
    value.getClass();
  
    message_ = value;
  }
  private void clearMessage() {

    message_ = getDefaultInstance().getMessage();
  }
  /**
   * @param value The bytes for message to set.
   */
  private void setMessageBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    message_ = value.toStringUtf8();
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 0;
  private Timestamp timestamp_;
  public boolean hasTimestamp() {
    return timestamp_ != null;
  }
  /**
   * @return The timestamp.
   */
  public Timestamp getTimestamp() {
    return timestamp_ == null ? Timestamp.getDefaultInstance() : timestamp_;
  }
  /**
   * @param value The timestamp to set.
   */
  private void setTimestamp(Timestamp value) {
    value.getClass();
    timestamp_ = value;
  }
  private void clearTimestamp() { timestamp_ = null;
  }
  private void mergeTimestamp(Timestamp value) {
    value.getClass();
    if (timestamp_ != null &&
        timestamp_ != Timestamp.getDefaultInstance()) {
      GeneratedMessageLite.Builder builder = Timestamp.newBuilder(timestamp_);
      builder.mergeFrom(value);
      timestamp_ = (Timestamp) builder.buildPartial();
    } else {
      timestamp_ = value;
    }
  }

  public static final int SENDER_FIELD_NUMBER = 0;
  private ChatMember sender_;
  public boolean hasSender() {
    return sender_ != null;
  }
  /**
   * @return The sender.
   */
  public ChatMember getSender() {
    return sender_ == null ? ChatMember.getDefaultInstance() : sender_;
  }
  /**
   * @param value The sender to set.
   */
  private void setSender(ChatMember value) {
    value.getClass();
    sender_ = value;
  }
  private void clearSender() { sender_ = null;
  }
  private void mergeSender(ChatMember value) {
    value.getClass();
    if (sender_ != null &&
        sender_ != ChatMember.getDefaultInstance()) {
      GeneratedMessageLite.Builder builder = ChatMember.newBuilder(sender_);
      builder.mergeFrom(value);
      sender_ = (ChatMember) builder.buildPartial();
    } else {
      sender_ = value;
    }
  }

  public static ChatNewMessage parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ChatNewMessage parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ChatNewMessage parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ChatNewMessage parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ChatNewMessage parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ChatNewMessage parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ChatNewMessage parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ChatNewMessage parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ChatNewMessage parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ChatNewMessage parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ChatNewMessage parseFrom(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ChatNewMessage parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ChatNewMessageBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static ChatNewMessageBuilder newBuilder(ChatNewMessage prototype) {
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
          MessageDescriptorHelper.resolve(43),
          MessageDescriptorHelper.resolve(44),
          MessageDescriptorHelper.resolve(45),
          MessageDescriptorHelper.resolve(46),
          MessageDescriptorHelper.resolve(47),
        };
        String info =
            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002"
            + "\u0208\u0003\t\u0004\u0208\u0005\t";
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new ChatNewMessage();
      }
      case 4: {
        return new ChatNewMessageBuilder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        Parser<ChatNewMessage> parser = PARSER;
        if (parser == null) {
          synchronized (ChatNewMessage.class) {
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


  public static final ChatNewMessage DEFAULT_INSTANCE;
  static {
    MessageDescriptorHelper.register(ChatNewMessage.class, 13);
    ChatNewMessage defaultInstance = new ChatNewMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      ChatNewMessage.class, defaultInstance);
  }

  public static ChatNewMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ChatNewMessage> PARSER;

  public static Parser<ChatNewMessage> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
